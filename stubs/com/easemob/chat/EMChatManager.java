// Stand-in for the easemob chat SDK, which can't be had here: its chat server, in memory in this
// process (emptied by EMChat.init, i.e. at each start of the app). Accounts are made by
// createAccountOnServer. A message sent lands in the receiver's conversation with the sender as
// unread; if the receiver is logged in on this device it is then handed on, on the main thread, to
// the new-message broadcast (extra "msgid", once EMChat.setAppInited was called) and to a
// notification whose title and texts come from the app's OnMessageNotifyListener.
// The app never logs in to chat itself: it makes each chat account under its own account id (lower
// case) and logs out of chat when it logs out. So the chat account of each side of the app is the
// account that side is logged in with (customer: UserConfig, courier: C_UserConfig). Both sides
// live in this one APK; a call counts for the side whose code (com.example.courier.* or
// com.example.courierapp.*) makes it.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.exceptions.EaseMobException;
import com.example.courier.login.C_UserConfig;
import com.example.courierapp.login.UserConfig;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();
	private static final int NOTIFY_ID = 0x3e3;

	private Context context;
	boolean appInited;
	private final EMChatOptions options = new EMChatOptions();
	private final Map<String, String> accounts = new HashMap<String, String>();
	/** owner account -> peer account -> conversation */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private int lastMsgId;

	public static EMChatManager getInstance() {
		return instance;
	}

	synchronized void init(Context context) {
		this.context = context;
		appInited = false;
		accounts.clear();
		conversations.clear();
		messages.clear();
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public synchronized void createAccountOnServer(String username, String password)
			throws EaseMobException {
		if (username == null || username.length() == 0 || password == null
				|| password.length() == 0) {
			throw new EaseMobException("username or password is empty");
		}
		if (accounts.containsKey(username)) {
			throw new EaseMobException("user already exists: " + username);
		}
		accounts.put(username, password);
	}

	public void logout() {
		// The session is the app's own login, which the app clears right after this call.
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + context.getPackageName();
	}

	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser(), username);
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public void sendMessage(final EMMessage message) throws EaseMobException {
		String from = currentUser();
		synchronized (this) {
			if (from.length() == 0) {
				throw new EaseMobException("not logged in");
			}
			if (message.to == null || !accounts.containsKey(message.to)) {
				throw new EaseMobException("no such user: " + message.to);
			}
			message.from = from;
			message.msgId = String.valueOf(++lastMsgId);
			messages.put(message.msgId, message);
			conversation(message.to, from).receive(message);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver(message);
			}
		});
	}

	private void deliver(EMMessage message) {
		// A receiver not logged in on this device finds the message in its conversation only.
		if (!message.to.equals(account(UserConfig.getInstance().getAccountId()))
				&& !message.to.equals(account(C_UserConfig.getInstance().getAccountId()))) {
			return;
		}
		if (appInited) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.setPackage(context.getPackageName());
			intent.putExtra("msgid", message.msgId);
			context.sendBroadcast(intent);
		}
		OnMessageNotifyListener listener = options.notifyListener;
		if (listener == null) {
			return;
		}
		int fromUsers = 0;
		int unread = 0;
		synchronized (this) {
			for (EMConversation c : conversations.get(message.to).values()) {
				if (c.unreadMsgCount > 0) {
					fromUsers++;
					unread += c.unreadMsgCount;
				}
			}
		}
		String ticker = listener.onNewMessageNotify(message);
		String text = listener.onLatestMessageNotify(message, fromUsers, unread);
		String title = listener.onSetNotificationTitle(message);
		if (title == null) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		String channel = options.noticeBySound ? "chat" : "chat_silent";
		NotificationChannel notificationChannel = new NotificationChannel(channel, title,
				NotificationManager.IMPORTANCE_DEFAULT);
		if (!options.noticeBySound) {
			notificationChannel.setSound(null, null);
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(notificationChannel);
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context, channel)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
				.setTicker(ticker).setContentText(text).setAutoCancel(true);
		if (open != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
					PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFY_ID, builder.build());
	}

	private EMConversation conversation(String owner, String peer) {
		Map<String, EMConversation> own = conversations.get(owner);
		if (own == null) {
			own = new HashMap<String, EMConversation>();
			conversations.put(owner, own);
		}
		EMConversation conversation = own.get(peer);
		if (conversation == null) {
			conversation = new EMConversation();
			own.put(peer, conversation);
		}
		return conversation;
	}

	/** The chat account of the side of the app whose code makes this call. */
	private String currentUser() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			String name = e.getClassName();
			if (!name.startsWith("com.easemob.")) {
				return name.startsWith("com.example.courier.")
						? account(C_UserConfig.getInstance().getAccountId())
						: account(UserConfig.getInstance().getAccountId());
			}
		}
		return "";
	}

	private static String account(String accountId) {
		return accountId == null ? "" : accountId.toLowerCase().trim();
	}
}
