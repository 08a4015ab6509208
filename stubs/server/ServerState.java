package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * State of the replacement server (stubs/server), held in memory: couriers, customers, express
 * companies and their rates, orders with their bill numbers, contact bills, express bills, the
 * couriers' daybooks, prizes and uploaded pictures. Ids are upper-case and looked up without regard
 * to case (the app sends them lower- and upper-cased). Every method locks the class; code that
 * changes records directly does so inside synchronized (ServerState.class).
 */
public final class ServerState {

	/** A courier's account. Money is in fen. auditStatus "0" = in review, "1" = approved, "2" = failed. */
	public static class Courier {
		public String id, phone, pwd, name, headPictureUrl = "null", idNumber, companyId, city,
				alipayAccount = "null", auditStatus = "0", auditFailedReason = "null",
				holdingIdCardPictureUrl = "null", type = "1", scope = "null", isRecommended = "0",
				recommendDescription = "null", phoneVerified = "1", deviceType = "android";
		public long balance;
		public boolean online;
		public double lat, lng;
		/** provinceId -> {firstRate, extendRate} in fen, the courier's own rates. */
		public final Map<String, int[]> rates = new LinkedHashMap<String, int[]>();
		public final List<DayBookEntry> daybook = new ArrayList<DayBookEntry>();
	}

	/** A customer's account. couponBalance in fen. */
	public static class Customer {
		public String id, phone, pwd, name, headPictureUrl = "null", sex = "0", deviceType = "android";
		public long couponBalance;
		public boolean verified = true, online;
	}

	/** An express company; logo is a path on the image hosts. */
	public static class Company {
		public String id, name, logo, phone, website, com;
		/** provinceId -> {firstRate, extendRate} in fen, the company's rates. */
		public final Map<String, int[]> rates = new LinkedHashMap<String, int[]>();
	}

	/**
	 * An order (pickup request of a customer to a courier). status: "0" new, "1" planned, "2" picked
	 * up (bill numbers written), "3" paid, "4" timed out, "5" cancelled. orderMoney null = not set.
	 */
	public static class Order {
		public String id, userId, courierId, poiUid, fetchAddress = "null", comments = "null",
				courierOnline = "0", status = "0", createTime, planTime = "null", writeTime = "null",
				payTime = "null", payType = "null", alipayOrder = "null";
		public double lat, lng;
		public Integer orderMoney, firstOnlinePayDiscount, couponAmount;
		public final List<String> ewNumbers = new ArrayList<String>();
		/** Scratched tickets: account id -> prize comments ("null" = no prize). */
		public final Map<String, String> scraped = new HashMap<String, String>();
	}

	/** A customer's express bill (a parcel he keeps track of); estimatePrice in fen. */
	public static class ExpressBill {
		public String id, ownerId, companyId, billNum, sender = "", receiver = "", senderPhone = "",
				receiverPhone = "", estimatePrice = "0", comment = "", expressUnitId = "null", createTime;
	}

	/** One line of a courier's daybook; money in fen, signed. */
	public static class DayBookEntry {
		public long money;
		public String time, title, userMobilePhone = "null", userName = "null";
	}

	/** A prize of the scratch lottery with the number still to give. */
	public static class Prize {
		public String comments;
		public int left;
	}

	public static final Map<String, Courier> COURIERS = new LinkedHashMap<String, Courier>();
	public static final Map<String, Customer> CUSTOMERS = new LinkedHashMap<String, Customer>();
	public static final Map<String, Company> COMPANIES = new LinkedHashMap<String, Company>();
	public static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	public static final Map<String, ExpressBill> EXPRESS_BILLS = new LinkedHashMap<String, ExpressBill>();
	public static final List<Prize> PRIZES = new ArrayList<Prize>();
	/** Uploaded pictures by path (the same path on every image host). */
	public static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
	/** EaseMob token keys that getUserStatus accepts; the app asks for none, so none is handed out. */
	public static final List<String> EASE_TOKENS = new ArrayList<String>();
	/** Province ids of the region table (res/raw/region), which every rate list covers. */
	public static final List<String> PROVINCES = new ArrayList<String>();
	/** Chance of a win on a scratch while prizes are left. */
	public static double prizeChance = 0.5;
	static final Random RANDOM = new Random();

	private static long nextId = 100001;

