/*
 * Tests the order list on the main screen's lanjian tab. One test checks paging: a page that
 * arrives after the list's refresh timer ends is still added to the end. The other checks that
 * scanning a courier's code from the add dialog places an order that then shows in the list.
 * orders() unwraps the list's adapter from its header and footer rows. pullUp and tugDown fake
 * finger gestures on the pull-to-refresh view to start or avoid a refresh.
 */
package com.example.courierapp.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.example.courierapp.Await;
import com.example.courier.bean.C_Orders;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.login.UserConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest {

	/** the orders under the pull-to-refresh header and footer */
	static ListAdapter orders(PullToRefreshListView list) {
		// The pull-to-refresh list wraps the adapter to add its header and footer rows, so the
		// orders sit in the wrapped adapter.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Pulls the list up as a finger does: the row at lastRow scrolled into view, then down, up in small steps, release. */
	public static void pullUp(PullToRefreshBase<?> view, AbsListView rows, int lastRow) {
		// Brings the bottom row into view, so the pull up reaches the end of the list.
		rows.setSelection(lastRow);
		// Lets the list lay out after the selection before touches are sent.
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		// Starts at the horizontal middle, 10 pixels above the bottom edge.
		float x = view.getWidth() / 2f, y = view.getHeight() - 10f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			// Forty moves of 20 pixels up, 10 ms apart, so the finger travels 800 pixels in 400
			// ms.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		// Releases at the end of the 800-pixel pull, which lets the view start its refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, y - 800, 0));
	}

	/** Scrolls back to the first row and drags the list down a little, not far enough to refresh it. */
	public static void tugDown(PullToRefreshBase<?> view, AbsListView rows) {
		// Back at the first row, so a drag down acts on the top of the list.
		rows.setSelection(0);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = 10f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 3; i++) {
			// Three moves of 20 pixels down, 60 pixels in all, too short to start a refresh; the
			// test expects the state to be RESET afterwards.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 60, 0));
	}

	@Test
	public void aNextPageThatComesAfterTheRefreshTimerIsAppended() throws Exception {
		StubServer.startInProcess();
		ServerState.Courier courier = ServerState.addCourier("13800000052", "111111", "赵师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Customer u = ServerState.addCustomer("13900000052", "111111", "小钱");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");
		// Eleven orders: a full first page of 10 and one order left for the next page.
		for (int i = 1; i <= 11; i++) {
			ServerState.addOrder(u.id, courier.id, "朝阳路" + i + "号", "");
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_top_radioGroup)).check(R.id.radio_lanjian);
		// Runs the work the tab switch posted, so the list fragment exists before its view is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.track_order_list);
		// The adapter is set only when the first page loads; the first page holds 10 of the 11
		// orders.
		Await.until(() -> list.getRefreshableView().getAdapter() != null && orders(list).getCount() == 10);

		// the server answers the next page only after the list's two-second refresh timer has run out
		synchronized (ServerState.class) {
			// the last order's row comes after the list's header row
			pullUp(list, list.getRefreshableView(), orders(list).getCount());
			assertTrue(list.isRefreshing());
			// The refresh ends by the list's own timer while this block holds the ServerState
			// lock, before the next page has come in.
			Await.until(() -> !list.isRefreshing());
			// back to the first orders while the next page is on its way
			tugDown(list, list.getRefreshableView());
			// The short drag must leave the list idle, with no second refresh started.
			assertEquals(PullToRefreshBase.State.RESET, list.getState());
		}
		// the last page has come in
		Await.until(() -> list.getMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// The late page was added to the end of the list: 10 + 1 = 11 rows.
		assertEquals(11, orders(list).getCount());
	}

	@Test
	public void scanningACourierCodeMakesAQuickOrder() throws Exception {
		StubServer.startInProcess();
		final ServerState.Courier courier = ServerState.addCourier("13800000051", "111111", "李师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		ServerState.Customer u = ServerState.addCustomer("13900000051", "111111", "小郑");
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "", "111111", "男");

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		((RadioGroup) main.findViewById(R.id.main_top_radioGroup)).check(R.id.radio_lanjian);
		shadowOf(Looper.getMainLooper()).idle();
		// The add button opens a dialog; its negative button starts the scanner.
		main.findViewById(R.id.btn_fragment_top_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.phone_zxing_negativeButton).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		// The scanner is started with the extra "static" set to "creat", meaning it should create
		// an order.
		assertEquals("creat", scan.getStringExtra("static"));

		// the camera reads the courier's code
		CaptureActivity.scanText = courier.id;
		// The scanner's static scanText is set before it is built, so it reads the courier's id.
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		});
		// The capture screen closes once the order is placed, and its toast reports success.
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());

		// Pause then resume, as on returning from the scanner, so the list loads the new order.
		controller.pause().resume();
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.track_order_list);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getRefreshableView().getAdapter() != null && orders(list).getCount() > 0;
			}
		});
		C_Orders first = (C_Orders) orders(list).getItem(0);
		assertEquals("李师傅", first.getCourierName());
		// The server holds exactly one order for the customer, so the scan made only one.
		assertEquals(1, ServerState.ordersOf(u.id).size());
	}
}
