/*
 * Sends a text chat message with the same extra attributes the app's chat messages carry. Every
 * attribute is a string, including "head", which is sent as the text "null".
 */
package com.example.courierapp.chat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * The customer's side of a chat in the courier tests: sends a text with the attributes the app's
 * messages carry. It lives in the customer package, so the chat stand-in sends it as the customer.
 */
public final class CustomerChatSender {
	private CustomerChatSender() {
	}

	public static void send(String to, String name, String text, String orderId) throws Exception {
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(to);
		msg.addBody(new TextMessageBody(text));
		msg.setAttribute("billid", orderId);
		// Takes 7 digits from the current millisecond time, starting after its first digit. For
		// example, 1712345678901 gives "7123456".
		msg.setAttribute("messageId", String.valueOf(System.currentTimeMillis()).substring(1, 8));
		msg.setAttribute("sendName", name);
		msg.setAttribute("content", text);
		msg.setAttribute("orderId", orderId);
		msg.setAttribute("isNew", "0");
		msg.setAttribute("head", "null");
		EMChatManager.getInstance().sendMessage(msg);
	}
}