	static {
		// the province ids of res/raw/region (region_type 1)
		for (String p : ("11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,"
				+ "61,62,63,64,65,71,81,82").split(",")) {
			PROVINCES.add(p);
		}
		company("1", "顺丰速运", "95338", "http://www.sf-express.com", "shunfeng", 1200, 1000);
		company("2", "圆通速递", "95554", "http://www.yto.net.cn", "yuantong", 1000, 600);
		company("3", "申通快递", "95543", "http://www.sto.cn", "shentong", 1000, 600);
		company("4", "中通快递", "95311", "http://www.zto.com", "zhongtong", 1000, 500);
		company("5", "韵达快递", "95546", "http://www.yundaex.com", "yunda", 800, 500);
		company("6", "EMS", "11183", "http://www.ems.com.cn", "ems", 2000, 1000);
		prize("优惠券5元", 50);
		prize("优惠券10元", 20);
	}

	private ServerState() {
	}

	private static void company(String id, String name, String phone, String website, String com,
			int first, int extend) {
		Company c = new Company();
		c.id = id;
		c.name = name;
		c.logo = "/logo/" + com + ".png";
		c.phone = phone;
		c.website = website;
		c.com = com;
		for (String p : PROVINCES) {
			c.rates.put(p, new int[] { first, extend });
		}
		COMPANIES.put(id, c);
		IMAGES.put(c.logo, solidPng(0xff000000 | com.hashCode() & 0xffffff));
	}

