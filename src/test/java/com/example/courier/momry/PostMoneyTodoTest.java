/*
 * Covers withdrawals from PostMoney, after income is booked for a courier on the stub server.
 * PostMoney shows the balance and the money lines, and its pick-up button opens PostMoneyTodo.
 * PostMoneyTodo checks the amount against the balance and passes it on to
 * C_MotifyUserPageActivity, where a password confirms it and the server lowers the balance.
 * Amounts are booked in fen and shown in yuan with two decimals, so 5000 shows as ￥50.00. The last
 * case checks that list paging holds up through pulls and a pause and resume.
 */
package com.example.courier.momry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.Pulls;
import com.example.courier.bean.DayBook;
import com.example.courier.login.C_MotifyUserPageActivity;
import com.example.courierapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class PostMoneyTodoTest {

	@Test
	public void withdrawsWithinTheBalanceAndIsRefusedAboveIt() throws Exception {
		final ServerState.Courier c = CmainFixture.courier();
		ServerState.book(c, 5000, "订单收入", null);
		PostMoney money = Robolectric.buildActivity(PostMoney.class).setup().get();
		final TextView balance = (TextView) money.findViewById(R.id.c_money_text);
		Await.until(() -> "￥50.00".equals(balance.getText().toString()));
		ListView list = ((PullToRefreshListView) money.findViewById(R.id.c_money_list)).getRefreshableView();
		// Header and footer views count in the adapter, so they are subtracted to leave only money
		// lines.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		money.findViewById(R.id.c_money_pipck_up).performClick();
		Intent todoIntent = shadowOf(money).getNextStartedActivity();
		PostMoneyTodo todo = Robolectric.buildActivity(PostMoneyTodo.class, todoIntent).setup().get();
		EditText amount = (EditText) todo.findViewById(R.id.c_post_moneys_edit);
		amount.setText("60");
		todo.findViewById(R.id.btn_c_post_money).performClick();
		// 60 is above the 50.00 balance, so the refusal toast is read straight after the click,
		// with no wait and no next screen.
		assertEquals("余额不足，请重新设置提取金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(todo).getNextStartedActivity());

		// 30 is within the balance, and it is passed on as typed in the "price" extra.
		amount.setText("30");
		todo.findViewById(R.id.btn_c_post_money).performClick();
		Intent confirm = shadowOf(todo).getNextStartedActivity();
		assertEquals("30", confirm.getStringExtra("price"));
		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class, confirm).setup().get();
		((EditText) page.findViewById(R.id.c_motify_input_2)).setText("pwd123");
		page.findViewById(R.id.c_motify_btn).performClick();
		// 5000 minus 3000 fen leaves 2000; the balance drops only once the server handles the
		// confirmed withdrawal, so it is polled.
		Await.until(() -> c.balance == 2000);
	}

	@Test
	public void theWholeBalanceCanBeWithdrawn() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		ServerState.book(c, 110, "订单收入", null);
		PostMoney money = Robolectric.buildActivity(PostMoney.class).setup().get();
		final TextView balance = (TextView) money.findViewById(R.id.c_money_text);
		Await.until(() -> "￥1.10".equals(balance.getText().toString()));
		money.findViewById(R.id.c_money_pipck_up).performClick();
		PostMoneyTodo todo = Robolectric.buildActivity(PostMoneyTodo.class, shadowOf(money).getNextStartedActivity())
				.setup().get();
		((EditText) todo.findViewById(R.id.c_post_moneys_edit)).setText("1.10");
		todo.findViewById(R.id.btn_c_post_money).performClick();
		Intent confirm = shadowOf(todo).getNextStartedActivity();
		assertEquals("1.10", confirm.getStringExtra("price"));
		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class, confirm).setup().get();
		((EditText) page.findViewById(R.id.c_motify_input_2)).setText("pwd123");
		page.findViewById(R.id.c_motify_btn).performClick();
		// 110 minus 110 fen leaves 0.
		Await.until(() -> c.balance == 0);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String moneyAt(ListView list, int row) {
		// Adapter positions start after the header views, so row k sits at the header count plus
		// k.
		return ((DayBook) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).getAccountMony();
	}

	@Test
	public void theMoneyListPagesFollowEachOtherAfterPullsAndAWithdrawal() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		// 801 lines, newest first: the line at row k holds 801 - k fen
		for (int n = 1; n <= 801; n++) {
			// 801 lines is one more than two pages of 400, so a further page exists and the second
			// pull up never reaches the end.
			ServerState.book(c, n, "订单收入", null);
		}
		ActivityController<PostMoney> shown = Robolectric.buildActivity(PostMoney.class).setup();
		PullToRefreshListView pulled = (PullToRefreshListView) shown.get().findViewById(R.id.c_money_list);
		final ListView list = pulled.getRefreshableView();
		// The first page holds 400 lines.
		Await.until(() -> list.getAdapter() != null && rows(list) == 400);

		Pulls.pull(pulled, false);
		Await.until(() -> rows(list) == 800);
		// A pull down reloads the first page, so the list drops back to 400 rows.
		Pulls.pull(pulled, true);
		Await.until(() -> rows(list) == 400);
		Pulls.pull(pulled, false);
		Await.until(() -> rows(list) == 800);
		// back from the withdrawal screen: the list comes back as its first page
		shown.pause().resume();
		// After the resume the next pull up must again give rows 400 to 799, which are checked by
		// value below.
		Await.until(() -> rows(list) == 400);
		Pulls.pull(pulled, false);
		Await.until(() -> rows(list) == 800);
		for (int k = 0; k < 800; k++) {
			// Row 0 holds 801 and row 799 holds 2, so no line is skipped or repeated across the
			// two pages.
			assertEquals(String.valueOf(801 - k), moneyAt(list, k));
		}
	}
}
