/*
 * Checks that choosing 支付宝 in PayWayActivity and then tapping pay on OrderPay does not complete
 * the payment. OrderPay must stay open and show "支付宝付款未完成", and the server order must keep status
 * "0". The order is made directly in ServerState with an amount of 800, which OrderPay must show
 * as "¥ 8.00".
 */
package com.example.courierapp.pay.way;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.login.Accounts;
import com.example.courierapp.pay.OrderPay;
import com.example.courierapp.tool.ToolsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class PayWayActivityTest {

	@Test
	public void alipayChosenLeavesTheOrderUnpaidAsThePayServiceAnswers() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		ServerState.Courier courier = ServerState.addCourier(Accounts.newPhone(), "111111", "陈师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Order order = ServerState.addOrder(u.id, courier.id, "西单商场", "");
		// The amount is written under the ServerState class lock, as the other tests do when they
		// change server state from outside.
		synchronized (ServerState.class) {
			order.orderMoney = 800;
		}

		ActivityController<OrderPay> controller = Robolectric.buildActivity(OrderPay.class,
				new Intent().putExtra("orderid", order.id)).setup();
		final OrderPay pay = controller.get();
		Await.until(() -> "¥ 8.00".equals(((TextView) pay.findViewById(R.id.b_order_pay_money)).getText().toString()));
		pay.findViewById(R.id.b_order_pay_way).performClick();
		PayWayActivity way = Robolectric.buildActivity(PayWayActivity.class,
				Accounts.started(pay, PayWayActivity.class)).setup().get();
		((ListView) way.findViewById(R.id.pay_way_item_list)).performItemClick(null, 0, 0);
		// Pausing and resuming OrderPay must bring the choice made on the pay-way screen into its
		// label.
		controller.pause().resume();
		assertEquals("支付宝", ((TextView) pay.findViewById(R.id.b_order_pay_way_text)).getText().toString());

		pay.findViewById(R.id.order_pay).performClick();
		Await.until(() -> "支付宝付款未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("0", order.status);
	}
}
