/*
 * Tests the lottery grid and its scratch tickets against ServerState, the in-memory model behind
 * the stub server. paidOrder makes a new audited courier and a paid order for the given customer.
 * scratch opens the customer's single ticket from the grid, can first tap it once with the network
 * cut, then scratches it with the prize chance forced to 1.0. The shown text must match what the
 * server recorded. The paging test makes sixteen paid orders, so the grid shows fifteen at first
 * and must take the sixteenth from a late next page.
 */
package com.example.courierapp.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.tool.ToolsFixture;
import com.example.courierapp.track.TrackFragmentTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

	/** A paid order of the customer to a new courier. */
	private static ServerState.Order paidOrder(ServerState.Customer u) {
		ServerState.Courier c = ServerState.addCourier(ToolsFixture.phone("136"), "pwd123", "王师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(c, true, null);
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "朝阳路1号", "");
		// The fields are written under the ServerState class lock, which the paging test also
		// holds to keep the server from answering.
		synchronized (ServerState.class) {
			o.orderMoney = 1200;
			ServerState.payOrder(o, "0");
		}
		return o;
	}

	@Test
	public void scratchesThePrizeOfAPaidOrder() throws Exception {
		scratch(false);
	}

	@Test
	public void aScratchThatGotNoAnswerCanBeTriedAgain() throws Exception {
		scratch(true);
	}

	@Test
	public void aNextPageThatComesAfterTheRefreshTimerIsAdded() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		for (int i = 0; i < 16; i++) {
			paidOrder(u);
		}
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		final PullToRefreshGridView view = (PullToRefreshGridView) lottery.findViewById(R.id.grid_view);
		final GridView grid = view.getRefreshableView();
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 15);

		// the server answers the next page only after the grid's two-second refresh timer has run out
		synchronized (ServerState.class) {
			// Holding the lock keeps the server from answering the next-page request. The grid's
			// refresh therefore ends on its timer first, and the tug back to the top happens while
			// the answer is still pending.
			TrackFragmentTest.pullUp(view, grid, grid.getCount() - 1);
			assertTrue(view.isRefreshing());
			Await.until(() -> !view.isRefreshing());
			// back to the first tickets while the next page is on its way
			TrackFragmentTest.tugDown(view, grid);
			assertEquals(PullToRefreshBase.State.RESET, view.getState());
		}
		// the last page has come in
		Await.until(() -> view.getMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		assertEquals(16, grid.getAdapter().getCount());
	}

	/**
	 * Opens a new customer's paid order's ticket from the lottery grid and scratches it, with a prize sure to come;
	 * with noAnswerFirst the first tap is made while the server can't be reached.
	 */
	private static void scratch(boolean noAnswerFirst) throws Exception {
		// The old chance is put back in finally, so a failed scratch does not leave later tests
		// with a prize that is certain.
		double chance = ServerState.prizeChance;
		synchronized (ServerState.class) {
			ServerState.prizeChance = 1.0;
		}
		try {
			scratch(ToolsFixture.customer(), noAnswerFirst);
		} finally {
			ServerState.prizeChance = chance;
		}
	}

	private static void scratch(final ServerState.Customer u, boolean noAnswerFirst) throws Exception {
		final ServerState.Order o = paidOrder(u);
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		final GridView grid = ((PullToRefreshGridView) lottery.findViewById(R.id.grid_view)).getRefreshableView();
		Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals(o.id, grid.getAdapter().getItem(0));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent ticketIntent = shadowOf(lottery).getNextStartedActivity();

		Lottery_ticket ticket = Robolectric.buildActivity(Lottery_ticket.class, ticketIntent).setup().get();
		final Button touch = (Button) ticket.findViewById(R.id.lottery_touch);
		if (noAnswerFirst) {
			String proxyPort = System.getProperty("http.proxyPort");
			// Binding a server socket to port 0 and then closing it yields a port that nothing
			// listens on. Pointing the HTTP proxy there makes the first tap fail to connect, and
			// the old value is restored before the retry.
			ServerSocket closed = new ServerSocket(0);
			closed.close();
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			try {
				touch.performClick();
				Await.until(() -> "网络不给力，请重试".equals(ShadowToast.getTextOfLatestToast()));
			} finally {
				System.setProperty("http.proxyPort", proxyPort);
			}
		}
		touch.performClick();
		// The test first waits for the server to record the scratch for this customer, then waits
		// for the button to show that same prize.
		Await.until(() -> o.scraped.containsKey(u.id));
		final String prize = o.scraped.get(u.id);
		Await.until(() -> prize.equals(touch.getText().toString()));
		// the share box comes up with the scratch
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(ticket).getNextStartedActivity().getAction());
	}
}
