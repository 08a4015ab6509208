/*
 * Checks the courier's pickup-time page. Two number pickers set an hour and a minute, and the page
 * builds a notice for the order from them. The choose button sends that notice to the customer and
 * marks the order as planned. The page then opens the chat with that customer. Delivery is checked
 * in the shared message table under the customer's account.
 */
package com.example.courier.chat.timepick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.chat.C_ChatActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_TimeActivityTest {

	/**
	 * Returns the text of the first incoming message (message_iccome "true") stored for the
	 * customer's account from this courier, or null if none has arrived.
	 */
	private static String received(String courier, String customer) {
		for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId(courier, customer)) {
			if (customer.equals(m.getMessage_count_id()) && "true".equals(m.getMessage_iccome())) {
				return m.getMessage_text();
			}
		}
		return null;
	}

	@Test
	public void aPlannedPickupTimeReachesTheCustomer() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		final ServerState.Customer u = CmainFixture.customer();
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市", null);
		// This page takes the customer id as given, under "userid". The chat it opens later gets
		// the id lowercased.
		Intent intent = new Intent().putExtra("userid", u.id).putExtra("userName", u.name).putExtra("orderid", o.id);
		C_TimeActivity time = Robolectric.buildActivity(C_TimeActivity.class, intent).setup().get();
		NumberPicker hour = (NumberPicker) time.findViewById(R.id.numberPicker);
		NumberPicker minute = (NumberPicker) time.findViewById(R.id.numberPicker2);
		// Incrementing from 23 wraps the hour to 0. Incrementing the minute from 4 gives 5. The
		// notice therefore ends with "0:05": hour unpadded, minute in two digits.
		hour.setValue(23);
		hour.findViewById(R.id.np__increment).performClick();
		minute.setValue(4);
		minute.findViewById(R.id.np__increment).performClick();
		// Runs the queued main-thread work so the notice text reflects both picker changes.
		ShadowLooper.idleMainLooper();
		String notice = ((TextView) time.findViewById(R.id.chat_time_message)).getText().toString();
		assertEquals("预计揽件通知:[" + o.id + "]\n预计揽件时间:0:05", notice);

		time.findViewById(R.id.time_choose_btn).performClick();
		Await.until(() -> received(c.id.toLowerCase(), u.id) != null);
		assertEquals(notice, received(c.id.toLowerCase(), u.id));
		// Sending the time sets the order status to "1".
		assertEquals("1", o.status);
		Intent chat = shadowOf(time).getNextStartedActivity();
		// After sending, the page opens the chat with the same customer under the lowercased id.
		assertEquals(C_ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(u.id.toLowerCase(), chat.getStringExtra("userId"));
	}
}
