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

/**
 * Replacement of the parcel tracking web APIs that the customer app calls, built from the server's
 * own orders: company detection by bill number (api.track.example/autonumber?num=, reply
 * [{comCode}]), trace records (api.track.example/query?com=&nu=, reply {status "200", message, nu,
 * com, state, data:[{time, context}]} newest first) and the same trace as a web page
 * (m.kuaidi100.com/result.jsp?com=&nu=). A bill number is known once a courier added it to an order.
 * Also the customer's express bills: the numbers of his orders plus the ones he recorded.
 */
final class CustomerTracking {

	private CustomerTracking() {
	}

	/** The latest order holding the bill number (of the company's couriers when com is given), or null. */
	private static Order orderOf(String com, String num) {
		Order found = null;
		for (Order o : ServerState.ORDERS.values()) {
			if (num != null && o.ewNumbers.contains(num.trim())
					&& (com == null || com.trim().length() == 0 || com.trim().equals(comOf(o)))) {
				found = o;
			}
		}
		return found;
	}

	private static Company companyOf(Order o) {
		Courier c = ServerState.courier(o.courierId);
		return c == null ? null : ServerState.company(c.companyId);
	}

	private static String comOf(Order o) {
		Company co = companyOf(o);
		return co == null ? null : co.com;
	}

	static List<Object> auto(String num) {
		List<Object> list = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (Order o : ServerState.ORDERS.values()) {
			String com = comOf(o);
			if (num != null && o.ewNumbers.contains(num.trim()) && com != null && !seen.contains(com)) {
				seen.add(com);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("comCode", com);
				list.add(m);
			}
		}
		return list;
	}

	static Map<String, Object> query(String com, String num) {
		Order o = orderOf(com, num);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("message", o == null ? "单号不存在或已过期" : "ok");
		m.put("nu", num);
		m.put("com", o == null ? com : comOf(o));
		m.put("status", o == null ? "201" : "200");
		m.put("state", o != null && o.status.matches("[23]") ? "1" : "0");
		List<Object> data = new ArrayList<Object>();
		if (o != null) {
			for (String[] record : records(o)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("time", record[0]);
				item.put("context", record[1]);
				data.add(item);
			}
		}
		m.put("data", data);
		return m;
	}

	/** {time, context} of the order's steps, newest first. */
	private static List<String[]> records(Order o) {
		Courier c = ServerState.courier(o.courierId);
		Customer u = ServerState.customer(o.userId);
		Company co = companyOf(o);
		String courier = (co == null ? "" : "【" + co.name + "】") + "快递员" + (c == null ? "" : c.name + "（" + c.phone + "）");
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { o.createTime, (u == null ? "" : u.name) + "已下单，等待" + courier + "上门取件" });
		if (!"null".equals(o.planTime)) {
			list.add(0, new String[] { o.planTime, courier + "预约上门取件" });
		}
		if (!"null".equals(o.writeTime)) {
			list.add(0, new String[] { o.writeTime, courier + "已揽件" });
		}
		if (!"null".equals(o.payTime)) {
			list.add(0, new String[] { o.payTime, "运费已付清" });
		}
		list.sort((a, b) -> b[0].compareTo(a[0]));
		return list;
	}

	static String page(String com, String num) {
		Order o = orderOf(com, num);
		Company co = o == null ? null : companyOf(o);
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>快递查询</title></head><body>");
		sb.append("<h3>").append(html(co == null ? com : co.name)).append(" ").append(html(num)).append("</h3>");
		if (o == null) {
			sb.append("<p>单号不存在或已过期</p>");
		} else {
			sb.append("<ul>");
			for (String[] record : records(o)) {
				sb.append("<li>").append(html(record[0])).append("<br>").append(html(record[1])).append("</li>");
			}
			sb.append("</ul>");
		}
		return sb.append("</body></html>").toString();
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The customer's express bill with the number, made if he has none. */
	static ExpressBill bill(Customer u, String companyId, String num, String time) {
		for (ExpressBill e : ServerState.EXPRESS_BILLS.values()) {
			if (e.ownerId.equals(u.id) && e.billNum.equals(num)) {
				return e;
			}
		}
		ExpressBill e = new ExpressBill();
		e.id = ServerState.newId("E");
		e.ownerId = u.id;
		e.companyId = companyId;
		e.billNum = num;
		e.sender = u.name;
		e.senderPhone = u.phone;
		e.createTime = time;
		ServerState.EXPRESS_BILLS.put(e.id, e);
		return e;
	}

	/** The customer's express bills (those of his orders' numbers included), newest first. */
	static List<ExpressBill> billsOf(Customer u) {
		for (Order o : ServerState.ordersOf(u.id)) {
			Courier c = ServerState.courier(o.courierId);
			for (String num : o.ewNumbers) {
				bill(u, c == null ? "null" : c.companyId, num, o.createTime);
			}
		}
		List<ExpressBill> list = new ArrayList<ExpressBill>();
		for (ExpressBill e : ServerState.EXPRESS_BILLS.values()) {
			if (u.id.equals(e.ownerId)) {
				list.add(e);
			}
		}
		list.sort((a, b) -> b.createTime.compareTo(a.createTime));
		return list;
	}
}
