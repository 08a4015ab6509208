package com.example.courier.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courierapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		final GridView grid = ((PullToRefreshGridView) lottery.findViewById(R.id.grid_view)).getRefreshableView();
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals(o.id, grid.getAdapter().getItem(0));
		grid.performItemClick(null, 0, 0);
		Intent ticket = shadowOf(lottery).getNextStartedActivity();
		assertEquals(o.id, ticket.getStringExtra("orderId"));

		C_Lottery_ticket scratch = Robolectric.buildActivity(C_Lottery_ticket.class, ticket).setup().get();
		final Button touch = (Button) scratch.findViewById(R.id.lottery_touch);
		touch.performClick();
		Await.until(() -> touch.getText().toString().startsWith("优惠券"));
		assertTrue(o.scraped.get(c.id).startsWith("优惠券"));
	}
}
