/*
 * Tests the order detail screen B_Order. The first test cancels a booked order through the confirm
 * dialog. It then looks in the local message store for a message kept under the customer's
 * lowercased id for the courier, holding the exact cancellation notice. This works because the
 * courier side of the app is logged in on the same device. The second test opens an order id the
 * server does not know and taps every action button in two rounds, before and after the failed
 * fetch. Each round must start no activity and show no dialog.
 */
package com.example.courierapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.login.Accounts;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.tool.ToolsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class B_OrderTest {

	@Test
	public void cancellingABookedOrderTellsTheCourier() throws Exception {
		final ServerState.Customer u = ToolsFixture.customer();
		final ServerState.Courier courier = ServerState.addCourier(Accounts.newPhone(), "111111", "郑师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		// the courier is logged in on this device too, so his side keeps the notice
		C_UserConfig.getInstance().setConfig(courier.id, courier.phone, courier.name, "", "", "", "", "1", "",
				"111111", courier.phone, "", "", "", "0");
		// The courier's chat account is created under his lowercased id, the same lowercasing that
		// the message lookup below applies to the customer's id.
		EMChatManager.getInstance().createAccountOnServer(courier.id.toLowerCase(), "111111");
		final ServerState.Order order = ServerState.addOrder(u.id, courier.id, "国贸大厦", "");

		final B_Order detail = Robolectric.buildActivity(B_Order.class,
				new Intent().putExtra("orderId", order.id)).setup().get();
		// Waiting for the courier name to be filled in makes sure the order was fetched before
		// cancel is tapped.
		Await.until(() -> ((TextView) detail.findViewById(R.id.b_order_courier_name)).getText().length() > 0);
		detail.findViewById(R.id.b_order_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Await.until(() -> detail.isFinishing());
		assertEquals("5", order.status);

		final String notice = "取消订单通知 [" + order.id + "]\n地址：国贸大厦\n该订单已被取消！";
		Await.until(() -> {
			for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId(u.id.toLowerCase(), null)) {
				if (courier.id.equals(m.getMessage_count_id()) && notice.equals(m.getMessage_text())) {
					return true;
				}
			}
			return false;
		});
	}

	/** The order can't be fetched (it is gone from the server): the buttons on show do nothing. */
	@Test
	public void buttonsTappedWithoutTheOrderDoNothing() throws Exception {
		StubServer.startInProcess();
		ServerState.Customer u = ServerState.addCustomer(Accounts.newPhone(), "111111", "小孙");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");
		C_IntentObj.setmC_Orders(null);
		B_Order detail = Robolectric.buildActivity(B_Order.class,
				new Intent().putExtra("orderId", "O-none")).setup().get();
		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.b_order_add_btn).performClick();
			detail.findViewById(R.id.b_carry).performClick();
			detail.findViewById(R.id.add_btn).performClick();
			detail.findViewById(R.id.b_order_cancel).performClick();
			assertNull(shadowOf(detail).getNextStartedActivity());
			assertNull(ShadowDialog.getLatestDialog());
			// and once more after the fetch has failed
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
