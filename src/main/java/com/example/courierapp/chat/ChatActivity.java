/*
 * Chat screen with one courier, built on the EMChat SDK. onCreate registers a receiver for the
 * SDK's new-message broadcast, reads the courier id and name from the intent and opens that id's
 * conversation. onResume rebuilds the visible history from the local message table. Sending goes
 * from sendText to the chat manager and then to send(), which stores a copy locally and appends
 * it. Incoming text messages are shown only when they come from the open courier and are otherwise
 * just stored. The static userId names the open chat and is shared by every instance.
 */
package com.example.courierapp.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_CommonUtils;
import com.example.courierapp.R;
import com.example.courierapp.bean.MessageContent;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与快递员沟通页面
 */
public class ChatActivity extends Activity {

	/**
	 * Backing list of the adapter: initData clears and refills it, while send and
	 * onReceivedMessage append to it.
	 */
	private List<C_MessageBean> mDataArrays = new ArrayList<C_MessageBean>();
	private ChatMsgViewAdapter mAdapter;
	private ListView mListView;
	private TextView title, back;
	private Button send_message;
	private EditText mEditTextContent;
	private NewMessageBroadcastReceiver msgReceiver;
	/** 当前聊天的快递员id（小写） */
	public static String userId = null;
	private String name;
	private Handler handler = new Handler();
	private EMConversation conversation;
	/**
	 * The UserConfig from getInstance; its account id tags every stored message with its owner.
	 */
	private UserConfig mUser = UserConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		initView();
		initListener();
		// 注册一个接收消息的BroadcastReceiver
		msgReceiver = new NewMessageBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		registerReceiver(msgReceiver, intentFilter);
		EMChat.getInstance().setAppInited();
		// 快递员id统一转成小写，与环信的用户名一致
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An extra of " Ab12 " becomes "ab12". The same value is used as the conversation key,
			// as the receipt when sending and in onReceivedMessage's sender comparison.
			userId = bundle.getString("userId").toLowerCase().trim();
			name = bundle.getString("name");
		}
		title.setText(name);
		conversation = EMChatManager.getInstance().getConversation(userId);
		conversation.resetUnsetMsgCount();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.b_chat_title_textview);
		back = (TextView) findViewById(R.id.b_chat_back_text);
		mListView = (ListView) findViewById(R.id.b_chat_listview);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		send_message = (Button) findViewById(R.id.b_send_message);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conversation.resetUnsetMsgCount();
				finish();
			}
		});
		send_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = mEditTextContent.getText().toString();
				if (message.length() == 0) {
					return;
				}
				// Takes characters 1 to 7 of the millisecond clock as a seven-digit id: for
				// "1234567890123" it yields "2345678".
				String id = String.valueOf(System.currentTimeMillis()).substring(1, 8);
				MessageContent mMessageContent = new MessageContent();
				mMessageContent.setBillid("");
				mMessageContent.setContent(message);
				mMessageContent.setMessageId(id);
				mMessageContent.setSendName(mUser.getName());
				sendText(mMessageContent, userId);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is reloaded on every resume, so messages stored while another screen was in
		// front appear on return.
		initData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	/**
	 * 从数据库读取与当前快递员的聊天记录，只保留属于当前用户的消息
	 */
	private void initData() {
		mDataArrays.clear();
		List<C_MessageBean> messages = DatabaseBox.getInstance().getMessageDao()
				.getMessagesBySendId(userId, mUser.getAccountId());
		for (int i = 0; i < messages.size(); i++) {
			// Rows are kept only when message_count_id equals the current account id, so another
			// account's records for the same courier on this device stay hidden.
			if (mUser.getAccountId().equals(messages.get(i).getMessage_count_id())) {
				mDataArrays.add(messages.get(i));
			}
		}
		// A fresh adapter is created each time. send and onReceivedMessage use mAdapter, so they
		// rely on onResume having run first.
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		if (mDataArrays.size() > 0) {
			mListView.setSelection(mListView.getCount() - 1);
		}
	}

	private void sendText(MessageContent content, String recrvied) {
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(recrvied);
		TextMessageBody body = new TextMessageBody(content.getContent());
		msg.addBody(body);
		// These attributes carry the message fields to the receiving side; orderId is sent empty
		// and isNew as "0".
		msg.setAttribute("billid", content.getBillid());
		msg.setAttribute("messageId", content.getMessageId());
		msg.setAttribute("sendName", content.getSendName());
		msg.setAttribute("content", content.getContent());
		msg.setAttribute("orderId", "");
		msg.setAttribute("isNew", "0");
		msg.setAttribute("head", mUser.getHead());
		try {
			// If sending throws, the stack trace is printed and nothing is stored or cleared, so
			// the typed text stays in the box.
			EMChatManager.getInstance().sendMessage(msg);
			conversation.addMessage(msg);
			send();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存发出的消息并显示
	 */
	private void send() {
		// The text is read from the edit box again, not from the sent message, so this must happen
		// before the box is cleared at the end of this method.
		String contString = mEditTextContent.getText().toString();
		C_MessageBean mC_MessageBean = new C_MessageBean();
		mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
		mC_MessageBean.setMessage_iccome("false");
		mC_MessageBean.setMessage_sender(userId);
		mC_MessageBean.setMessage_text(contString);
		mC_MessageBean.setMessage_bill_id("");
		mC_MessageBean.setMessage_isread("0");
		mC_MessageBean.setMessage_name(mUser.getName());
		mC_MessageBean.setMessage_head(mUser.getHead());
		mC_MessageBean.setMessage_count_id(mUser.getAccountId());
		DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
		mDataArrays.add(mC_MessageBean);
		mAdapter.notifyDataSetChanged();
		mEditTextContent.setText("");
		mListView.setSelection(mListView.getCount() - 1);
	}

	/**
	 * 收到消息：来自当前快递员的显示在列表中，其他的只保存
	 */
	public void onReceivedMessage(String messageID, String senderID, String billid,
			String messageContent, String isNew, String order, String name, String head) {
		final C_MessageBean mC_MessageBean = new C_MessageBean();
		// The comparison is against the static userId, so a message from the open courier matches
		// only when senderID is in the same lower-case form.
		if (userId.equals(senderID)) {
			mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh());
			mC_MessageBean.setMessage_iccome("true");
			mC_MessageBean.setMessage_sender(senderID);
			mC_MessageBean.setMessage_text(messageContent);
			mC_MessageBean.setMessage_bill_id(order);
			mC_MessageBean.setMessage_isread(isNew);
			mC_MessageBean.setMessage_name(name);
			mC_MessageBean.setMessage_head(head);
			mC_MessageBean.setMessage_count_id(mUser.getAccountId());
			DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
			// The list and adapter are changed through handler, which was created with this
			// activity, so the update runs on its thread after the database insert.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mDataArrays.add(mC_MessageBean);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
				}
			});
		} else {
			// Messages from other couriers are not shown. They go to CommonUtils.saveMessage with
			// the incoming flag "true" and the account id as both owner fields.
			CommonUtils.saveMessage(messageID, senderID, mUser.getAccountId(), order,
					messageContent, "true", isNew, name, head, mUser.getAccountId());
		}
	}

	/**
	 * 新消息到来广播接收者
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// Only text messages carry the string attributes read below; other types are skipped.
			if (message.getType() != EMMessage.Type.TXT) {
				return;
			}
			try {
				// Any exception while reading the attributes or handling the message is printed,
				// and the message is then dropped.
				onReceivedMessage(message.getStringAttribute("messageId"), message.getFrom(),
						message.getStringAttribute("billid"), message.getStringAttribute("content"),
						message.getStringAttribute("isNew"), message.getStringAttribute("orderId"),
						message.getStringAttribute("sendName"), message.getStringAttribute("head"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
