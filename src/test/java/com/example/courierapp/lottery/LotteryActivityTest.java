package com.example.courierapp.lottery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.tool.ToolsFixture;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

	@Test
	public void scratchesThePrizeOfAPaidOrder() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		ServerState.Courier c = ServerState.addCourier(ToolsFixture.phone("136"), "pwd123", "王师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(c, true, null);
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "朝阳路1号", "");
		double chance = ServerState.prizeChance;
		synchronized (ServerState.class) {
			o.orderMoney = 1200;
			ServerState.payOrder(o, "0");
			ServerState.prizeChance = 1.0;
		}
		try {
			scratch(u, o);
		} finally {
			ServerState.prizeChance = chance;
		}
	}

	/** Opens the order's ticket from the lottery grid and scratches it. */
	private static void scratch(final ServerState.Customer u, final ServerState.Order o) throws Exception {
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		final GridView grid = ((PullToRefreshGridView) lottery.findViewById(R.id.grid_view)).getRefreshableView();
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals(o.id, grid.getAdapter().getItem(0));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent ticketIntent = shadowOf(lottery).getNextStartedActivity();

		Lottery_ticket ticket = Robolectric.buildActivity(Lottery_ticket.class, ticketIntent).setup().get();
		final Button touch = (Button) ticket.findViewById(R.id.lottery_touch);
		touch.performClick();
		Await.until(() -> o.scraped.containsKey(u.id));
		final String prize = o.scraped.get(u.id);
		Await.until(() -> prize.equals(touch.getText().toString()));
		// the share box comes up with the scratch
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(ticket).getNextStartedActivity().getAction());
	}
}
