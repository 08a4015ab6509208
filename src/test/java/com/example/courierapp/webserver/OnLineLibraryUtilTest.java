/*
 * Tests the client's web calls against the in-process stub server. The calls cover login,
 * register, couriers near a point, booking and listing orders, price and payment, place search,
 * bill company detection and tracing. Each call answers through one HttpCallBack, so setUp
 * installs a dynamic proxy that puts the callback's method name and arguments into a blocking
 * queue. reply() takes the next entry and checks its name. Some checks also post directly as the
 * courier's client or open the tracking page URL, to see the server's view of the same data.
 */
package com.example.courierapp.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.courier.bean.C_Orders;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.ServerState;
import server.SmsGateway;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnLineLibraryUtilTest {

	/**
	 * The callbacks may come from other threads, so a blocking queue holds them and the test waits
	 * on it.
	 */
	private final LinkedBlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();
	private OnLineLibraryUtil online;

	@Before
	public void setUp() {
		StubServer.startInProcess();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		online = new OnLineLibraryUtil(activity);
		// records every callback: its name and arguments
		online.setHttpCallBack((OnLineLibraryUtil.HttpCallBack) Proxy.newProxyInstance(
				OnLineLibraryUtil.HttpCallBack.class.getClassLoader(),
				new Class<?>[] { OnLineLibraryUtil.HttpCallBack.class }, (proxy, m, args) -> {
					// Every callback method ends up here; it stores the method name and the
					// argument array and returns null.
					replies.add(new Object[] { m.getName(), args });
					return null;
				}));
	}

	/** The arguments of the next callback, which must be the named one (bounded wait). */
	private Object[] reply(String name) throws InterruptedException {
		// Waits at most ten seconds, so a missing callback fails the test with a message instead
		// of hanging.
		Object[] r = replies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply for " + name, r);
		assertEquals(name, r[0]);
		// Holds the callback's arguments, so the results start at index 0.
		return (Object[]) r[1];
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> map(String name) throws InterruptedException {
		// For callbacks whose first argument is a result map.
		return (Map<String, Object>) reply(name)[0];
	}

	private static String phone() {
		// "138" plus the random number padded to 8 digits; 0.01234 gives 1234000, padded to
		// 01234000, giving the phone 13801234000.
		return "138" + String.format("%08d", (int) (Math.random() * 1e8));
	}

	private static ServerState.Courier courier(String city) {
		// Every courier made here has company "1" and is approved at once, so it can be found and
		// booked.
		ServerState.Courier c = ServerState.addCourier(phone(), "pwd123", "王师傅", "1", "110101199001011234", city, "w@pay");
		ServerState.audit(c, true, null);
		return c;
	}

	/** A request of the courier's client (C_OnLineLibraryUtil's protocol). */
	private static JSONObject courierRequest(String method, String form) throws Exception {
		// Builds the URL for the named method under the courier client's path, so the server's
		// answer to the courier side can be read.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.courier.example/courier/" + method).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The form body is sent as UTF-8. Reading the input stream then sends the request and
		// returns the JSON reply.
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	private String book(ServerState.Customer u, ServerState.Courier c) throws Exception {
		online.newOrder(u.id, c.id, "b0002", "王府井大街1号", "0", "易碎", 39.915, 116.411);
		Object[] r = reply("newOrder");
		// "1" means the booking worked; the second argument is the new order id.
		assertEquals("1", r[0]);
		return (String) r[1];
	}

	@Test
	public void loginAndItsFailureCodes() throws Exception {
		ServerState.Customer u = ServerState.addCustomer(phone(), "pwd123", "小李");
		online.login(phone(), "pwd123");
		// A phone that was never registered gets loginState 5.
		assertEquals(5, map("userLogin").get("loginState"));
		online.login(u.phone, "wrong1");
		// The right phone with a wrong password gets 4.
		assertEquals(4, map("userLogin").get("loginState"));
		online.login(u.phone, "pwd123");
		Map<String, Object> info = map("userLogin");
		// Here loginState comes back as the number 1, while the register test reads string states.
		assertEquals(1, info.get("loginState"));
		assertEquals(u.id, info.get("userId"));
		assertEquals("小李", info.get("name"));
	}

	@Test
	public void registerWithTheLoggedCode() throws Exception {
		String phone = phone();
		online.sendRegisterVerificationCode(phone, "1");
		assertEquals("1", reply("sendRegisterVerificationCode")[0]);
		online.register("小王", phone, "pwd123", "000000x");
		// A wrong code gives loginState "6", and the phone stays free to register.
		assertEquals("6", map("userRegister").get("loginState"));
		// SmsGateway.lastCode gives the code the server sent, so this register must work.
		online.register("小王", phone, "pwd123", SmsGateway.lastCode(phone));
		assertEquals("1", map("userRegister").get("loginState"));
		online.sendRegisterVerificationCode(phone, "1");
		// A code request for a phone that is already registered answers "4".
		assertEquals("4", reply("sendRegisterVerificationCode")[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void couriersNearAPointAreTheApprovedOnesOfTheCity() throws Exception {
		ServerState.Courier here = courier("北京市");
		ServerState.Courier away = courier("上海");
		// Not audited, of company "2" and of city 北京; it must not be listed.
		ServerState.Courier inReview = ServerState.addCourier(phone(), "p", "赵", "2", "1", "北京", "null");
		online.getCouriersOfLocation(null, "北京", "39.915", "116.411");
		// The locate call answers through the getCouriersOfExpressUnit callback.
		Object[] r = reply("getCouriersOfExpressUnit");
		assertEquals("1", r[0]);
		String ids = "";
		for (Couriers c : (List<Couriers>) r[1]) {
			// A trailing comma follows every id, so contains(id + ",") matches a whole id, not a
			// prefix of a longer one.
			ids += c.getId() + ",";
		}
		assertTrue(ids.contains(here.id + ","));
		assertTrue(!ids.contains(away.id) && !ids.contains(inReview.id));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aBookedOrderIsListedForTheCustomerAndTheCourier() throws Exception {
		ServerState.Customer u = ServerState.addCustomer(phone(), "pwd123", "小李");
		ServerState.Courier c = courier("北京");
		String orderId = book(u, c);
		// Status filter "94", page size 10, page 1; the order list comes as the third argument.
		online.getOrderList(u.id, "94", 10, 1);
		Object[] r = reply("getOrderList");
		assertEquals("1", r[0]);
		C_Orders order = ((List<C_Orders>) r[2]).get(0);
		assertEquals(orderId, order.getOrderId());
		assertEquals("王府井大街1号", order.getFetchAddress());
		assertEquals("顺丰速运", order.getCourierCompanyName());
		online.getOrder(u.id, orderId);
		r = reply("getOrder");
		assertEquals("1", r[0]);
		assertEquals("0", ((C_Orders) r[1]).getStatus());
		// The logo URL is built from the company code of the courier's company.
		assertEquals("/logo/shunfeng.png", ((C_Orders) r[1]).getCourierCompanyLogoUrl());
		// The same order as the courier's client sees it, with the customer's name in userName.
		JSONObject list = courierRequest("getOrderList", "accountId=" + c.id + "&status=94&pageSize=9&page=1");
		assertEquals(orderId, list.getJSONArray("orders").getJSONObject(0).getString("orderId"));
		assertEquals("小李", list.getJSONArray("orders").getJSONObject(0).getString("userName"));
	}

	@Test
	public void setMoneyThenPayCash() throws Exception {
		ServerState.Customer u = ServerState.addCustomer(phone(), "pwd123", "小李");
		String orderId = book(u, courier("北京"));
		online.setOrderMoney(u.id, orderId, "abc");
		// A price that is not a number is refused with "7".
		assertEquals("7", reply("setOrderMoney")[0]);
		online.setOrderMoney(u.id, orderId, "1250");
		assertEquals("1", reply("setOrderMoney")[0]);
		online.payOrder(u.id, orderId, "1");
		// Paying with way "1" here answers "9"; paying with "0" below succeeds.
		assertEquals("9", reply("payOrder")[0]);
		online.payOrder(u.id, orderId, "0");
		assertEquals("1", reply("payOrder")[0]);
		online.getOrder(u.id, orderId);
		Object[] r = reply("getOrder");
		assertEquals("1", r[0]);
		C_Orders order = (C_Orders) r[1];
		// After the price is set and paid in cash, the order's status is "3", and its price is
		// read back as the number 1250.
		assertEquals("3", order.getStatus());
		assertEquals(1250, order.getOrderMoney());
		assertEquals("易碎", order.getComments());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void placeSearchNearAPointAndByName() throws Exception {
		online.getPoiFromBaidu("39.915,116.411");
		Object[] r = reply("getPoiFromBaidu");
		// The place search reports "0" when it works, not "1".
		assertEquals("0", r[0]);
		BaiduPoiBean first = ((List<BaiduPoiBean>) r[1]).get(0);
		assertEquals("王府井百货大楼", first.getName());
		assertEquals("39.915", String.valueOf(first.getLat()));
		online.searchPlace("上海", "广场", "0");
		r = reply("searchPlace");
		assertEquals("0", r[0]);
		// Searching 广场 in 上海 finds only 人民广场.
		assertEquals(1, ((List<BaiduPoiBean>) r[1]).size());
		assertEquals("人民广场", ((List<BaiduPoiBean>) r[1]).get(0).getName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void autoDetectAndTraceOfABillNumberACourierAdded() throws Exception {
		ServerState.Customer u = ServerState.addCustomer(phone(), "pwd123", "小李");
		ServerState.Courier c = courier("北京");
		String orderId = book(u, c);
		// A random 12-digit number from 100000000000 to 199999999999, so it is new to the server.
		String num = String.valueOf(100000000000L + (long) (Math.random() * 1e11));
		online.auto(num);
		// Before any courier adds the number, detection finds no company.
		assertEquals(0, ((List<ComapnyBean>) reply("auto")[0]).size());
		assertEquals("1", courierRequest("addEwsToOrder", "accountId=" + c.id + "&orderId=" + orderId + "&ewNumber=" + num).getString("code"));
		online.auto(num);
		// Once the courier adds the number to the order, detection names the courier's company.
		assertEquals("shunfeng", ((List<ComapnyBean>) reply("auto")[0]).get(0).getComCode());
		online.queryOrder("shunfeng", num);
		Object[] r = reply("query");
		// Code "200" with trace items, then the number and the company code as the fourth and
		// fifth arguments.
		assertEquals("200", r[0]);
		assertEquals(num, r[3]);
		assertEquals("shunfeng", r[4]);
		TraceItemBean first = ((List<TraceItemBean>) r[2]).get(0);
		// The first trace entry is dated at the order's write time and names the courier.
		assertEquals(ServerState.order(orderId).writeTime, first.getTime());
		assertTrue(first.getContext().contains("王师傅"));
		online.queryOrder("yuantong", num);
		// The same number under another company gets "201".
		assertEquals("201", reply("query")[0]);
		// the web page variant shows the same trace
		URL page = new URL("http://m.kuaidi100.com/result.jsp?com=shunfeng&nu=" + num);
		// The tracking page for the same number holds the first entry's text.
		assertTrue(new String(page.openStream().readAllBytes(), "UTF-8").contains(first.getContext()));
	}
}
