/*
 * Drives the customer's screens for adding express bill numbers to an order, checking each result
 * against the in-process stub server's ServerState. The first number goes through the single-entry
 * screen. Once the order has a number, the add button opens the batch list, and the batch list's
 * save step is tested for both success and server rejection. Screens are built with Robolectric
 * from the intents each one starts, and background loads are awaited with Await.until.
 */
package com.example.courierapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.order.B_Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BatchAddExcpressTest {

	@Test
	public void twoBillNumbersAreAddedToAnOrder() throws Exception {
		// The stub server and ServerState supply the courier, customer and order, and later record
		// the saved bill numbers in order.ewNumbers.
		StubServer.startInProcess();
		ServerState.Courier courier = ServerState.addCourier("13800000061", "111111", "周师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Customer u = ServerState.addCustomer("13900000061", "111111", "小王");
		// Logs the customer in locally, so the order screens act as this user.
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");
		final ServerState.Order order = ServerState.addOrder(u.id, courier.id, "国贸大厦", "");

		ActivityController<B_Order> controller = Robolectric.buildActivity(B_Order.class,
				new Intent().putExtra("orderId", order.id)).setup();
		final B_Order detail = controller.get();
		// The courier name fills in only after the order detail has loaded, so the add button is
		// not used before then.
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.b_order_courier_name)).getText().length() > 0;
			}
		});

		// the first number, one by one
		detail.findViewById(R.id.b_order_add_btn).performClick();
		// The order has no numbers yet, so the add button starts the single-entry screen; that
		// screen finishing is taken as the save being done.
		final AddExcpress one = Robolectric.buildActivity(AddExcpress.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) one.findViewById(R.id.code_input)).setText("SF1001");
		one.findViewById(R.id.b_add_excpress_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return one.isFinishing();
			}
		});
		assertEquals(Arrays.asList("SF1001"), order.ewNumbers);

		// the second number through the batch list
		controller.pause().resume();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.b_order_detailed_count)).getText().toString().equals("1个");
			}
		});
		// With one number already saved, the add button now opens the batch list instead of the
		// single-entry screen.
		final BatchAddExcpress list = batchListWith(detail, "SF1002");
		final TextView count = (TextView) list.findViewById(R.id.b_nums_count);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				// A count of 2 means the already saved SF1001 plus the new SF1002.
				return count.getText().toString().equals("快递单数量：2个");
			}
		});
		list.findViewById(R.id.b_add_bill_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.isFinishing();
			}
		});
		assertEquals(Arrays.asList("SF1001", "SF1002"), order.ewNumbers);
	}

	/** The order is cancelled while the batch list is open: saving says so and keeps the list. */
	@Test
	public void billsTheServerRejectsKeepTheListOpen() throws Exception {
		StubServer.startInProcess();
		ServerState.Courier courier = ServerState.addCourier("13800000062", "111111", "吴师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Customer u = ServerState.addCustomer("13900000062", "111111", "小陈");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");
		final ServerState.Order order = ServerState.addOrder(u.id, courier.id, "国贸大厦", "");
		// The order is changed under the ServerState class lock, the same lock the test takes for
		// every direct edit. This gives it one saved number and status "2" before the screens
		// load.
		synchronized (ServerState.class) {
			order.ewNumbers.add("SF2001");
			order.status = "2";
		}

		final B_Order detail = Robolectric.buildActivity(B_Order.class,
				new Intent().putExtra("orderId", order.id)).setup().get();
		Await.until(() -> ((TextView) detail.findViewById(R.id.b_order_detailed_count)).getText().toString().equals("1个"));
		final BatchAddExcpress list = batchListWith(detail, "SF2002");
		final TextView count = (TextView) list.findViewById(R.id.b_nums_count);
		Await.until(() -> count.getText().toString().equals("快递单数量：2个"));

		synchronized (ServerState.class) {
			// The status changes after the list shows 2 numbers, so only the save request meets
			// the new state.
			order.status = "5";
		}
		list.findViewById(R.id.b_add_bill_btn).performClick();
		Await.until(() -> "保存快递单失败,请重新保存".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(list.isFinishing());
		assertEquals("快递单数量：2个", count.getText().toString());
		// The server still holds only the earlier number, so no part of the rejected batch was
		// stored.
		assertEquals(Arrays.asList("SF2001"), order.ewNumbers);
	}

	/** From the order's add button through the batch list's "add again" page: the list holding the new number. */
	private static BatchAddExcpress batchListWith(B_Order detail, String number) {
		detail.findViewById(R.id.b_order_add_btn).performClick();
		// The order already has a number here, so the add button starts the batch list.
		BatchAddExcpress batch = Robolectric.buildActivity(BatchAddExcpress.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		batch.findViewById(R.id.b_add_bill_again_btn).performClick();
		AddExcpress again = Robolectric.buildActivity(AddExcpress.class,
				shadowOf(batch).getNextStartedActivity()).setup().get();
		((EditText) again.findViewById(R.id.code_input)).setText(number);
		again.findViewById(R.id.b_add_excpress_btn).performClick();
		// Saving on the single-entry screen opened from the batch list starts a new batch list
		// with the number added; that new screen is returned.
		return Robolectric.buildActivity(BatchAddExcpress.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
	}
}
