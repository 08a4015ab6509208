/*
 * Tests the bill search screen. It detects the express company from a typed or scanned bill number
 * and then starts either a list trace or a web page trace, depending on the stored trace type.
 * setUp makes an approved courier of company "1" and adds a fresh bill number to the customer's
 * order, which is how the stub server learns the number and its company. search() sets the trace
 * type, enters the number and waits for the detected company name. It then clicks search and
 * returns the intent of the screen it started, which each test builds and checks.
 */
package com.example.courierapp.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.track.TraceItemByJson;
import com.example.courierapp.utils.PreferenceUtils;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SearchLetterTest {
	/**
	 * The bill number made in setUp and entered by search().
	 */
	private String num;

	/** A bill number that a courier of 顺丰速运 (com "shunfeng") added to the customer's order. */
	@Before
	public void setUp() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		ServerState.Courier c = ServerState.addCourier(ToolsFixture.phone("136"), "pwd123", "王师傅", "1",
				"110101199001011234", "北京市", null);
		// Approves the courier, so it is counted as an approved one.
		ServerState.audit(c, true, null);
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "朝阳路1号", "");
		num = ToolsFixture.billNumber();
		synchronized (ServerState.class) {
			// Adding the number to the order, with status "2" and a write time, gives the server a
			// trace for the number; the list test expects two trace entries.
			o.ewNumbers.add(num);
			o.status = "2";
			o.writeTime = ServerState.now();
		}
	}

	/**
	 * Types or scans the number, waits for the company it is detected as, searches; returns the screen
	 * started.
	 */
	private Intent search(String traceType, boolean scan) throws Exception {
		// The trace type picks the screen search starts: "2" leads to TraceItemByJson and "1" to
		// Show_web_excpress in the tests below.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setExpressTraceType(traceType);
		SearchLetter screen = Robolectric.buildActivity(SearchLetter.class).setup().get();
		final TextView company = (TextView) screen.findViewById(R.id.letter_city_title);
		if (scan) {
			screen.findViewById(R.id.letter_camera).performClick();
			Intent scanner = shadowOf(screen).getNextStartedActivity();
			// The scanner's static scanText is set before the capture screen is built, so it
			// returns this number.
			CaptureActivity.scanText = num;
			CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
			// Hands the capture screen's result back to the search screen, as the system would,
			// which fills the number field.
			shadowOf(screen).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
			assertEquals(num, ((EditText) screen.findViewById(R.id.letter_code)).getText().toString());
		} else {
			((EditText) screen.findViewById(R.id.letter_code)).setText(num);
		}
		// Detection of the company runs after the number is entered, and search is only clicked
		// once it has shown the company name.
		Await.until(() -> "顺丰速运".equals(company.getText().toString()));
		screen.findViewById(R.id.search_btn).performClick();
		// The search screen closes itself once it starts the trace screen.
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void tracksABillAsAList() throws Exception {
		Intent started = search("2", false);
		TraceItemByJson trace = Robolectric.buildActivity(TraceItemByJson.class, started).setup().get();
		final ListView list = (ListView) trace.findViewById(R.id.trace_item_list);
		Await.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("顺丰速运", ((TextView) trace.findViewById(R.id.trace_item_courier_company)).getText().toString());
		assertEquals(num, ((TextView) trace.findViewById(R.id.trace_item_num)).getText().toString());
		TextView newest = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.trace_item_add);
		// Row 0 holds the newest entry, and its text ends with 已揽件.
		assertTrue(newest.getText().toString().endsWith("已揽件"));
	}

	@Test
	public void tracksAScannedBillAsAWebPage() throws Exception {
		Intent started = search("1", true);
		Show_web_excpress page = Robolectric.buildActivity(Show_web_excpress.class, started).setup().get();
		WebView web = (WebView) page.findViewById(R.id.excpress_web_text);
		// The web page is the kuaidi100 result page, with the company code and the bill number as
		// query parameters.
		assertEquals("http://m.kuaidi100.com/result.jsp?com=shunfeng&nu=" + num, shadowOf(web).getLastLoadedUrl());
	}
}
