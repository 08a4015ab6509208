package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ServerState.Company;
import server.ServerState.Courier;
import server.ServerState.Customer;
import server.ServerState.ExpressBill;
import server.ServerState.Order;
import server.StubServer.Request;

/**
 * The customer side of the replacement server (stubs/server), reached through StubServer:
 * - api.courier.example/customer/&lt;method&gt;: one method per request of
 *   com.example.courierapp.webserver.OnLineLibraryUtil, parameters under the client's argument names,
 *   replies with "code" (1 = done; the other values as the customer screens read them);
 * - api.map.example/place/search: the place search (CustomerPlaces);
 * - api.track.example/autonumber, /query and m.kuaidi100.com/result.jsp: company detection and
 *   trace records of bill numbers (CustomerTracking);
 * - courierapp.example/privacy: the terms page, a plain page.
 * Orders, couriers and bills are ServerState's, the ones the courier side sees.
 */
public final class CustomerEndpoints {

	private CustomerEndpoints() {
	}

	public static Object handle(Request r) {
		synchronized (ServerState.class) {
			if (r.host.equals("api.courier.example") && r.path.startsWith("/customer/")) {
				return handle(r.path.substring("/customer/".length()), r);
			} else if (r.host.equals("api.map.example") && r.path.equals("/place/search")) {
				return CustomerPlaces.search(r);
			} else if (r.host.equals("api.track.example") && r.path.equals("/autonumber")) {
				return CustomerTracking.auto(r.p("num"));
			} else if (r.host.equals("api.track.example") && r.path.equals("/query")) {
				return CustomerTracking.query(r.p("com"), r.p("nu"));
			} else if (r.host.equals("m.kuaidi100.com") && r.path.equals("/result.jsp")) {
				return CustomerTracking.page(r.p("com"), r.p("nu"));
			} else if (r.host.equals("courierapp.example") && r.path.equals("/privacy")) {
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务条款和隐私政策</title></head>"
						+ "<body><h3>服务条款和隐私政策</h3><p>使用本应用即表示同意本服务条款和隐私政策。</p></body></html>";
			}
			return null;
		}
	}

