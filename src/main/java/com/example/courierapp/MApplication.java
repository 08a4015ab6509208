/*
 * Sets up process-wide state when the application starts: a static self-reference for context and
 * resource access, the image directory, the shared database handle in DatabaseBox, and the chat
 * SDK. The chat notification listener builds its text from message attributes. For each of the two
 * stored configs that holds an account ID, it also saves the incoming message against that ID.
 * onTerminate closes the database opened here.
 */
package com.example.courierapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.exceptions.EaseMobException;
import com.example.courier.datebase.DBHelper;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.PreferenceUtils;

import java.io.File;

public class MApplication extends Application {

	public static String city;
	public static double longitude;
	public static double latitude;
	public static Context appContext;
	private static MApplication instance;
	/**
	 * Returns the application set in onCreate, or null if called before that.
	 */
	public static Context getAppContext() {
		return instance;
	}

	/**
	 * Usable only after onCreate has run, since it dereferences instance.
	 */
	public static Resources getAppResources() {
		return instance.getResources();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = this;
		// The path is the two constants joined with no separator added. The directory is created
		// only when isHasDir reports it missing.
		File Dir = new File(C_Contast.SDCARD_ROOT_PATH
				+ C_Contast.IMAGE_UNSPECIFIED);
		if (!C_CommonUtils.isHasDir(Dir)) {
			Dir.mkdirs();
		}
		/***************************** 数据库 ********************************/
		DatabaseBox.getInstance().setDatabase(
				new DBHelper(getApplicationContext()).getWritableDatabase());
		DatabaseBox.getInstance().setApplicationContext(
				getApplicationContext());
		// The chat SDK is initialized after the database is in place. Auto login is turned off, so
		// the SDK does not sign in by itself at start.
		EMChat.getInstance().init(getApplicationContext());
		EMChat.getInstance().setAutoLogin(false);

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();

		// The sound setting is read once here; a later change in PreferenceUtils is not applied by
		// this code.
		options.setNoticeBySound(PreferenceUtils.getInstance(appContext)
				.getSettingMsgSound());

		options.setNotifyText(new OnMessageNotifyListener() {

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				return null;
			}

			@Override
			public String onNewMessageNotify(EMMessage message) {
				System.out.println("收到后台推送消息" + message.getBody());
				MessageBody body = message.getBody();

				String sendname = null;
				String content = null;
				// Each getStringAttribute call may throw EaseMobException. The first missing
				// attribute aborts the block, so nothing is saved and the later fields stay null.
				try {
					String messageId = message.getStringAttribute("messageId");
					// The result is unused, but a missing billid still throws and skips the saves
					// below.
					message.getStringAttribute("billid");
					sendname = message.getStringAttribute("sendName"); // 消息来源昵称
					content = message.getStringAttribute("content");// 消息内容
					String orderId = message.getStringAttribute("orderId");// 相关运单的ID
					String isNew = message.getStringAttribute("isNew");// 是否提示为新单
					String sendAvatar = message.getStringAttribute("head");// 消息来源的头像
					System.out.println("Application********" + sendname);
					System.out.println("Application********" + message.getFrom());
					C_UserConfig mC_UserConfig = C_UserConfig.getInstance();
					UserConfig mUserConfig = UserConfig.getInstance();
					// 判断账号是否存在
					if (mC_UserConfig.getAccountId() != null
							&& !mC_UserConfig.getAccountId().equals("")) {
						CommonUtils.saveMessage(messageId, message.getFrom(),
								mC_UserConfig.getAccountId(), orderId, content,
								"true", isNew, sendname, sendAvatar,
								mC_UserConfig.getAccountId());
					}
					// 判断账号是否存在
					if (mUserConfig.getAccountId() != null
							&& !mUserConfig.getAccountId().equals("")) {
						CommonUtils.saveMessage(messageId, message.getFrom(),
								mUserConfig.getAccountId(), orderId, content,
								"true", isNew, sendname, sendAvatar,
								mUserConfig.getAccountId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: sendName "A" and content "B" give "A:B". If content threw after
				// sendName was read, the text is "A:null".
				return sendname + ":" + content;
			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
					int messageNum) {
				// Ignores fromUsersNum and messageNum and builds the same sendName:content text
				// from this latest message alone.
				String sendname = null;
				String content = null;
				try {
					sendname = message.getStringAttribute("sendName"); // 消息来源昵称
					content = message.getStringAttribute("content");// 消息内容
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				return sendname + ":" + content;
			}
		});
	}

	@Override
	public void onTerminate() {
		// Closes the database handle opened in onCreate before the framework teardown. Android
		// calls onTerminate only in emulated processes, not on production devices.
		DatabaseBox.getInstance().closeDatebase();
		super.onTerminate();
	}
}
