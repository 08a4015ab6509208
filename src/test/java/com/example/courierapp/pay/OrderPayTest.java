/*
 * Follows one order from the detail screen to payment. The carry button opens
 * MotifyUserPageActivity for the amount, and "12.5" typed there must be stored on the server as
 * 1250. OrderPay must show it as "¥ 12.50". Picking cash in PayWayActivity and paying must finish
 * OrderPay with a success toast and set the order's status to "3" and its pay type to "0". Each
 * screen is built by hand from the intent the previous one started.
 */
package com.example.courierapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.login.MotifyUserPageActivity;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.order.B_Order;
import com.example.courierapp.pay.way.PayWayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	@Test
	public void theAmountIsSetAndPaidInCash() throws Exception {
		StubServer.startInProcess();
		ServerState.Courier courier = ServerState.addCourier("13800000041", "111111", "孙师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Customer u = ServerState.addCustomer("13900000041", "111111", "小吴");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");
		final ServerState.Order order = ServerState.addOrder(u.id, courier.id, "天安门广场", "");

		// order detail -> 付款 -> the amount
		final B_Order detail = Robolectric.buildActivity(B_Order.class,
				new Intent().putExtra("orderId", order.id)).setup().get();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.b_order_courier_name)).getText().length() > 0;
			}
		});
		// The detail screen's b_carry button must start the amount page, and that page is built
		// from the intent taken from the shadow.
		detail.findViewById(R.id.b_carry).performClick();
		final MotifyUserPageActivity amount = Robolectric.buildActivity(MotifyUserPageActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) amount.findViewById(R.id.b_motify_input_1)).setText("12.5");
		amount.findViewById(R.id.motify_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return amount.isFinishing();
			}
		});
		// The amount is stored in cents, so 12.5 becomes 1250.
		assertEquals(Integer.valueOf(1250), order.orderMoney);

		// pay: choose cash, then pay
		Intent payIntent = shadowOf(amount).getNextStartedActivity();
		ActivityController<OrderPay> controller = Robolectric.buildActivity(OrderPay.class, payIntent).setup();
		final OrderPay pay = controller.get();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "¥ 12.50".equals(((TextView) pay.findViewById(R.id.b_order_pay_money)).getText().toString());
			}
		});
		pay.findViewById(R.id.b_order_pay_way).performClick();
		PayWayActivity way = Robolectric.buildActivity(PayWayActivity.class,
				shadowOf(pay).getNextStartedActivity()).setup().get();
		ListView ways = (ListView) way.findViewById(R.id.pay_way_item_list);
		// Row position 1 of the pay-way list is the cash entry, as the label checked below shows,
		// and the list must close itself on the choice.
		ways.performItemClick(null, 1, 1);
		assertTrue(way.isFinishing());
		// Pausing and resuming OrderPay stands in for returning from the pay-way screen, and the
		// chosen way must be shown after it.
		controller.pause().resume();
		assertEquals("现金", ((TextView) pay.findViewById(R.id.b_order_pay_way_text)).getText().toString());
		pay.findViewById(R.id.order_pay).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return pay.isFinishing();
			}
		});
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", order.status);
		assertEquals("0", order.payType);
	}
}
