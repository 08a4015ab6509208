/*
 * Checks what the application does with an incoming chat message for the logged-in courier. A
 * courier config and a customer config are stored, and a chat account is made for the courier. The
 * test then sends a message addressed to that account, carrying the attributes the customer side
 * sets. After the main looper idles, the message must be in DatabaseBox's message table, found by
 * the sender's lower-cased id, with the courier's id as its count id. A notification reading
 * "sender:content" must also be posted.
 */
package com.example.courierapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courierapp.login.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

	@Test
	public void incomingMessageIsSavedForTheLoggedInCourierAndNotified() throws Exception {
		// Stores "C7" as the logged-in courier; saved messages below are matched on this id as
		// their count id.
		C_UserConfig.getInstance().setConfig("C7", "13800000007", "王师傅", "", "", "", "", "1",
				"", "111111", "13800000007", "", "", "", "0");
		// The stored customer "U3" is the sending side, and the lookup below uses its lower-cased
		// id "u3".
		UserConfig.getInstance().setConfig("U3", "13900000003", "小李", "13900000003", "h.png",
				"111111", "男");
		// The chat account name is the courier id lower-cased, the same name the message is
		// addressed to.
		EMChatManager.getInstance().createAccountOnServer("c7", "111111");

		// the customer (this test's side) books the courier, as PostAddress sends it
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt("c7");
		msg.addBody(new TextMessageBody("揽件通知 [88]"));
		// The attributes carry what is saved and shown: sender name, content, order id, the
		// new-order flag and avatar; billid is left empty.
		msg.setAttribute("billid", "");
		msg.setAttribute("messageId", "1234567");
		msg.setAttribute("sendName", "小李");
		msg.setAttribute("content", "揽件通知 [88]");
		msg.setAttribute("orderId", "88");
		msg.setAttribute("isNew", "1");
		msg.setAttribute("head", "h.png");
		EMChatManager.getInstance().sendMessage(msg);
		// Runs the work posted on delivery so that saving and notifying are complete before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();

		C_MessageBean saved = null;
		List<C_MessageBean> fromCustomer = DatabaseBox.getInstance().getMessageDao()
				.getMessagesBySendId("u3", null);
		// Keeps the last message from "u3" saved for "C7"; if none matches, saved stays null and
		// the first assertion throws.
		for (C_MessageBean m : fromCustomer) {
			if ("C7".equals(m.getMessage_count_id())) {
				saved = m;
			}
		}
		assertEquals("揽件通知 [88]", saved.getMessage_text());
		// The incoming flag is stored as the string "true".
		assertEquals("true", saved.getMessage_iccome());
		// The saved bill id comes from the "orderId" attribute ("88"), not from the empty
		// "billid".
		assertEquals("88", saved.getMessage_bill_id());
		assertEquals("小李", saved.getMessage_name());

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification text and ticker both read sender name, a colon, then content: "小李:揽件通知
		// [88]".
		assertEquals("小李:揽件通知 [88]", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("小李:揽件通知 [88]", n.tickerText.toString());
	}

	@Test
	public void incomingPictureMessageIsSavedAndNotified() throws Exception {
		C_UserConfig.getInstance().setConfig("C8", "13800000008", "赵师傅", "", "", "", "", "1",
				"", "111111", "13800000008", "", "", "", "0");
		UserConfig.getInstance().setConfig("U4", "13900000004", "小陈", "13900000004", "h.png",
				"111111", "男");
		EMChatManager.getInstance().createAccountOnServer("c8", "111111");

		// An image message with an empty body: the text saved and notified comes from the
		// "content" attribute, "[图片]".
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		msg.setReceipt("c8");
		msg.addBody(new ImageMessageBody());
		msg.setAttribute("billid", "");
		msg.setAttribute("messageId", "7654321");
		msg.setAttribute("sendName", "小陈");
		msg.setAttribute("content", "[图片]");
		msg.setAttribute("orderId", "89");
		msg.setAttribute("isNew", "0");
		msg.setAttribute("head", "h.png");
		EMChatManager.getInstance().sendMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();

		C_MessageBean saved = null;
		for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId("u4", null)) {
			if ("C8".equals(m.getMessage_count_id())) {
				saved = m;
			}
		}
		assertEquals("[图片]", saved.getMessage_text());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker follows the same "sender:content" form as for text messages.
		assertEquals("小陈:[图片]", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
	}
}
