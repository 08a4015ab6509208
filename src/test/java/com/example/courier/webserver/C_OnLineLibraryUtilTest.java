/*
 * Calls C_OnLineLibraryUtil against the in-process stub server and checks the answers it delivers
 * through its HttpCallBack. Recorder turns each callback into an array of its name and arguments
 * and pushes it onto a blocking queue. reply() takes the next entry, waiting a bounded time, and
 * checks its name. Each test makes one call, reads its reply, then makes the next, so replies pair
 * with calls in FIFO order. Server-side data (couriers, customers, orders, bookings) is created
 * directly through ServerState rather than through the app.
 */
package com.example.courier.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;
import server.SmsGateway;
import server.StubServer;
import android.app.Activity;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class C_OnLineLibraryUtilTest {

	/**
	 * Callbacks can arrive on another thread; the blocking queue hands them to the test thread.
	 * Each entry is {name, arg1, arg2, ...}.
	 */
	private final LinkedBlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();
	private C_OnLineLibraryUtil online;

	@Before
	public void setUp() {
		// A running stub server is needed before any call is made.
		StubServer.startInProcess();
		// A created Activity serves as the context the util is built with.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		online = new C_OnLineLibraryUtil(activity);
		online.setHttpCallBack(new Recorder());
	}

	/** The next callback: its name and arguments (bounded wait). */
	private Object[] reply(String name) throws InterruptedException {
		// Returns null after 10 s with no callback, which the next assertion reports with the call
		// name.
		Object[] r = replies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply for " + name, r);
		// A reply to a different call arriving first fails here rather than being misread.
		assertEquals(name, r[0]);
		return r;
	}

	private static String phone() {
		// "139" plus eight zero-padded random digits: for example 0.00123 × 1e8 = 123000, which
		// gives "13900123000". The product is below 1e8, so it always fits in eight digits, and
		// each test normally gets a fresh number.
		return "139" + String.format("%08d", (int) (Math.random() * 1e8));
	}

	private ServerState.Courier courier(String pwd) {
		// Registers the courier with company "1", and the audit call approves it, so login reports
		// auditStatus "1".
		ServerState.Courier c = ServerState.addCourier(phone(), pwd, "王师傅", "1", "110101199001011234", "北京", "wang@pay");
		ServerState.audit(c, true, null);
		return c;
	}

	@Test
	public void loginGivesTheCourierOrWrongPassword() throws Exception {
		ServerState.Courier c = courier("secret1");
		online.login(c.phone, "secret1");
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) reply("userLogin")[1];
		// The login map holds Integer codes: 1 for success here, and 4 for the wrong password
		// below.
		assertEquals(1, info.get("loginState"));
		assertEquals(c.id, info.get("courierId"));
		assertEquals("顺丰速运", info.get("companyName"));
		assertEquals("1", info.get("auditStatus"));

		online.login(c.phone, "wrong");
		@SuppressWarnings("unchecked")
		Map<String, Object> failed = (Map<String, Object>) reply("userLogin")[1];
		assertEquals(4, failed.get("loginState"));
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		String phone = phone();
		// The stub records the code it sends; the reply "1" means it was sent.
		online.sendRegisterVerificationCode(phone, "1");
		assertEquals("1", reply("sendRegisterVerificationCode")[1]);
		// "000000x" is not the sent code, so registration answers loginState "6"; the register map
		// holds Strings, unlike the login map.
		online.register("小李", phone, "pwd123", "2", "110101199001011234", "000000x", "li@pay");
		@SuppressWarnings("unchecked")
		Map<String, Object> wrong = (Map<String, Object>) reply("userRegister")[1];
		assertEquals("6", wrong.get("loginState"));
		// SmsGateway.lastCode returns the code just sent to this phone, so this attempt succeeds.
		online.register("小李", phone, "pwd123", "2", "110101199001011234", SmsGateway.lastCode(phone), "li@pay");
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (Map<String, Object>) reply("userRegister")[1];
		assertEquals("1", info.get("loginState"));
		// A newly registered courier starts unaudited, with status "0".
		assertEquals("0", ServerState.courierByPhone(phone).auditStatus);
	}

	@Test
	public void billNumbersAreAddedToAnOrderAndListed() throws Exception {
		ServerState.Courier c = courier("secret1");
		ServerState.Customer u = ServerState.addCustomer(phone(), "p", "张三");
		ServerState.Order o = ServerState.addOrder(u.id, c.id, "北京市海淀区", null);
		online.addEwsToOrder(c.id, o.id, "880001");
		assertEquals("1", reply("addEwsToOrder")[1]);
		// A lower-cased courier id is still accepted for the same courier.
		online.addEwsToOrder(c.id.toLowerCase(), o.id, "880002");
		assertEquals("1", reply("addEwsToOrder")[1]);
		online.getEwListOfOrder(o.id, "20", "1");
		Object[] r = reply("getEwListOfOrder");
		// The callback's arguments are code, last, count and list, so r[3] is the count "2" and
		// r[4] holds the bill numbers in the order they were added.
		assertEquals("1", r[1]);
		assertEquals("2", r[3]);
		List<String> expected = new ArrayList<String>();
		expected.add("880001");
		expected.add("880002");
		assertEquals(expected, r[4]);
	}

	@Test
	public void encashTakesMoneyFromTheBalanceAndTheDaybookShowsIt() throws Exception {
		ServerState.Courier c = courier("secret1");
		// Books 5000 to the courier's balance as order income.
		ServerState.book(c, 5000, "订单收入", null);
		online.encash(c.id, "secret1", 9000);
		// 9000 exceeds the 5000 balance, so encash answers "7" and nothing is taken.
		assertEquals("7", reply("encash")[1]);
		online.encash(c.id, "secret1", 2000);
		assertEquals("1", reply("encash")[1]);
		online.getDaybook(c.id, 400, 1);
		Object[] r = reply("getDaybook");
		assertEquals("1", r[1]);
		// The balance is 5000 − 2000 = 3000, passed as a String in the callback's fifth slot.
		assertEquals("3000", r[4]);
		@SuppressWarnings("unchecked")
		ArrayList<DayBook> book = (ArrayList<DayBook>) r[3];
		assertEquals(2, book.size());
		// The daybook has two entries, the income and the withdrawal, with the withdrawal first,
		// as "-2000".
		assertEquals("-2000", book.get(0).getAccountMony());
	}

	@Test
	public void courierRatesAreSetAndReadBack() throws Exception {
		ServerState.Courier c = courier("secret1");
		// Fares are sent in hundredths: "1150" and "600" are read back below as "11.50" and
		// "6.00".
		online.setRateOfCourier(c.id, "44", "1150", "600");
		assertEquals("1", reply("setRateOfCourier")[1]);
		online.getRateOfCourier(c.id);
		Object[] r = reply("getRateOfCourier");
		@SuppressWarnings("unchecked")
		ArrayList<C_Rates> rates = (ArrayList<C_Rates>) r[2];
		// Only the one province this courier set comes back, and its name is resolved from id "44"
		// to "广东省".
		assertEquals(1, rates.size());
		assertEquals("广东省", rates.get(0).getName());
		assertEquals("11.50", rates.get(0).getMyfirstRate());
		assertEquals("6.00", rates.get(0).getMyextendRate());
	}

	/** Records each callback with its arguments. */
	private class Recorder extends C_OnLineLibraryUtil.HttpCallBack {
		/**
		 * The varargs array is queued as is: r[0] is the callback name and the rest are its
		 * arguments in callback order.
		 */
		private void put(Object... r) {
			replies.add(r);
		}

		/**
		 * Every callback is recorded, including ones no test expects, so an unexpected one
		 * surfaces as a name mismatch in reply() instead of going unnoticed.
		 */
		public void userLogin(Map<String, Object> loginInfo) { put("userLogin", loginInfo); }
		public void userRegister(Map<String, Object> registerInfo) { put("userRegister", registerInfo); }
		public void sendRegisterVerificationCode(String s) { put("sendRegisterVerificationCode", s); }
		public void checkRegisterVerificationCode(String s) { put("checkRegisterVerificationCode", s); }
		public void reaudit(String s) { put("reaudit", s); }
		public void sendFindPasswordVerificationCode(String s) { put("sendFindPasswordVerificationCode", s); }
		public void setNewPasswordByVerificationCode(String s) { put("setNewPasswordByVerificationCode", s); }
		public void getUserInfo(String code, C_UserInfo user) { put("getUserInfo", code, user); }
		public void modifyPassword(String s) { put("modifyPassword", s); }
		public void modifyName(String s) { put("modifyName", s); }
		public void modifyHeadPicture(String s) { put("modifyHeadPicture", s); }
		public void getContactBillList(String code, String last, ArrayList<C_Billbean> l) { put("getContactBillList", code, last, l); }
		public void refuseContactBill(String s) { put("refuseContactBill", s); }
		public void getRateOfCompany(String code, ArrayList<C_Rates> l) { put("getRateOfCompany", code, l); }
		public void getRateOfCourier(String code, ArrayList<C_Rates> l) { put("getRateOfCourier", code, l); }
		public void setRateOfCourier(String s) { put("setRateOfCourier", s); }
		public void getContactBill(String code, C_BillInfo b) { put("getContactBill", code, b); }
		public void getExpressList(String code, List<C_Express> l) { put("getExpressList", code, l); }
		public void getExpressBillListByContact(String code, String last, ArrayList<ExpressBill> l) { put("getExpressBillListByContact", code, last, l); }
		public void getCourierInfo(String code, UserInfo u) { put("getCourierInfo", code, u); }
		public void getContactBills(String code, ArrayList<String> l) { put("getContactBills", code, l); }
		public void encash(String s) { put("encash", s); }
		public void setOrderMoney(String s) { put("setOrderMoney", s); }
		public void modifyAlipayAccount(String s) { put("modifyAlipayAccount", s); }
		public void getEaseToken(String s) { put("getEaseToken", s); }
		public void addEwsToOrder(String s) { put("addEwsToOrder", s); }
		public void deleteEwFromOrder(String s) { put("deleteEwFromOrder", s); }
		public void modifyEwOfOrder(String s) { put("modifyEwOfOrder", s); }
		public void planOrder(String s) { put("planOrder", s); }
		public void getOrderList(String code, String last, ArrayList<C_Orders> l) { put("getOrderList", code, last, l); }
		public void cancelOrder(String s) { put("cancelOrder", s); }
		public void getDaybook(String code, String last, ArrayList<DayBook> l, String balance) { put("getDaybook", code, last, l, balance); }
		public void getEwListOfOrder(String code, String last, String count, List<String> l) { put("getEwListOfOrder", code, last, count, l); }
		public void getPrizableOrderList(String code, String last, String total, ArrayList<String> l) { put("getPrizableOrderList", code, last, total, l); }
		public void scrapePrize(String code, String comments) { put("scrapePrize", code, comments); }
		public void getUserStatus(String s) { put("getUserStatus", s); }
		public void getOrder(String code, C_Orders o) { put("getOrder", code, o); }
		public void registers(String code, String id) { put("registers", code, id); }
		public void modifyIdNumber(String s) { put("modifyIdNumber", s); }
		public void modifyHoldingIdCardPicture(String s) { put("modifyHoldingIdCardPicture", s); }
	}
}
