/*
 * Tests the order tab of the courier's main screen, a pull-to-refresh list filled from the stub
 * server. It covers the first page load, paging by pulling up, and resetting by pulling down or by
 * returning to the screen. It also covers opening an order and the empty hint. Rows are counted
 * without the list's header and footer views.
 */
package com.example.courier.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.C_MainActivity;
import com.example.courier.CmainFixture;
import com.example.courier.Pulls;
import com.example.courier.bean.C_Orders;
import com.example.courier.order.C_Order;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_OrderFragmentTest {

	@Test
	public void orderTabListsTheCustomersBookedOrderAndOpensIt() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市海淀区中关村大街1号", "下午来取");
		C_MainActivity main = Robolectric.buildActivity(C_MainActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.track_order_list)).getRefreshableView();
		// Waits until the adapter exists and holds at least one row besides headers and footers.
		Await.until(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		// The field with the orderid view id shows the pickup address. The field with the
		// courier_name view id shows the customer's name.
		assertEquals("北京市海淀区中关村大街1号", ((TextView) row.findViewById(R.id.c_order_item_orderid)).getText().toString());
		assertEquals("李女士", ((TextView) row.findViewById(R.id.c_order_item_courier_name)).getText().toString());
		assertEquals("待寄件", ((TextView) row.findViewById(R.id.c_order_item_status)).getText().toString());

		// Clicking the row hands the order over through C_IntentObj and starts C_Order.
		list.performItemClick(row, position, position);
		assertEquals(C_Order.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(o.id, C_IntentObj.getmC_Orders().getOrderId());
	}

	/**
	 * Adapter count minus headers and footers: the number of order rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String orderAt(ListView list, int row) {
		return ((C_Orders) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).getOrderId();
	}

	@Test
	public void pagesFollowEachOtherAfterPullsAndAReturnToTheList() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		List<ServerState.Order> orders = new ArrayList<ServerState.Order>();
		for (int n = 0; n < 20; n++) {
			// Each order is inserted at index 0, so orders.get(0) is the newest. The list is
			// expected in that newest-first order.
			orders.add(0, ServerState.addOrder(u.id, c.id, "北京市海淀区" + n + "号", null));
		}
		ActivityController<C_MainActivity> shown = Robolectric.buildActivity(C_MainActivity.class).setup();
		final PullToRefreshListView pulled = (PullToRefreshListView) shown.get().findViewById(R.id.track_order_list);
		final ListView list = pulled.getRefreshableView();
		// The first page holds 9 of the 20 orders.
		Await.until(() -> list.getAdapter() != null && rows(list) == 9);

		// Pulling up adds the next 9 rows, and pulling down goes back to the first page.
		Pulls.pull(pulled, false);
		Await.until(() -> rows(list) == 18);
		Pulls.pull(pulled, true);
		Await.until(() -> rows(list) == 9);
		Pulls.pull(pulled, false);
		Await.until(() -> rows(list) == 18);
		// Row 9 is the first row of the second page.
		assertEquals(orders.get(9).id, orderAt(list, 9));
		// an order opened and closed again: the list comes back as its first page
		shown.pause().resume();
		Await.until(() -> rows(list) == 9);
		Pulls.pull(pulled, false);
		Await.until(() -> rows(list) == 18);
		// After the reload, paging again gives the newest 18 orders in order, with no gap or
		// repeat.
		for (int n = 0; n < 18; n++) {
			assertEquals(orders.get(n).id, orderAt(list, n));
		}
	}

	@Test
	public void aCourierWithoutOrdersSeesTheEmptyHint() throws Exception {
		CmainFixture.courier();
		C_MainActivity main = Robolectric.buildActivity(C_MainActivity.class).setup().get();
		final View hint = main.findViewById(R.id.track_no_express);
		Await.until(() -> hint.getVisibility() == View.VISIBLE);
	}
}
