/*
 * Tests the screen that edits one express bill. setUp stores a bill in ServerState and hands a
 * matching ExpressBill to the screen through the static IntentObj before building it, because the
 * screen is built without intent extras. One test edits and saves the bill, then reads the
 * server's own record. The other starts tracking and checks the company code and bill number it
 * passes on.
 */
package com.example.courierapp.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.tool.Show_web_excpress;
import com.example.courierapp.tool.ToolsFixture;
import com.example.courierapp.utils.IntentObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class ModityExcpressTest {
	/**
	 * The server's own record; the tests read its fields after a save to see what the server
	 * changed.
	 */
	private ServerState.ExpressBill stored;
	/**
	 * Built at the end of setUp, after IntentObj holds the bill.
	 */
	private ModityExcpress screen;

	/** One of the customer's express bills (顺丰速运, company id "1"), held for the edit screen. */
	@Before
	public void setUp() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		synchronized (ServerState.class) {
			stored = new ServerState.ExpressBill();
			stored.id = ServerState.newId("E");
			stored.ownerId = u.id;
			stored.companyId = "1";
			stored.billNum = "SF3000000001";
			stored.sender = u.name;
			stored.receiver = "张三";
			stored.estimatePrice = "10";
			stored.createTime = ServerState.now();
			ServerState.EXPRESS_BILLS.put(stored.id, stored);
		}
		ExpressBill bill = new ExpressBill();
		bill.setExpressBillId(stored.id);
		bill.setCompanyId("1");
		bill.setCompanyName("顺丰速运");
		bill.setExpressBillNum(stored.billNum);
		bill.setSender(stored.sender);
		bill.setReceiver(stored.receiver);
		bill.setEstimatePrice(stored.estimatePrice);
		// Must be set before the screen is built below, since the screen reads the bill from here.
		IntentObj.setExpressBill(bill);
		// The screen is built without an intent, so the bill reaches it only through IntentObj.
		screen = Robolectric.buildActivity(ModityExcpress.class).setup().get();
	}

	@Test
	public void savesTheEditedBill() throws Exception {
		// The receiver field is filled from the handed bill.
		assertEquals("张三", ((EditText) screen.findViewById(R.id.come_input)).getText().toString());
		((EditText) screen.findViewById(R.id.code_input)).setText("SF3000000009");
		((EditText) screen.findViewById(R.id.money_input)).setText("15");
		screen.findViewById(R.id.b_add_excpress_btn).performClick();
		// The screen closes after the server answers, so the test waits before checking the toast
		// and the record.
		Await.until(() -> screen.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The edit is saved to the server's record, not only kept in the screen's bill.
		assertEquals("SF3000000009", stored.billNum);
		assertEquals("15", stored.estimatePrice);
	}

	@Test
	public void tracksTheBillByItsCompanyCode() {
		// On this screen, the app_save_text view starts tracking rather than saving.
		screen.findViewById(R.id.app_save_text).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Show_web_excpress.class.getName(), started.getComponent().getClassName());
		// Company id "1" is passed on as the code "shunfeng".
		assertEquals("shunfeng", started.getStringExtra("com"));
		assertEquals("SF3000000001", started.getStringExtra("billid"));
	}
}
