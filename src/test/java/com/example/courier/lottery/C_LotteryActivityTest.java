/*
 * Covers C_LotteryActivity's grid of paid orders and the scratch ticket behind each one. Orders
 * are added and paid on the stub server for CmainFixture's courier and customer. The grid shows
 * order ids newest first, fifteen to a page; a pull down reloads and a pull up adds the next page.
 * Opening a ticket passes the order id, and scratching it asks the server for a prize.
 */
package com.example.courier.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.Pulls;
import com.example.courierapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_LotteryActivityTest {

	@Test
	public void aPaidOrderIsScratchedForAPrize() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市", null);
		o.orderMoney = 1200;
		ServerState.payOrder(o, "1");
		// prizeChance is shared server state; it is set to 1.0 so the scratch must win, and the
		// finally block puts the old value back so other cases keep it.
		double chance = ServerState.prizeChance;
		ServerState.prizeChance = 1.0;
		try {
			scratch(c, o);
		} finally {
			ServerState.prizeChance = chance;
		}
	}

	private void scratch(ServerState.Courier c, ServerState.Order o) throws Exception {

		C_LotteryActivity lottery = Robolectric.buildActivity(C_LotteryActivity.class).setup().get();
		// The grid sits inside a PullToRefreshGridView, and its adapter items are order ids.
		final GridView grid = ((PullToRefreshGridView) lottery.findViewById(R.id.grid_view)).getRefreshableView();
		// The grid fills after a server reply, so it is polled until the single paid order shows.
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals(o.id, grid.getAdapter().getItem(0));
		grid.performItemClick(null, 0, 0);
		Intent ticket = shadowOf(lottery).getNextStartedActivity();
		assertEquals(o.id, ticket.getStringExtra("orderId"));

		C_Lottery_ticket scratch = Robolectric.buildActivity(C_Lottery_ticket.class, ticket).setup().get();
		final Button touch = (Button) scratch.findViewById(R.id.lottery_touch);
		touch.performClick();
		// The button text changes once the server answers, and the server records the same prize
		// under the courier id.
		Await.until(() -> touch.getText().toString().startsWith("优惠券"));
		assertTrue(o.scraped.get(c.id).startsWith("优惠券"));
	}

	/**
	 * Adds an order of 1200 fen for the courier and customer and pays it with "1", as the first
	 * case does inline.
	 */
	private static ServerState.Order paid(ServerState.Courier c, ServerState.Customer u) {
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市", null);
		o.orderMoney = 1200;
		ServerState.payOrder(o, "1");
		return o;
	}

	@Test
	public void pullingDownShowsANewlyPaidOrder() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		paid(c, u);
		C_LotteryActivity lottery = Robolectric.buildActivity(C_LotteryActivity.class).setup().get();
		PullToRefreshGridView pulled = (PullToRefreshGridView) lottery.findViewById(R.id.grid_view);
		final GridView grid = pulled.getRefreshableView();
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		ServerState.Order later = paid(c, u);
		// A pull down reloads from the server, so the later order appears at the top, as item 0.
		Pulls.pull(pulled, true);
		Await.until(() -> grid.getAdapter().getCount() == 2);
		assertEquals(later.id, grid.getAdapter().getItem(0));
	}

	@Test
	public void theNextPageFollowsAfterATicketIsOpenedAndClosed() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.Customer u = CmainFixture.customer();
		List<String> ids = new ArrayList<String>();
		for (int n = 0; n < 35; n++) {
			// Each id goes to the front, so ids lists the newest order first, in the grid's order.
			ids.add(0, paid(c, u).id);
		}
		ActivityController<C_LotteryActivity> shown = Robolectric.buildActivity(C_LotteryActivity.class).setup();
		PullToRefreshGridView pulled = (PullToRefreshGridView) shown.get().findViewById(R.id.grid_view);
		final GridView grid = pulled.getRefreshableView();
		// With 35 orders the first page shows 15, and one pull up adds 15 more to reach 30.
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 15);
		Pulls.pull(pulled, false);
		Await.until(() -> grid.getAdapter().getCount() == 30);

		// a ticket opened and closed again: the grid comes back as its first page
		grid.performItemClick(null, 0, 0);
		assertEquals(ids.get(0), shadowOf(shown.get()).getNextStartedActivity().getStringExtra("orderId"));
		// Pausing and resuming, as on return from the ticket, reloads the grid to its first 15;
		// the next pull up must then give items 15 to 29 again, with no page skipped or repeated.
		shown.pause().resume();
		Await.until(() -> grid.getAdapter().getCount() == 15);
		Pulls.pull(pulled, false);
		Await.until(() -> grid.getAdapter().getCount() == 30);
		for (int n = 0; n < 30; n++) {
			assertEquals(ids.get(n), grid.getAdapter().getItem(n));
		}
	}
}
