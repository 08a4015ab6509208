/*
 * Covers C_Order, the order detail page, against the stub server. Orders are made for
 * CmainFixture's courier and customer, and the page is opened by order id and waited on until its
 * status text shows before its buttons are pressed. The cases follow bill entry through
 * AddExcpress and the money page, the bill list and tracking, and removing a bill number in
 * BatchAddExcpress. They also cover cancelling with a notice stored for the customer, setting the
 * money in fen, and a page whose fetch failed acting on no order.
 */
package com.example.courier.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.chat.C_ShowBIllActivity;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_MotifyUserPageActivity;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.chat.AddExcpress;
import com.example.courierapp.chat.BatchAddExcpress;
import com.example.courierapp.track.TraceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_OrderTest {

	/**
	 * Returns the page from shown, for cases that need no pause or resume.
	 */
	private static C_Order open(ServerState.Order o, String status) throws Exception {
		return shown(o, status).get();
	}

	private static ActivityController<C_Order> shown(ServerState.Order o, String status) throws Exception {
		// The order held in C_IntentObj is cleared before each page is built, so what the page
		// shows comes from its own fetch.
		C_IntentObj.setmC_Orders(null);
		ActivityController<C_Order> shown = Robolectric.buildActivity(C_Order.class,
				new Intent().putExtra("orderId", o.id)).setup();
		final TextView text = (TextView) shown.get().findViewById(R.id.c_order_status);
		// The status text is set from the server reply, so once it matches, the order has loaded.
		Await.until(() -> status.equals(text.getText().toString()));
		return shown;
	}

	@Test
	public void billEntryPicksTheOrderUpAndSetsItsMoney() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		final ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市海淀区", "两个箱子");
		C_Order order = open(o, "待寄件");
		// On a new order the carry button offers bill entry and opens AddExcpress.
		assertEquals("扫单定价", ((TextView) order.findViewById(R.id.c_carry)).getText().toString());
		order.findViewById(R.id.c_carry).performClick();
		Intent intent = shadowOf(order).getNextStartedActivity();
		assertEquals(AddExcpress.class.getName(), intent.getComponent().getClassName());
		AddExcpress add = Robolectric.buildActivity(AddExcpress.class, intent).setup().get();
		((EditText) add.findViewById(R.id.code_input)).setText("SF2024001");
		add.findViewById(R.id.b_add_excpress_btn).performClick();
		// Adding the bill closes both AddExcpress and the order page, and AddExcpress starts the
		// money page.
		Await.until(() -> add.isFinishing() && order.isFinishing());
		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class,
				shadowOf(add).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(R.id.c_motify_input_1)).setText("12.5");
		page.findViewById(R.id.c_motify_btn).performClick();
		Await.until(() -> page.isFinishing());

		C_Order again = open(o, "待寄件");
		// With a bill written, the carry button is gone and the number and money buttons show.
		assertEquals(View.GONE, again.findViewById(R.id.c_carry).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.c_order_motify_num_btn).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.c_order_motify_money_btn).getVisibility());
		assertEquals("¥ 12.50", ((TextView) again.findViewById(R.id.c_order_detailed_moneys)).getText().toString());
		// Bill entry moved the order to status "2" on the server.
		assertEquals("2", o.status);
		assertEquals(Arrays.asList("SF2024001"), o.ewNumbers);
		assertEquals(Integer.valueOf(1250), o.orderMoney);
	}

	@Test
	public void paidOrderListsItsBillsForTracking() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		final ServerState.Order o = pickedUp(c, CmainFixture.customer(), "880001", "880002");
		// 1500 fen shows as "¥ 15.00".
		o.orderMoney = 1500;
		ServerState.payOrder(o, "1");
		C_Order order = open(o, "已寄件");
		assertEquals("¥ 15.00", ((TextView) order.findViewById(R.id.c_order_detailed_moneys)).getText().toString());
		assertEquals(2, ((ListView) order.findViewById(R.id.c_order_detailed_list)).getAdapter().getCount());
		order.findViewById(R.id.c_detailed_num_more).performClick();
		Intent bills = shadowOf(order).getNextStartedActivity();
		C_ShowBIllActivity show = Robolectric.buildActivity(C_ShowBIllActivity.class, bills).setup().get();
		final ListView list = (ListView) show.findViewById(R.id.shpw_bill_list);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The row view is built from the adapter, so the click has a view whose bill code can be
		// read.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("880002", ((TextView) row.findViewById(R.id.show_bill_code)).getText().toString());
		// Clicking the second bill opens TraceResult with that bill's number in "billid".
		list.performItemClick(row, 1, 1);
		Intent trace = shadowOf(show).getNextStartedActivity();
		assertEquals(TraceResult.class.getName(), trace.getComponent().getClassName());
		assertEquals("880002", trace.getStringExtra("billid"));
	}

	/** An order with bill numbers written (status 2), on the stub server. */
	private static ServerState.Order pickedUp(ServerState.Courier c, ServerState.Customer u, String... numbers) {
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市朝阳区", "null");
		// Status and bill numbers are changed under the ServerState class lock, as Couriers.add
		// does.
		synchronized (ServerState.class) {
			o.status = "2";
			o.ewNumbers.addAll(Arrays.asList(numbers));
		}
		return o;
	}

	@Test
	public void billNumberIsRemovedFromTheOrder() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		final ServerState.Order o = pickedUp(c, CmainFixture.customer(), "770001", "770002");
		C_Order order = open(o, "待寄件");
		order.findViewById(R.id.c_order_motify_num_btn).performClick();
		BatchAddExcpress batch = Robolectric.buildActivity(BatchAddExcpress.class,
				shadowOf(order).getNextStartedActivity()).setup().get();
		final TextView count = (TextView) batch.findViewById(R.id.b_nums_count);
		// The count label fills from the server reply, so it is polled at 2 and again at 1 around
		// the delete.
		Await.until(() -> "快递单数量：2个".equals(count.getText().toString()));
		ListView list = (ListView) batch.findViewById(R.id.b_add_bill_list);
		// Deleting row 0 removes the first number on the server and keeps 770002.
		list.getAdapter().getView(0, null, list).findViewById(R.id.b_add_bill_item_delete).performClick();
		Await.until(() -> "快递单数量：1个".equals(count.getText().toString()));
		assertEquals(Arrays.asList("770002"), o.ewNumbers);
	}

	@Test
	public void cancelledOrderIsNoticedToTheCustomer() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		final ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市西城区", "null");
		C_Order order = open(o, "待寄件");
		order.findViewById(R.id.c_order_cancel).performClick();
		// Cancel first asks for confirmation, and the dialog's positive button sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Await.until(() -> order.isFinishing());
		// Running the queued main-looper work lets the notice reach the local message database
		// before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("5", o.status);
		C_MessageBean notice = null;
		// Messages are looked up by the courier id in lower case, and the last one whose count id
		// is the customer's is kept; if none is found, the null fails the check below.
		for (C_MessageBean m : DatabaseBox.getInstance().getMessageDao().getMessagesBySendId(c.id.toLowerCase(), null)) {
			if (u.id.equals(m.getMessage_count_id())) {
				notice = m;
			}
		}
		assertEquals("取消订单通知 [" + o.id + "]\n该订单已被取消！", notice.getMessage_text());
	}

	@Test
	public void orderMoneyIsSetInFen() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		final ServerState.Order o = pickedUp(c, u, "770003");
		ActivityController<C_Order> shown = shown(o, "待寄件");
		C_Order order = shown.get();
		order.findViewById(R.id.c_order_motify_money_btn).performClick();
		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(R.id.c_motify_input_1)).setText("12.5");
		page.findViewById(R.id.c_motify_btn).performClick();
		Await.until(() -> page.isFinishing());
		// 12.5 again becomes 1250 fen on the server.
		assertEquals(Integer.valueOf(1250), o.orderMoney);
		// the amount typed shows on return to this order, and on no order opened after it
		shown.pause().resume();
		// On resume the page shows the typed text unformatted, as "¥12.5", unlike the "¥ 12.50" a
		// fresh fetch gives.
		assertEquals("¥12.5", ((TextView) order.findViewById(R.id.c_order_detailed_moneys)).getText().toString());
		C_Order next = open(ServerState.addOrder(u.id, c.id, "北京市东城区", "null"), "待寄件");
		// A later order's page starts with an empty money text, so the typed amount stays with its
		// own page.
		assertEquals("", ((TextView) next.findViewById(R.id.c_order_detailed_moneys)).getText().toString());
	}

	@Test
	public void aPageWhoseOrderDidNotLoadActsOnNoOtherOrder() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		ServerState.Order first = ServerState.addOrder(u.id, c.id, "北京市丰台区", "null");
		open(first, "待寄件");
		// a second page, for an order the server no longer knows: its fetch fails
		C_Order gone = Robolectric.buildActivity(C_Order.class, new Intent().putExtra("orderId", "O404")).setup().get();
		gone.findViewById(R.id.c_order_cancel).performClick();
		// No confirm dialog opens for an order that never loaded.
		assertNull(ShadowDialog.getLatestDialog());
		gone.findViewById(R.id.add_btn).performClick();
		gone.findViewById(R.id.c_carry).performClick();
		gone.findViewById(R.id.c_order_motify_money_btn).performClick();
		// None of the buttons started another screen.
		assertNull(shadowOf(gone).getNextStartedActivity());
		// The earlier order is untouched and keeps the status "0" a new order starts with.
		assertEquals("0", first.status);
	}
}