	/** A 48x48 PNG of one colour (ARGB), the plain logo of a company. */
	static byte[] solidPng(int argb) {
		try {
			int size = 48;
			byte[] raw = new byte[size * (1 + size * 3)];
			for (int y = 0, i = 0; y < size; y++) {
				raw[i++] = 0;
				for (int x = 0; x < size; x++) {
					raw[i++] = (byte) (argb >> 16);
					raw[i++] = (byte) (argb >> 8);
					raw[i++] = (byte) argb;
				}
			}
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
			ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
			chunk(png, "IHDR", ihdr.array());
			java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
			java.util.zip.DeflaterOutputStream dos = new java.util.zip.DeflaterOutputStream(z);
			dos.write(raw);
			dos.close();
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes("US-ASCII"));
		out.write(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void prize(String comments, int count) {
		Prize p = new Prize();
		p.comments = comments;
		p.left = count;
		PRIZES.add(p);
	}

	/** A new id: prefix ("C" courier, "U" customer, "" order etc.) and a running number. */
	public static synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String key(String id) {
		return id == null ? "" : id.trim().toUpperCase();
	}

	public static synchronized Courier courier(String id) {
		return COURIERS.get(key(id));
	}

	public static synchronized Customer customer(String id) {
		return CUSTOMERS.get(key(id));
	}

	public static synchronized Order order(String id) {
		return ORDERS.get(key(id));
	}

	public static synchronized Company company(String id) {
		return id == null ? null : COMPANIES.get(id.trim());
	}

	public static synchronized Courier courierByPhone(String phone) {
		for (Courier c : COURIERS.values()) {
			if (c.phone.equals(phone)) {
				return c;
			}
		}
		return null;
	}

	public static synchronized Customer customerByPhone(String phone) {
		for (Customer c : CUSTOMERS.values()) {
			if (c.phone.equals(phone)) {
				return c;
			}
		}
		return null;
	}

	/** A phone number as the app takes it: 11 digits starting with 1. */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** Adds a courier (audit "0"); returns it. */
	public static synchronized Courier addCourier(String phone, String pwd, String name, String companyId,
			String idNumber, String city, String alipayAccount) {
		Courier c = new Courier();
		c.id = newId("C");
		c.phone = phone;
		c.pwd = pwd;
		c.name = name;
		c.companyId = companyId;
		c.idNumber = idNumber;
		c.city = city == null ? "null" : city;
		c.alipayAccount = alipayAccount == null || alipayAccount.length() == 0 ? "null" : alipayAccount;
		COURIERS.put(c.id, c);
		return c;
	}

	/** Adds a customer; returns it. */
	public static synchronized Customer addCustomer(String phone, String pwd, String name) {
		Customer c = new Customer();
		c.id = newId("U");
		c.phone = phone;
		c.pwd = pwd;
		c.name = name;
		CUSTOMERS.put(c.id, c);
		return c;
	}

	/** Adds a new order (status "0") of a customer to a courier; returns it. */
	public static synchronized Order addOrder(String userId, String courierId, String fetchAddress,
			String comments) {
		Order o = new Order();
		o.id = newId("");
		o.userId = key(userId);
		o.courierId = key(courierId);
		o.fetchAddress = fetchAddress == null ? "null" : fetchAddress;
		o.comments = comments == null || comments.length() == 0 ? "null" : comments;
		o.createTime = now();
		ORDERS.put(o.id, o);
		return o;
	}

	/** Orders of an account (courier or customer id), newest first. */
	public static synchronized List<Order> ordersOf(String accountId) {
		String k = key(accountId);
		List<Order> list = new ArrayList<Order>();
		for (Order o : ORDERS.values()) {
			if (k.equals(o.courierId) || k.equals(o.userId)) {
				list.add(0, o);
			}
		}
		return list;
	}

	/** Books money (fen, signed) on a courier's balance with a daybook line; customer may be null. */
	public static synchronized void book(Courier c, long money, String title, Customer customer) {
		DayBookEntry e = new DayBookEntry();
		e.money = money;
		e.time = now();
		e.title = title;
		if (customer != null) {
			e.userMobilePhone = customer.phone;
			e.userName = customer.name;
		}
		c.balance += money;
		c.daybook.add(0, e);
	}

	/**
	 * Scratches the ticket of a paid order of the account. Returns {code, comments}: "1" prize won,
	 * "4" account unknown, "5" order unknown (or not the account's or not paid), "6" already scratched,
	 * "7" no prize, "8" no prizes left.
	 */
	public static synchronized String[] scrape(String accountId, String orderId) {
		if (courier(accountId) == null && customer(accountId) == null) {
			return new String[] { "4", "null" };
		}
		Order o = order(orderId);
		String k = key(accountId);
		if (o == null || !"3".equals(o.status) || !(k.equals(o.courierId) || k.equals(o.userId))) {
			return new String[] { "5", "null" };
		}
		if (o.scraped.containsKey(k)) {
			return new String[] { "6", o.scraped.get(k) };
		}
		List<Prize> left = new ArrayList<Prize>();
		for (Prize p : PRIZES) {
			if (p.left > 0) {
				left.add(p);
			}
		}
		if (left.isEmpty()) {
			return new String[] { "8", "null" };
		}
		if (RANDOM.nextDouble() >= prizeChance) {
			o.scraped.put(k, "null");
			return new String[] { "7", "null" };
		}
		Prize p = left.get(RANDOM.nextInt(left.size()));
		p.left--;
		o.scraped.put(k, p.comments);
		return new String[] { "1", p.comments };
	}

	/** Stores an uploaded picture under a new path in the folder; returns the path. */
	public static synchronized String putImage(String folder, String id, byte[] bytes, String ext) {
		String path = "/" + folder + "/" + id.toLowerCase() + "_" + (nextId++) + "." + ext;
		IMAGES.put(path, bytes);
		return path;
	}

	/** Orders that the account may scratch: paid ones of his not scratched by him, newest first. */
	public static synchronized List<Order> prizableOrders(String accountId) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : ordersOf(accountId)) {
			if ("3".equals(o.status) && !o.scraped.containsKey(key(accountId))) {
				list.add(o);
			}
		}
		return list;
	}

	/** Marks an order paid and books its money on the courier's balance. */
	public static synchronized void payOrder(Order o, String payType) {
		o.status = "3";
		o.payType = payType;
		o.payTime = now();
		Courier c = courier(o.courierId);
		// cash ("0") is in the courier's hand already; money paid online goes to his balance
		if (c != null && o.orderMoney != null && !"0".equals(payType)) {
			book(c, o.orderMoney, "订单收入", customer(o.userId));
		}
	}

	/** The operator's review of a courier: passed ("1") or failed ("2") with a reason. */
	public static synchronized void audit(Courier c, boolean passed, String reason) {
		c.auditStatus = passed ? "1" : "2";
		c.auditFailedReason = passed || reason == null ? "null" : reason;
	}

	/** Rates of a courier (or of his company where he set none): provinceId -> {first, extend} fen. */
	public static synchronized Map<String, int[]> ratesOf(Courier c) {
		Map<String, int[]> rates = new LinkedHashMap<String, int[]>();
		Company co = company(c.companyId);
		if (co != null) {
			rates.putAll(co.rates);
		}
		rates.putAll(c.rates);
		return rates;
	}

