/*
 * Imitates a finger pulling a pull-to-refresh list. The list is first scrolled to the end the pull
 * starts from, then a down, sixty moves and an up are sent straight to the view. The method
 * returns only after the refresh has started and then finished. The caller then only waits for the
 * rows that the refresh loads.
 */
package com.example.courier;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.courierapp.Await;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Test aid: a finger pulling a pull-to-refresh list down from its top or up from its bottom. */
public final class Pulls {
	private Pulls() {
	}

	/** Pulls the list down (down true) or up past its header or footer, lets go, and waits until the refresh closes. */
	public static void pull(PullToRefreshBase<? extends AbsListView> view, boolean down) throws Exception {
		AbsListView list = view.getRefreshableView();
		// Only a ListView reports footers. For any other AbsListView the count is taken as zero.
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		// Selects the first row for a pull down, or the last data row, skipping footers, for a
		// pull up. The library only lets the pull begin at that end of the list.
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1 - footers);
		// Measures and lays out again with the list's current size, so the new selection takes
		// effect before any touch event arrives.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// The touch starts 5 pixels inside the top or bottom edge.
		float y = down ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Sixty steps of 10 pixels move the finger 600 pixels in all. Each step's event time is
		// one millisecond after the one before.
		for (int step = 1; step <= 60; step++) {
			y += down ? 10 : -10;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + step, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 61, MotionEvent.ACTION_UP, x, y, 0));
		// Fails at once if releasing the finger did not start a refresh.
		assertTrue(view.isRefreshing());
		Await.until(() -> !view.isRefreshing());
	}
}
