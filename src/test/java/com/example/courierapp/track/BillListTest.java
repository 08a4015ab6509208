/*
 * Follows bills from the main screen's bill tool through the trace result to the bill edit screen
 * and back. The bills of a customer's order are listed in an expandable list grouped by day. The
 * test adds two bill numbers to an order and opens the bill list. It checks the grouping and opens
 * the second bill's trace, then changes its receiver. After the list screen resumes and reloads,
 * the test finds the new receiver in a new adapter.
 */
package com.example.courierapp.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.example.courierapp.Await;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.tool.ToolsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class BillListTest {

	@Test
	public void listsTheOrderBillsByDayAndShowsAnEdit() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		ServerState.Courier c = ServerState.addCourier(ToolsFixture.phone("136"), "pwd123", "王师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(c, true, null);
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "朝阳路1号", "");
		// The two numbers are added under the ServerState lock, since the stub server reads the
		// same order.
		synchronized (ServerState.class) {
			o.ewNumbers.add("SF4000000001");
			o.ewNumbers.add("SF4000000002");
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_top_radioGroup)).check(R.id.radio_sence);
		// Runs the work the tab switch posted, so the tool buttons exist before one is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tool_bills).performClick();
		ActivityController<BillList> controller = Robolectric.buildActivity(BillList.class,
				shadowOf(main).getNextStartedActivity()).setup();
		BillList screen = controller.get();
		final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.b_bill_list);
		// The adapter is set only when the bills have loaded, so the test waits for it.
		Await.until(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter bills = list.getExpandableListAdapter();
		assertEquals(1, bills.getGroupCount());
		// Groups are keyed by the first ten characters of ServerState.now(), the day the bills
		// were made, so both bills fall into one group.
		assertEquals(ServerState.now().substring(0, 10), bills.getGroup(0));
		assertEquals(2, bills.getChildrenCount(0));
		assertEquals("SF4000000001", ((ExpressBill) bills.getChild(0, 0)).getExpressBillNum());

		// the second bill: flat position 2 once its day is open
		list.expandGroup(0);
		// In the open list, the group header is flat position 0, the first bill is 1 and the
		// second bill is 2; the id passed is the child index 1.
		list.performItemClick(bills.getChildView(0, 1, false, null, list), 2, 1);
		Intent trace = shadowOf(screen).getNextStartedActivity();
		assertEquals("B", trace.getStringExtra("from"));
		// The company code "shunfeng" comes from the courier's company id "1".
		assertEquals("shunfeng", trace.getStringExtra("company"));
		assertEquals("SF4000000002", trace.getStringExtra("billid"));
		TraceResult result = Robolectric.buildActivity(TraceResult.class, trace).setup().get();
		result.findViewById(R.id.add_btn).performClick();
		final ModityExcpress edit = Robolectric.buildActivity(ModityExcpress.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.come_input)).setText("赵六");
		edit.findViewById(R.id.b_add_excpress_btn).performClick();
		// The edit screen closes only after the save succeeds, so the test waits for that.
		Await.until(() -> edit.isFinishing());

		// back on the list, which loads again
		controller.pause().resume();
		// Waits for a different adapter, not just a non-null one, because the old adapter stays
		// set until the reload finishes.
		Await.until(() -> list.getExpandableListAdapter() != bills);
		assertEquals("赵六", ((ExpressBill) list.getExpandableListAdapter().getChild(0, 1)).getReceiver());
	}
}