	/** One page (1-based) of a list; "isLastPage" is "1" when nothing follows. */
	public static <T> List<T> page(List<T> all, int pageSize, int page) {
		int from = Math.max(0, (page - 1) * pageSize);
		int to = Math.min(all.size(), from + pageSize);
		return from >= to ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
	}

	public static String isLastPage(int total, int pageSize, int page) {
		return page * pageSize >= total ? "1" : "0";
	}

	// JSON views (as maps) with the keys the app's parsers read.

	public static synchronized Map<String, Object> courierJson(Courier c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Company co = company(c.companyId);
		m.put("courierId", c.id);
		m.put("mobilePhone", c.phone);
		m.put("name", c.name);
		m.put("headPictureUrl", c.headPictureUrl);
		m.put("idNumber", c.idNumber);
		m.put("companyId", c.companyId);
		m.put("companyName", co == null ? "null" : co.name);
		m.put("companyLogoUrl", co == null ? "null" : co.logo);
		m.put("auditStatus", c.auditStatus);
		m.put("auditFailedReason", c.auditFailedReason);
		m.put("deviceType", c.deviceType);
		m.put("alipayAccount", c.alipayAccount);
		m.put("balance", String.valueOf(c.balance));
		m.put("city", c.city);
		m.put("type", c.type);
		m.put("holdingIdCardPictureUrl", c.holdingIdCardPictureUrl);
		m.put("withHx", "1");
		return m;
	}

	public static synchronized Map<String, Object> customerJson(Customer u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userId", u.id);
		m.put("mobilePhone", u.phone);
		m.put("name", u.name);
		m.put("headPictureUrl", u.headPictureUrl);
		m.put("deviceType", u.deviceType);
		m.put("sex", u.sex);
		m.put("couponBalance", String.valueOf(u.couponBalance));
		return m;
	}

	public static synchronized Map<String, Object> companyJson(Company co) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", co.id);
		m.put("name", co.name);
		m.put("logo", co.logo);
		m.put("phone", co.phone);
		m.put("website", co.website);
		m.put("com", co.com);
		return m;
	}

	public static synchronized Map<String, Object> orderJson(Order o) {
		Courier c = courier(o.courierId);
		Customer u = customer(o.userId);
		Company co = c == null ? null : company(c.companyId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("orderId", o.id);
		m.put("status", o.status);
		m.put("createTime", o.createTime);
		m.put("planTime", o.planTime);
		m.put("writeTime", o.writeTime);
		m.put("payTime", o.payTime);
		m.put("payType", o.payType);
		m.put("alipayOrder", o.alipayOrder);
		m.put("orderMoney", o.orderMoney);
		m.put("firstOnlinePayDiscount", o.firstOnlinePayDiscount);
		m.put("firstAlipayDiscount", o.firstOnlinePayDiscount);
		m.put("couponAmount", o.couponAmount);
		m.put("ewCount", String.valueOf(o.ewNumbers.size()));
		m.put("ewNumbers", o.ewNumbers.isEmpty() ? null : new ArrayList<String>(o.ewNumbers));
		m.put("fetchAddress", o.fetchAddress);
		m.put("comments", o.comments);
		m.put("userId", o.userId);
		m.put("userName", u == null ? "null" : u.name);
		m.put("userMobilePhone", u == null ? "null" : u.phone);
		m.put("userHeadPictureUrl", u == null ? "null" : u.headPictureUrl);
		m.put("courierId", o.courierId);
		m.put("courierName", c == null ? "null" : c.name);
		m.put("courierMobilePhone", c == null ? "null" : c.phone);
		m.put("courierHeadPictureUrl", c == null ? "null" : c.headPictureUrl);
		m.put("courierCompanyId", co == null ? "null" : co.id);
		m.put("courierCompanyName", co == null ? "null" : co.name);
		m.put("courierCompanyLogoUrl", co == null ? null : co.logo);
		return m;
	}

	public static synchronized Map<String, Object> expressBillJson(ExpressBill e) {
		Company co = company(e.companyId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("expressBillId", e.id);
		m.put("expressBillNum", e.billNum);
		m.put("companyId", e.companyId);
		m.put("companyName", co == null ? "null" : co.name);
		m.put("companyLogoUrl", co == null ? "null" : co.logo);
		m.put("estimatePrice", e.estimatePrice);
		m.put("sender", e.sender);
		m.put("receiver", e.receiver);
		m.put("comment", e.comment);
		m.put("createTime", e.createTime);
		return m;
	}
}
