package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ServerState.Company;
import server.ServerState.Courier;
import server.ServerState.DayBookEntry;
import server.ServerState.ExpressBill;
import server.ServerState.Order;
import server.StubServer.Request;

/**
 * The courier side of the replacement server: one method per request of
 * com.example.courier.webserver.C_OnLineLibraryUtil, parameters under the client's argument names,
 * replies with "code" (1 = done; the other values as the courier screens read them) and the keys the
 * app's parsers read.
 */
final class CourierEndpoints {

	private CourierEndpoints() {
	}

	private static Map<String, Object> code(String code) {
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

	private static int num(String v, int dflt) {
		return amount(v) > 0 ? amount(v) : dflt;
	}

	/** "png" or "jpg" for a picture's bytes, else null. */
	private static String pictureType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "jpg";
		}
		return null;
	}

	/** Adds the page of items under the key, with "isLastPage", and code "1" (or "6" if the page is empty). */
	private static <T> Map<String, Object> page(String key, List<T> all, Request r, List<Object> items) {
		int size = num(r.p("pageSize"), 20), page = num(r.p("page"), 1);
		List<T> part = ServerState.page(all, size, page);
		Map<String, Object> m = code(part.isEmpty() ? "6" : "1");
		m.put("isLastPage", ServerState.isLastPage(all.size(), size, page));
		m.put("totalNumber", String.valueOf(all.size()));
		m.put(key, items);
		for (T t : part) {
			items.add(t);
		}
		return m;
	}

	static Object handle(String method, Request req) {
		synchronized (ServerState.class) {
			return handle(method, req, req.body);
		}
	}

	private static Object handle(String method, Request r, byte[] body) {
		Courier c = ServerState.courier(r.p("accountId"));
		String phone = r.p("phone");
		if ("login".equals(method)) {
			if (empty(phone, r.p("pwd"))) {
				return code("2");
			}
			c = ServerState.courierByPhone(phone);
			if (c == null) {
				return code("5");
			}
			if (!c.pwd.equals(r.p("pwd"))) {
				return code("4");
			}
			c.online = true;
			Map<String, Object> m = code("1");
			m.putAll(ServerState.courierJson(c));
			return m;
		} else if ("sendRegisterVerificationCode".equals(method) || "sendFindPasswordVerificationCode".equals(method)) {
			if (empty(phone)) {
				return code("2");
			}
			if (!ServerState.isPhone(phone)) {
				return code("5");
			}
			boolean known = ServerState.courierByPhone(phone) != null;
			if (method.startsWith("sendRegister") ? known : !known) {
				return code("4");
			}
			SmsGateway.send(phone);
			return code("1");
		} else if ("checkRegisterVerificationCode".equals(method)) {
			if (empty(phone, r.p("smsCode"))) {
				return code("2");
			}
			return code(SmsGateway.check(phone, r.p("smsCode")) ? "1" : "4");
		} else if ("register".equals(method) || "registers".equals(method)) {
			String name = "register".equals(method) ? r.p("nickName") : r.p("name");
			if (empty(phone, r.p("pwd"), name, r.p("companyId"), r.p("idNumber"), r.p("smsCode"))
					|| ServerState.company(r.p("companyId")) == null
					|| ("registers".equals(method) && pictureType(body) == null)) {
				return code("2");
			}
			if (!ServerState.isPhone(phone)) {
				return code("5");
			}
			if (ServerState.courierByPhone(phone) != null) {
				return code("4");
			}
			if (!SmsGateway.check(phone, r.p("smsCode"))) {
				return code("6");
			}
			c = ServerState.addCourier(phone, r.p("pwd"), name, r.p("companyId"), r.p("idNumber"), r.p("city"),
					r.p("alipayAccount"));
			if ("registers".equals(method)) {
				c.type = empty(r.p("type")) ? c.type : r.p("type");
				c.holdingIdCardPictureUrl = ServerState.putImage("card", c.id, body, pictureType(body));
			}
			Map<String, Object> m = code("1");
			m.put("courierId", c.id);
			return m;
		} else if ("setNewPasswordByVerificationCode".equals(method)) {
			if (empty(phone, r.p("smsCode"), r.p("newPwd"))) {
				return code("2");
			}
			c = ServerState.courierByPhone(phone);
			if (c == null) {
				return code("4");
			}
			if (!SmsGateway.check(phone, r.p("smsCode"))) {
				return code("5");
			}
			c.pwd = r.p("newPwd");
			return code("1");
		} else if ("getExpressList".equals(method)) {
			List<Object> companies = new ArrayList<Object>();
			for (Company co : ServerState.COMPANIES.values()) {
				companies.add(ServerState.companyJson(co));
			}
			Map<String, Object> group = new LinkedHashMap<String, Object>();
			group.put("companies", companies);
			List<Object> groups = new ArrayList<Object>();
			groups.add(group);
			Map<String, Object> m = code("1");
			m.put("expressCompanyList", groups);
			return m;
		} else if ("getRateOfCompany".equals(method)) {
			Company co = ServerState.company(r.p("companyId"));
			return co == null ? code("4") : rates(co.rates);
		} else if ("getUserInfo".equals(method)) {
			ServerState.Customer u = ServerState.customer(r.p("userId"));
			Courier other = ServerState.courier(r.p("userId"));
			Map<String, Object> m = code(u == null && other == null ? "4" : "1");
			m.putAll(u != null ? ServerState.customerJson(u) : other != null ? ServerState.courierJson(other)
					: new LinkedHashMap<String, Object>());
			return m;
		} else if ("getUserStatus".equals(method)) {
			if (!ServerState.EASE_TOKENS.contains(r.p("emcKey"))) {
				return code("2");
			}
			ServerState.Customer u = ServerState.customer(r.p("userId"));
			Courier other = ServerState.courier(r.p("userId"));
			Map<String, Object> m = code(u == null && other == null ? "4" : "1");
			m.put("status", (u != null && u.online) || (other != null && other.online) ? "online" : "offline");
			return m;
		} else if ("getEwListOfOrder".equals(method)) {
			Order o = ServerState.order(r.p("orderId"));
			if (o == null) {
				return code("5");
			}
			Map<String, Object> m = page("ewNumbers", o.ewNumbers, r, new ArrayList<Object>());
			m.put("ewCount", String.valueOf(o.ewNumbers.size()));
			return m;
		}
		// The requests below are made by a courier account (or a party of the order).
		if (empty(r.p("accountId"))) {
			return code("2");
		}
		Order o = ServerState.order(r.p("orderId"));
		boolean party = o != null && (r.p("accountId").equalsIgnoreCase(o.courierId)
				|| r.p("accountId").equalsIgnoreCase(o.userId));
		if ("getOrder".equals(method) || "cancelOrder".equals(method) || "addEwsToOrder".equals(method)
				|| "deleteEwFromOrder".equals(method) || "scrapePrize".equals(method)) {
			if (c == null && ServerState.customer(r.p("accountId")) == null) {
				return code("4");
			}
			if (o == null) {
				return code("5");
			}
			if (!party) {
				return code("6");
			}
		} else if (c == null) {
			return code("4");
		}
		if ("getOrder".equals(method)) {
			Map<String, Object> m = code("1");
			m.putAll(ServerState.orderJson(o));
			return m;
		} else if ("cancelOrder".equals(method)) {
			if (!o.status.matches("[012]")) {
				return code("8");
			}
			o.status = "5";
			return code("1");
		} else if ("addEwsToOrder".equals(method)) {
			String ew = r.p("ewNumber");
			if (empty(ew)) {
				return code("2");
			}
			if (!o.status.matches("[012]")) {
				return code("8");
			}
			// a number already on the order stays there once: the batch list sends its listed numbers again
			if (o.ewNumbers.contains(ew)) {
				return code("1");
			}
			o.ewNumbers.add(ew);
			// the order's own courier writing a bill number picks a new or planned order up
			if (r.p("accountId").equalsIgnoreCase(o.courierId) && o.status.matches("[01]")) {
				o.status = "2";
				o.writeTime = ServerState.now();
			}
			// the customer's express bill of the number, dated the day it was added
			Courier oc = ServerState.courier(o.courierId);
			CustomerTracking.bill(ServerState.customer(o.userId), oc == null ? "null" : oc.companyId, ew,
					ServerState.now());
			return code("1");
		} else if ("deleteEwFromOrder".equals(method)) {
			if (!o.status.matches("[012]")) {
				return code("8");
			}
			return code(o.ewNumbers.remove(r.p("ewNumber")) ? "1" : "7");
		} else if ("scrapePrize".equals(method)) {
			String[] res = ServerState.scrape(r.p("accountId"), r.p("orderId"));
			Map<String, Object> m = code(res[0]);
			m.put("comments", res[1]);
			return m;
		} else if ("planOrder".equals(method) || "setOrderMoney".equals(method)) {
			if (o == null) {
				return code("5");
			}
			if (!o.courierId.equalsIgnoreCase(c.id)) {
				return code("6");
			}
			if ("setOrderMoney".equals(method)) {
				if (amount(r.p("orderMoney")) < 0) {
					return code("7");
				}
				if (!o.status.matches("[012]")) {
					return code("8");
				}
				o.orderMoney = amount(r.p("orderMoney"));
			} else if ("planOrder".equals(method)) {
				if (empty(r.p("planTime"))) {
					return code("2");
				}
				if (!o.status.matches("[01]")) {
					return code("8");
				}
				o.planTime = r.p("planTime");
				o.status = "1";
			}
			return code("1");
		} else if ("getOrderList".equals(method)) {
			List<Object> items = new ArrayList<Object>();
			Map<String, Object> m = page("orders", ServerState.ordersOf(c.id), r, items);
			for (int i = 0; i < items.size(); i++) {
				items.set(i, ServerState.orderJson((Order) items.get(i)));
			}
			return m;
		} else if ("getPrizableOrderList".equals(method)) {
			List<Object> items = new ArrayList<Object>();
			Map<String, Object> m = page("orderIds", ServerState.prizableOrders(c.id), r, items);
			for (int i = 0; i < items.size(); i++) {
				items.set(i, ((Order) items.get(i)).id);
			}
			return m;
		} else if ("getDaybook".equals(method)) {
			List<Object> items = new ArrayList<Object>();
			Map<String, Object> m = page("daybook", c.daybook, r, items);
			for (int i = 0; i < items.size(); i++) {
				DayBookEntry e = (DayBookEntry) items.get(i);
				Map<String, Object> line = new LinkedHashMap<String, Object>();
				line.put("accountMoney", String.valueOf(e.money));
				line.put("accountTime", e.time);
				line.put("accountTitle", e.title);
				line.put("userMobilePhone", e.userMobilePhone);
				line.put("userName", e.userName);
				items.set(i, line);
			}
			m.put("balance", String.valueOf(c.balance));
			return m;
		} else if ("encash".equals(method)) {
			if (empty(r.p("pwd"), r.p("amount"))) {
				return code("2");
			}
			if (!c.pwd.equals(r.p("pwd"))) {
				return code("5");
			}
			int amount = amount(r.p("amount"));
			if (amount <= 0) {
				return code("6");
			}
			if (amount > c.balance) {
				return code("7");
			}
			if (empty(c.alipayAccount) || "null".equals(c.alipayAccount)) {
				return code("8");
			}
			ServerState.book(c, -amount, "提现到支付宝 " + c.alipayAccount, null);
			return code("1");
		} else if ("getRateOfCourier".equals(method)) {
			return rates(c.rates);
		} else if ("setRateOfCourier".equals(method)) {
			if (empty(r.p("provinceId"), r.p("firstRate"), r.p("extendRate"))) {
				return code("2");
			}
			if (!ServerState.PROVINCES.contains(r.p("provinceId"))) {
				return code("5");
			}
			if (amount(r.p("firstRate")) < 0 || amount(r.p("extendRate")) < 0) {
				return code("6");
			}
			c.rates.put(r.p("provinceId"), new int[] { amount(r.p("firstRate")), amount(r.p("extendRate")) });
			return code("1");
		} else if ("reaudit".equals(method)) {
			if (!"2".equals(c.auditStatus)) {
				return code("5");
			}
			c.auditStatus = "0";
			c.auditFailedReason = "null";
			return code("1");
		} else if ("logout".equals(method)) {
			c.online = false;
			return code("1");
		} else if ("modifyPassword".equals(method)) {
			if (empty(r.p("oldPwd"), r.p("newPwd"))) {
				return code("2");
			}
			if (!c.pwd.equals(r.p("oldPwd"))) {
				return code("5");
			}
			c.pwd = r.p("newPwd");
			return code("1");
		} else if ("modifyName".equals(method)) {
			if (empty(r.p("name"))) {
				return code("2");
			}
			c.name = r.p("name");
			return code("1");
		} else if ("modifyAlipayAccount".equals(method)) {
			if (empty(r.p("alipayAccount"), r.p("pwd"))) {
				return code("2");
			}
			if (!c.pwd.equals(r.p("pwd"))) {
				return code("5");
			}
			c.alipayAccount = r.p("alipayAccount");
			return code("1");
		} else if ("modifyIdNumber".equals(method)) {
			if (empty(r.p("idNumber"))) {
				return code("2");
			}
			if ("1".equals(c.auditStatus)) {
				return code("5");
			}
			c.idNumber = r.p("idNumber");
			c.auditStatus = "0";
			return code("1");
		} else if ("modifyHeadPicture".equals(method) || "modifyHoldingIdCardPicture".equals(method)) {
			boolean card = "modifyHoldingIdCardPicture".equals(method);
			if (body.length == 0) {
				return code("2");
			}
			if (pictureType(body) == null) {
				return code("5");
			}
			if (card && "1".equals(c.auditStatus)) {
				return code("7");
			}
			String path = ServerState.putImage(card ? "card" : "head", c.id, body, pictureType(body));
			if (card) {
				c.holdingIdCardPictureUrl = path;
				c.auditStatus = "0";
			} else {
				c.headPictureUrl = path;
			}
			Map<String, Object> m = code("1");
			m.put(card ? "holdingIdCardPictureUrl" : "headPictureUrl", path);
			return m;
		} else if ("madeCall".equals(method)) {
			System.out.println("[call] " + c.id + " -> " + r.p("userId") + " " + r.p("phone"));
			return code("1");
		}
		return null;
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
