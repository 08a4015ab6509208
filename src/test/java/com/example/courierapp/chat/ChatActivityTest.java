/*
 * Sends a chat message from the customer's ChatActivity to a courier and checks that it is stored
 * on the courier side. The courier then replies from C_ChatActivity, and the customer's list
 * should show both messages.
 */
package com.example.courierapp.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.courier.CmainFixture;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.chat.C_ChatActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void theCustomerAndTheCourierChat() throws Exception {
		final ServerState.Courier c = CmainFixture.courier();
		final ServerState.Customer u = CmainFixture.customer();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", c.id).putExtra("name", c.name)).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("几点来取件？");
		chat.findViewById(R.id.b_send_message).performClick();
		// the courier's side keeps it under his account
		Await.until(() -> {
			// The courier side files messages under the customer id in lower case, which is why
			// u.id is lowered here and in the reply intent.
			for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId(u.id.toLowerCase(), null)) {
				if (c.id.equals(m.getMessage_count_id()) && "几点来取件？".equals(m.getMessage_text())) {
					return true;
				}
			}
			return false;
		});

		// the courier answers from his chat screen
		C_ChatActivity.mUserInfo = null;
		C_IntentObj.setmC_Orders(null);
		C_ChatActivity reply = Robolectric.buildActivity(C_ChatActivity.class,
				new Intent().putExtra("userId", u.id.toLowerCase()).putExtra("name", u.name)).setup().get();
		// The send button is used only after the user info has loaded.
		Await.until(() -> C_ChatActivity.mUserInfo != null);
		((EditText) reply.findViewById(R.id.et_sendmessage)).setText("十分钟后到");
		reply.findViewById(R.id.send_message).performClick();
		final ListView list = (ListView) chat.findViewById(R.id.b_chat_listview);
		// Two items are expected: the customer's question first, then the courier's reply at index
		// 1.
		Await.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("十分钟后到", ((C_MessageBean) list.getAdapter().getItem(1)).getMessage_text());
	}
}