	static Map<String, Object> code(String code) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		return m;
	}

	private static boolean empty(String... values) {
		for (String v : values) {
			if (v == null || v.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}

	/** A whole number >= 0, or -1. */
	private static int amount(String v) {
		return v != null && v.matches("\\d{1,9}") ? Integer.parseInt(v) : -1;
	}

	/** One page of the items under the key, with "isLastPage", "totalNumber" and code "1" ("6" if empty). */
	private static Map<String, Object> page(String key, List<?> all, Request r) {
		int size = Math.max(1, amount(r.p("pageSize"))), page = Math.max(1, amount(r.p("page")));
		List<?> part = ServerState.page(all, size, page);
		Map<String, Object> m = code(part.isEmpty() ? "6" : "1");
		m.put("isLastPage", ServerState.isLastPage(all.size(), size, page));
		m.put("totalNumber", String.valueOf(all.size()));
		m.put(key, part);
		return m;
	}

	private static Object handle(String method, Request r) {
		String phone = r.p("phone");
		if ("login".equals(method)) {
			if (empty(phone, r.p("pwd"))) {
				return code("2");
			}
			Customer u = ServerState.customerByPhone(phone);
			if (u == null) {
				return code("5");
			}
			if (!u.pwd.equals(r.p("pwd"))) {
				return code("4");
			}
			if (!u.verified) {
				return code("6");
			}
			u.online = true;
			Map<String, Object> m = code("1");
			m.putAll(ServerState.customerJson(u));
			return m;
		} else if ("sendRegisterVerificationCode".equals(method)) {
			if (empty(phone)) {
				return code("2");
			}
			if (!ServerState.isPhone(phone)) {
				return code("5");
			}
			if (ServerState.customerByPhone(phone) != null) {
				return code("4");
			}
			SmsGateway.send(phone);
			return code("1");
		} else if ("sendFindPasswordVerificationCode".equals(method)) {
			Customer u = ServerState.customerByPhone(phone);
			if (!ServerState.isPhone(phone)) {
				return code("2");
			}
			if (u == null) {
				return code("4");
			}
			if (!u.verified) {
				return code("5");
			}
			SmsGateway.send(phone);
			return code("1");
		} else if ("register".equals(method)) {
			if (empty(phone, r.p("pwd"), r.p("nickName"), r.p("smsCode"))) {
				return code("2");
			}
			if (!ServerState.isPhone(phone)) {
				return code("5");
			}
			if (ServerState.customerByPhone(phone) != null) {
				return code("4");
			}
			if (!SmsGateway.check(phone, r.p("smsCode"))) {
				return code("6");
			}
			Map<String, Object> m = code("1");
			m.put("userId", ServerState.addCustomer(phone, r.p("pwd"), r.p("nickName")).id);
			return m;
		} else if ("setNewPasswordByVerificationCode".equals(method)) {
			if (empty(phone, r.p("smsCode"), r.p("newPwd"))) {
				return code("2");
			}
			Customer u = ServerState.customerByPhone(phone);
			if (u == null) {
				return code("4");
			}
			if (!SmsGateway.check(phone, r.p("smsCode"))) {
				return code("5");
			}
			u.pwd = r.p("newPwd");
			return code("1");
		} else if ("getUserStatus".equals(method)) {
			Courier c = ServerState.courier(r.p("courierId"));
			if (!ServerState.EASE_TOKENS.contains(r.p("emcKey"))) {
				return code("2");
			}
			Map<String, Object> m = code(c == null ? "5" : "1");
			m.put("status", c != null && c.online ? "online" : "offline");
			return m;
		} else if ("getRateOfCourierFromTheCity".equals(method)) {
			Courier c = ServerState.courier(r.p("courierId"));
			return c == null ? code("5") : rates(ServerState.ratesOf(c));
		} else if ("modifyExpressBill".equals(method)) {
			ExpressBill e = ServerState.EXPRESS_BILLS.get(r.p("expressBillId"));
			if (empty(r.p("billNum"))) {
				return code("2");
			}
			if (e == null) {
				return code("5");
			}
			if (ServerState.company(r.p("companyId")) != null) {
				e.companyId = r.p("companyId");
			}
			e.billNum = r.p("billNum");
			e.sender = r.p("sender") == null ? "" : r.p("sender");
			e.receiver = r.p("receiver") == null ? "" : r.p("receiver");
			e.estimatePrice = amount(r.p("price")) < 0 ? "0" : String.valueOf(amount(r.p("price")));
			e.comment = r.p("comment") == null ? "" : r.p("comment");
			return code("1");
		} else if ("getCouriersOfLocation".equals(method)) {
			List<Object> couriers = new ArrayList<Object>();
			String city = r.p("city") == null ? "" : r.p("city").replace("市", "").trim();
			for (Courier c : ServerState.COURIERS.values()) {
				if ("1".equals(c.auditStatus) && (city.length() == 0 || city.equals(c.city.replace("市", "").trim()))) {
					couriers.add(courierJson(c));
				}
			}
			Map<String, Object> m = code("1");
			m.put("couriers", couriers);
			return m;
		}
		// The requests below are made by a customer account.
		if (empty(r.p("accountId"))) {
			return code("2");
		}
		Customer u = ServerState.customer(r.p("accountId"));
		if (u == null) {
			return code("4");
		}
		Order o = ServerState.order(r.p("orderId"));
		if ("getOrder".equals(method) || "cancelOrder".equals(method)) {
			return CourierEndpoints.handle(method, r);
		} else if ("scrapePrize".equals(method)) {
			// a won coupon ("优惠券5元") goes to the customer's coupon balance
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) CourierEndpoints.handle(method, r);
			java.util.regex.Matcher yuan = java.util.regex.Pattern.compile("(\\d+)元").matcher(String.valueOf(m.get("comments")));
			if ("1".equals(m.get("code")) && yuan.find()) {
				u.couponBalance += Long.parseLong(yuan.group(1)) * 100;
			}
			return m;
		} else if ("setOrderMoney".equals(method) || "preparePayOrder".equals(method) || "payOrder".equals(method)) {
			if (o == null) {
				return code("5");
			}
			if (!o.userId.equals(u.id)) {
				return code("6");
			}
			if ("preparePayOrder".equals(method)) {
				Map<String, Object> m = code("1");
				m.putAll(ServerState.orderJson(o));
				return m;
			}
			if (!o.status.matches("[012]")) {
				return code("8");
			}
			if ("setOrderMoney".equals(method)) {
				if (amount(r.p("money")) <= 0) {
					return code("7");
				}
				o.orderMoney = amount(r.p("money"));
				return code("1");
			}
			if (o.orderMoney == null) {
				return code("7");
			}
			if ("1".equals(r.p("payType")) && !CustomerAlipay.isPaid(o.id)) {
				return code("9");
			}
			if (!"0".equals(r.p("payType")) && !"1".equals(r.p("payType"))) {
				return code("2");
			}
			ServerState.payOrder(o, r.p("payType"));
			return code("1");
		} else if ("newOrder".equals(method) || "newOrderQuickly".equals(method)) {
			Courier c = ServerState.courier(r.p("courierId"));
			boolean quick = "newOrderQuickly".equals(method);
			if (empty(r.p("courierId")) || (!quick && empty(r.p("fetchAddress")))) {
				return code("2");
			}
			if (c == null || !"1".equals(c.auditStatus)) {
				return code("5");
			}
			if (!quick && empty(r.p("poiUid"))) {
				return code("6");
			}
			o = ServerState.addOrder(u.id, c.id, r.p("fetchAddress"), r.p("comments"));
			if (!quick) {
				o.poiUid = r.p("poiUid");
				o.courierOnline = r.p("courierOnline");
				o.lat = Double.parseDouble(r.p("lat"));
				o.lng = Double.parseDouble(r.p("lng"));
			}
			Map<String, Object> m = code("1");
			m.put("orderId", o.id);
			m.put("courierId", c.id);
			return m;
		} else if ("getOrderList".equals(method)) {
			List<Object> orders = new ArrayList<Object>();
			for (Order each : ServerState.ordersOf(u.id)) {
				orders.add(ServerState.orderJson(each));
			}
			return page("orders", orders, r);
		} else if ("getPrizableOrderList".equals(method)) {
			List<String> ids = new ArrayList<String>();
			for (Order each : ServerState.prizableOrders(u.id)) {
				ids.add(each.id);
			}
			return page("orderIds", ids, r);
		} else if ("getCouponBalance".equals(method)) {
			Map<String, Object> m = code("1");
			m.put("couponBalance", String.valueOf(u.couponBalance));
			return m;
		} else if ("getUserInfo".equals(method)) {
			Map<String, Object> m = code("1");
			m.putAll(ServerState.customerJson(u));
			return m;
		} else if ("logout".equals(method)) {
			u.online = false;
			return code("1");
		} else if ("modifyPassword".equals(method)) {
			if (empty(r.p("oldPwd"), r.p("newPwd"))) {
				return code("2");
			}
			if (!u.pwd.equals(r.p("oldPwd"))) {
				return code("5");
			}
			u.pwd = r.p("newPwd");
			return code("1");
		} else if ("modifyName".equals(method)) {
			if (empty(r.p("name"))) {
				return code("2");
			}
			u.name = r.p("name");
			return code("1");
		} else if ("modifyHeadPicture".equals(method)) {
			byte[] b = r.body;
			boolean png = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
			boolean jpg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
			if (!png && !jpg) {
				return code(b.length == 0 ? "2" : "5");
			}
			u.headPictureUrl = ServerState.putImage("head", u.id, b, png ? "png" : "jpg");
			Map<String, Object> m = code("1");
			m.put("headPictureUrl", u.headPictureUrl);
			return m;
		} else if ("searchExpressBillList".equals(method)) {
			List<ExpressBill> bills = new ArrayList<ExpressBill>();
			for (ExpressBill e : CustomerTracking.billsOf(u)) {
				String day = e.createTime.substring(0, 10);
				if ((empty(r.p("startDate")) || day.compareTo(r.p("startDate")) >= 0)
						&& (empty(r.p("endDate")) || day.compareTo(r.p("endDate")) <= 0)
						&& (empty(r.p("expressUnitId")) || r.p("expressUnitId").equals(e.companyId))
						&& (empty(r.p("receiverPhone")) || r.p("receiverPhone").equals(e.receiverPhone))
						&& (empty(r.p("senderPhone")) || r.p("senderPhone").equals(e.senderPhone))) {
					bills.add(e);
				}
			}
			Map<String, Object> m = page("expressBillList", bills, r);
			List<Object> list = new ArrayList<Object>();
			for (Object e : (List<?>) m.get("expressBillList")) {
				list.add(ServerState.expressBillJson((ExpressBill) e));
			}
			m.put("expressBillList", list);
			return m;
		} else if ("getExpressBillList".equals(method)) {
			// one page of the customer's bills, newest first, grouped by the day of their createTime
			Map<String, Object> m = page("dayList", CustomerTracking.billsOf(u), r);
			List<Object> days = new ArrayList<Object>(), bills = null;
			String date = null;
			for (Object item : (List<?>) m.get("dayList")) {
				ExpressBill e = (ExpressBill) item;
				if (!e.createTime.substring(0, 10).equals(date)) {
					date = e.createTime.substring(0, 10);
					Map<String, Object> day = new LinkedHashMap<String, Object>();
					day.put("createDate", date);
					day.put("expressBillList", bills = new ArrayList<Object>());
					days.add(day);
				}
				bills.add(ServerState.expressBillJson(e));
			}
			m.put("dayList", days);
			return m;
		}
		return null;
	}

	/** A courier as the customer's lists show him (ComObjectToBean.parseCouriersByLocation). */
	private static Map<String, Object> courierJson(Courier c) {
		Company co = ServerState.company(c.companyId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", c.id);
		m.put("name", c.name);
		m.put("companyId", c.companyId);
		m.put("companyName", co == null ? "null" : co.name);
		m.put("headPicture", c.headPictureUrl);
		m.put("phone", c.phone);
		m.put("isRecommended", c.isRecommended);
		m.put("recommendDescription", c.recommendDescription);
		m.put("companyLogoUrl", co == null ? "null" : co.logo);
		m.put("companyHotline", co == null ? "null" : co.phone);
		m.put("type", c.type);
		m.put("phoneVerified", c.phoneVerified);
		m.put("scope", c.scope);
		return m;
	}

	private static Map<String, Object> rates(Map<String, int[]> rates) {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, int[]> e : rates.entrySet()) {
			Map<String, Object> rate = new LinkedHashMap<String, Object>();
			rate.put("provinceId", e.getKey());
			rate.put("firstRate", String.valueOf(e.getValue()[0]));
			rate.put("extendRate", String.valueOf(e.getValue()[1]));
			list.add(rate);
		}
		Map<String, Object> m = code(list.isEmpty() ? "6" : "1");
		m.put("rates", list);
		return m;
	}
}
