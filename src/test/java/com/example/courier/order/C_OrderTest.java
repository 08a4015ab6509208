package com.example.courier.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.chat.C_ShowBIllActivity;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.chat.AddExcpress;
import com.example.courierapp.track.TraceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_OrderTest {

	private static C_Order open(ServerState.Order o, String status) throws Exception {
		C_IntentObj.setmC_Orders(null);
		C_Order order = Robolectric.buildActivity(C_Order.class, new Intent().putExtra("orderId", o.id)).setup().get();
		final TextView text = (TextView) order.findViewById(R.id.c_order_status);
		Await.until(() -> status.equals(text.getText().toString()));
		return order;
	}

	private static void addBill(C_Order order, String number) {
		order.findViewById(R.id.c_carry).performClick();
		Intent intent = shadowOf(order).getNextStartedActivity();
		assertEquals(AddExcpress.class.getName(), intent.getComponent().getClassName());
		AddExcpress add = Robolectric.buildActivity(AddExcpress.class, intent).setup().get();
		((EditText) add.findViewById(R.id.code_input)).setText(number);
		add.findViewById(R.id.b_add_excpress_btn).performClick();
	}

	@Test
	public void billNumbersAreAddedToTheOrderAndListedForTracking() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		final ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市海淀区", "两个箱子");
		C_Order order = open(o, "待寄件");
		assertEquals("扫单定价", ((TextView) order.findViewById(R.id.c_carry)).getText().toString());
		addBill(order, "880001");
		final C_Order first = order;
		Await.until(() -> o.ewNumbers.size() == 1 && first.isFinishing());
		addBill(open(o, "待寄件"), "880002");
		Await.until(() -> o.ewNumbers.size() == 2);

		o.orderMoney = 1500;
		ServerState.payOrder(o, "1");
		order = open(o, "已寄件");
		assertEquals("¥ 15.00", ((TextView) order.findViewById(R.id.c_order_detailed_moneys)).getText().toString());
		assertEquals(2, ((ListView) order.findViewById(R.id.c_order_detailed_list)).getAdapter().getCount());
		order.findViewById(R.id.c_detailed_num_more).performClick();
		Intent bills = shadowOf(order).getNextStartedActivity();
		C_ShowBIllActivity show = Robolectric.buildActivity(C_ShowBIllActivity.class, bills).setup().get();
		final ListView list = (ListView) show.findViewById(R.id.shpw_bill_list);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("880002", ((TextView) row.findViewById(R.id.show_bill_code)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent trace = shadowOf(show).getNextStartedActivity();
		assertEquals(TraceResult.class.getName(), trace.getComponent().getClassName());
		assertEquals("880002", trace.getStringExtra("billid"));
	}
}
