/*
 * Tests the reconciliation result screen, which lists a customer's express bills and keeps a count
 * and money total of the ticked rows. setUp logs a customer in and stores two bills, priced "12"
 * and "8", directly in ServerState. search() runs the search from AccountCheck and waits for both
 * rows. tick() clicks a row and reads its price. The tests check the totals for whole and decimal
 * prices, for an empty price, for a fresh search and for a row view that is reused for another
 * bill.
 */
package com.example.courierapp.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class CheckResultTest {
	/**
	 * Owner of the bills that bill() stores; it is set in setUp before any bill is made.
	 */
	private ServerState.Customer customer;

	@Before
	public void setUp() throws Exception {
		customer = ToolsFixture.customer();
		// Two bills, 12 and 8, so ticking both should total 20.
		bill("SF1000000001", "12");
		bill("SF1000000002", "8");
	}

	private void bill(String num, String price) {
		// ServerState is shared with the in-process stub server, so the new record is built and
		// put in under its class lock.
		synchronized (ServerState.class) {
			ServerState.ExpressBill e = new ServerState.ExpressBill();
			e.id = ServerState.newId("E");
			e.ownerId = customer.id;
			e.companyId = "1";
			e.billNum = num;
			e.senderPhone = customer.phone;
			e.estimatePrice = price;
			e.createTime = ServerState.now();
			// The map key is the generated id, so calling bill() twice with the same number still
			// stores two bills.
			ServerState.EXPRESS_BILLS.put(e.id, e);
		}
	}

	/** The result screen for the search that AccountCheck starts, once its list has come in. */
	private CheckResult search() throws Exception {
		// A new AccountCheck each time, so every search starts from a new result screen.
		AccountCheck check = Robolectric.buildActivity(AccountCheck.class).setup().get();
		check.findViewById(R.id.account_search_btn).performClick();
		Intent started = shadowOf(check).getNextStartedActivity();
		CheckResult result = Robolectric.buildActivity(CheckResult.class, started).setup().get();
		final ListView list = (ListView) result.findViewById(R.id.checkListView);
		// Both stored bills must be listed before rows can be ticked.
		Await.until(() -> list.getAdapter().getCount() == 2);
		return result;
	}

	/** Ticks the bill's row; returns its price. */
	private static String tick(CheckResult result, int position) {
		ListView list = (ListView) result.findViewById(R.id.checkListView);
		// No convert view is passed, so the adapter builds a new row for this position.
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.shakeItemLayout).performClick();
		// Lets the updates the click posted reach the result texts before they are read.
		ShadowLooper.idleMainLooper();
		return ((TextView) row.findViewById(R.id.check_price_text)).getText().toString();
	}

	private static String text(CheckResult result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	@Test
	public void reconcilesTwoBillsAndShowsTheTotal() throws Exception {
		CheckResult result = search();
		tick(result, 0);
		tick(result, 1);
		// Two ticked bills: count 2 and total 12 + 8 = 20, shown without decimals.
		assertEquals("2", text(result, R.id.check_result_num_text));
		assertEquals("¥ 20", text(result, R.id.check_result_momey));

		// a new search starts with nothing chosen
		CheckResult again = search();
		// Only the second row is ticked, so both count and total must come from that bill alone,
		// not from the earlier screen's ticks.
		String price = tick(again, 1);
		assertEquals("1", text(again, R.id.check_result_num_text));
		assertEquals("¥ " + price, text(again, R.id.check_result_momey));
	}

	@Test
	public void sumsAPriceWithCentsAndAnEmptyPrice() throws Exception {
		synchronized (ServerState.class) {
			for (ServerState.ExpressBill e : ServerState.EXPRESS_BILLS.values()) {
				if (e.ownerId.equals(customer.id)) {
					// One price with cents and one empty price; the expected total of 12.5 shows
					// that the empty price counts as nothing.
					e.estimatePrice = e.billNum.equals("SF1000000001") ? "12.5" : "";
				}
			}
		}
		CheckResult result = search();
		tick(result, 0);
		tick(result, 1);
		assertEquals("2", text(result, R.id.check_result_num_text));
		assertEquals("¥ 12.5", text(result, R.id.check_result_momey));
	}

	@Test
	public void aRowShownAgainForAnotherBillKeepsTheTickedBill() throws Exception {
		CheckResult result = search();
		ListView list = (ListView) result.findViewById(R.id.checkListView);
		// Row 0 is built and ticked on its own, so its view can be handed back to the adapter
		// below.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.shakeItemLayout).performClick();
		ShadowLooper.idleMainLooper();
		String price = ((TextView) row.findViewById(R.id.check_price_text)).getText().toString();

		// scrolling: the ticked bill's row is reused for the other, unticked bill
		list.getAdapter().getView(1, row, list);
		// After the ticked row's view is reused for bill 1, the count and total still show the
		// first bill. The tick belongs to the bill, not to the view.
		ShadowLooper.idleMainLooper();
		assertEquals("1", text(result, R.id.check_result_num_text));
		assertEquals("¥ " + price, text(result, R.id.check_result_momey));
	}
}
