/*
 * Each request method lists name/value pairs. The customer calls turn these into a form POST,
 * while the place and tracking lookups put them in a GET query string. The static request runs
 * send on a fresh thread, parses the reply only if it starts with "{", and asks the holder for the
 * callback only after the network work, so a callback swapped in meanwhile gets the result. Each
 * Reply lambda picks its fields with code, str, map, strings or a parser on the raw text, then
 * invokes one HttpCallBack method. The only shared state is mHttpCallBack. Replies can arrive in
 * any order.
 */
package com.example.courierapp.webserver;

import android.content.Context;

import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端网络请求：POST C_Contast.API_URL + "/customer/<方法名>"，参数按参数名以表单提交，
 * 应答为 JSON（"code" 为状态码）。地点搜索与快递跟踪走各自的接口。
 * 请求在子线程中执行，结果在该子线程中交给 HttpCallBack；未设置回调时结果被丢弃。
 * 请求与应答的公共部分（request、send、form、code、str、map、strings）也供快递员端 C_OnLineLibraryUtil 使用。
 */
public class OnLineLibraryUtil {

	/**
	 * This is the base for all customer calls, and call appends the method name to it.
	 */
	private static final String API = C_Contast.API_URL + "/customer/";
	/** 地点搜索接口 */
	private static final String PLACE_URL = "http://api.map.example/place/search";
	/** 按单号识别快递公司 */
	private static final String AUTO_URL = "http://api.track.example/autonumber";
	/** 快递跟踪记录 */
	private static final String QUERY_URL = "http://api.track.example/query";

	/**
	 * It is read on the worker thread when each reply arrives, not when the request starts.
	 */
	private HttpCallBack mHttpCallBack;

	public OnLineLibraryUtil(Context context) {
	}

	/**
	 * The new callback also receives replies for requests already in flight, because request reads
	 * this field only after the response.
	 */
	public void setHttpCallBack(HttpCallBack httpCallBack) {
		mHttpCallBack = httpCallBack;
	}

	/** 应答处理：cb 为该端的回调，o 为应答 JSON（网络或格式错误时为 null），s 为应答原文 */
	public interface Reply<C> {
		void back(C cb, JSONObject o, String s);
	}

	/** 给出请求完成时该端的回调（未设置时为 null） */
	public interface Holder<C> {
		C get();
	}

	/** 在子线程中请求服务器的 method，params 为 名,值,名,值… */
	private void call(String method, Reply<HttpCallBack> reply, String... params) {
		// The output of form is never null, so send always POSTs, even when every value is null
		// and the body is empty.
		request(API + method, form(params), null, reply);
	}

	private void request(String url, String body, File file, Reply<HttpCallBack> reply) {
		// The lambda defers reading mHttpCallBack until the reply instead of capturing its current
		// value.
		request(url, body, file, () -> mHttpCallBack, reply);
	}

	/**
	 * 两端共用：在子线程中请求 url（body、file 见 send），完成后在该线程中把结果交给
	 * holder 此时给出的回调；回调为 null 时结果被丢弃
	 */
	public static <C> void request(final String url, final String body, final File file, final Holder<C> holder,
			final Reply<C> reply) {
		// Each request gets its own thread, so replies may come back out of order and after the
		// calling screen has closed.
		new Thread() {
			public void run() {
				String s = send(url, body, file);
				JSONObject o = null;
				// A null or non-JSON reply leaves o null, but s still carries the raw text. For
				// example, a body of "[]" gives o null and s "[]".
				if (s != null && s.startsWith("{")) {
					try {
						o = new JSONObject(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The holder is asked only now, after the network round trip, so its answer
				// reflects the callback at completion time.
				C cb = holder.get();
				if (cb != null) {
					reply.back(cb, o, s);
				}
			}
		}.start();
	}

	/** 表单 名=值&…，值为 null 的参数不发送 */
	public static String form(String... params) {
		StringBuilder sb = new StringBuilder();
		try {
			// It walks the pairs, and a trailing name without a value is ignored, so ("a","1","b")
			// gives "a=1".
			for (int i = 0; i + 1 < params.length; i += 2) {
				// Skipping nulls lets callers pass optional fields as they are, so
				// ("a",null,"b","2") gives "b=2".
				if (params[i + 1] == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Only the values are URL-encoded and the names go in as they are, so ("query","a
				// b") gives "query=a+b".
				sb.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/** body 与 file 都为 null 时 GET，否则 POST；file 不为 null 时文件内容为请求体，body 在查询串中；失败返回 null */
	public static String send(String url, String body, File file) {
		HttpURLConnection conn = null;
		try {
			byte[] data = null;
			if (file != null) {
				// For an upload the request body carries the file bytes, so the form goes into the
				// query string instead. A body of "accountId=7" adds "?accountId=7" to the URL.
				url += "?" + body;
				// The whole file is read into one array before the connection opens.
				data = new byte[(int) file.length()];
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				// readFully throws if the file yields fewer bytes than its length, and the catch
				// below then returns null.
				in.readFully(data);
				in.close();
			} else if (body != null) {
				data = body.getBytes("UTF-8");
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading get 15 seconds each, and a timeout throws and ends as null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// With no data the connection keeps its default GET.
			if (data != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", file != null ? "application/octet-stream"
						: "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			// Any status other than 200 yields null, so an HTTP error reaches the reply the same
			// way a network error does, with o null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, and the > 0 test stops the loop there.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The text is decoded as UTF-8 whatever charset the response declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs on success, on the non-200 return and after an exception alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String code(JSONObject o) {
		// Callers treat a null result as "no usable reply", for example the "网络不给力" toast in the
		// capture screen.
		return str(o, "code");
	}

	public static String str(JSONObject o, String key) {
		// A missing key, a JSON null or a null o all give null rather than the text "null".
		return o == null || o.isNull(key) ? null : o.optString(key);
	}

	/** 应答的各项放入 Map，"code" 记为 loginState（intState 时为 Integer，如登录；否则为 String，如注册） */
	public static Map<String, Object> map(JSONObject o, boolean intState) {
		// optString turns every value into text, and a nested object becomes its JSON text.
		Map<String, Object> map = new HashMap<String, Object>();
		if (o != null) {
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				map.put(k, o.optString(k));
			}
		}
		String state = code(o);
		map.remove("code");
		// When o is null the map holds only loginState set to null. With intState, a "code" of "1"
		// becomes Integer 1. Without it, the code stays "1".
		map.put("loginState", state == null || !intState ? state : Integer.valueOf(state));
		return map;
	}

	// ---------------- 帐号 ----------------

	public void login(String phone, String pwd) {
		call("login", (cb, o, s) -> cb.userLogin(map(o, true)), "phone", phone, "pwd", pwd);
	}

	public void logout(String accountId) {
		// The reply is ignored, so the callback is never invoked for logout.
		call("logout", (cb, o, s) -> {
		}, "accountId", accountId);
	}

	public void register(String nickName, String phone, String pwd, String smsCode) {
		call("register", (cb, o, s) -> cb.userRegister(map(o, false)), "nickName", nickName, "phone", phone,
				"pwd", pwd, "smsCode", smsCode);
	}

	/** mode "1" 短信，"2" 语音 */
	public void sendRegisterVerificationCode(String phone, String mode) {
		call("sendRegisterVerificationCode", (cb, o, s) -> cb.sendRegisterVerificationCode(code(o)),
				"phone", phone, "mode", mode);
	}

	public void sendFindPasswordVerificationCode(String phone, String mode) {
		call("sendFindPasswordVerificationCode", (cb, o, s) -> cb.sendFindPasswordVerificationCode(code(o)),
				"phone", phone, "mode", mode);
	}

	public void setNewPasswordByVerificationCode(String smsCode, String phone, String newPwd) {
		call("setNewPasswordByVerificationCode", (cb, o, s) -> cb.setNewPasswordByVerificationCode(code(o)),
				"smsCode", smsCode, "phone", phone, "newPwd", newPwd);
	}

	public void modifyPassword(String accountId, String oldPwd, String newPwd) {
		call("modifyPassword", (cb, o, s) -> cb.modifyPassword(code(o)), "accountId", accountId,
				"oldPwd", oldPwd, "newPwd", newPwd);
	}

	public void modifyName(String accountId, String name) {
		call("modifyName", (cb, o, s) -> cb.modifyName(code(o)), "accountId", accountId, "name", name);
	}

	/** 上传头像文件 */
	public void modifyHeadPicture(String accountId, String path) {
		// This goes through send's file path: accountId travels in the query string and the image
		// bytes form an octet-stream POST body.
		request(API + "modifyHeadPicture", form("accountId", accountId), new File(path),
				(cb, o, s) -> cb.modifyHeadPicture(code(o)));
	}

	public void getUserInfo(String accountId) {
		// The parser gets the raw text only when it parsed as JSON, and null otherwise.
		call("getUserInfo", (cb, o, s) -> cb.getUserInfo(code(o), CommonUtils.parseUserInfo(o == null ? null : s)),
				"accountId", accountId);
	}

	/** 快递员在线状态："online" 或 "offline" */
	public void getUserStatus(String courierId, String emcKey) {
		call("getUserStatus", (cb, o, s) -> cb.getUserStatus(str(o, "status")), "courierId", courierId,
				"emcKey", emcKey);
	}

	/** 红包余额（分） */
	public void getCouponBalance(String accountId) {
		call("getCouponBalance", (cb, o, s) -> cb.getCouponBalance(code(o), str(o, "couponBalance")),
				"accountId", accountId);
	}

	// ---------------- 快递员 ----------------

	/** 某地点附近的快递员，结果由 getCouriersOfExpressUnit 返回 */
	public void getCouriersOfLocation(String accountId, String city, String lat, String lng) {
		// The result is delivered through getCouriersOfExpressUnit, since there is no callback for
		// this call alone.
		call("getCouriersOfLocation",
				(cb, o, s) -> cb.getCouriersOfExpressUnit(code(o),
						ComObjectToBean.parseCouriersByLocation(o == null ? null : s)),
				"accountId", accountId, "city", city, "lat", lat, "lng", lng);
	}

	public void getRateOfCourierFromTheCity(String courierId, String city) {
		call("getRateOfCourierFromTheCity", (cb, o, s) -> cb.getRateOfCourierFromTheCity(code(o),
				(ArrayList<C_Rates>) C_CommonUtils.parseRatesJson(o == null ? null : s)),
				"courierId", courierId, "city", city);
	}

	// ---------------- 订单 ----------------

	public void newOrder(String accountId, String courierId, String poiUid, String fetchAddress,
			String courierOnline, String comments, double lat, double lng) {
		// The coordinates are sent as String.valueOf text, so 31.2 becomes "31.2".
		call("newOrder", (cb, o, s) -> cb.newOrder(code(o), str(o, "orderId")), "accountId", accountId,
				"courierId", courierId, "poiUid", poiUid, "fetchAddress", fetchAddress, "courierOnline",
				courierOnline, "comments", comments, "lat", String.valueOf(lat), "lng", String.valueOf(lng));
	}

	/** 扫描快递员的寄件二维码后快速下单 */
	public void newOrderQuickly(String accountId, String courierId) {
		call("newOrderQuickly", (cb, o, s) -> cb.newOrderQuickly(code(o), str(o, "courierId")),
				"accountId", accountId, "courierId", courierId);
	}

	public void getOrderList(String accountId, String status, int pageSize, int page) {
		call("getOrderList", (cb, o, s) -> cb.getOrderList(code(o), str(o, "isLastPage"),
				CommonUtils.parseOrders(o == null ? null : s)), "accountId", accountId, "status", status,
				"pageSize", String.valueOf(pageSize), "page", String.valueOf(page));
	}

	public void getOrder(String accountId, String orderId) {
		call("getOrder", (cb, o, s) -> cb.getOrder(code(o), order(o, s)), "accountId", accountId,
				"orderId", orderId);
	}

	/** 单个订单：C_CommonUtils.parseOrder 加上快递公司标志与红包抵扣 */
	private static C_Orders order(JSONObject o, String s) {
		// It gets null text when the reply was not JSON. When an order comes back, the logo and
		// the coupon are read from the same top-level object.
		C_Orders order = C_CommonUtils.parseOrder(o == null ? null : s);
		if (order != null) {
			order.setCourierCompanyLogoUrl(str(o, "courierCompanyLogoUrl"));
			// A missing couponAmount gives 0 through optInt.
			order.setCouponAmount(o.optInt("couponAmount"));
		}
		return order;
	}

	/** money 为分 */
	public void setOrderMoney(String accountId, String orderId, String money) {
		call("setOrderMoney", (cb, o, s) -> cb.setOrderMoney(code(o)), "accountId", accountId,
				"orderId", orderId, "money", money);
	}

	/** 付款前取订单（金额、优惠） */
	public void preparePayOrder(String accountId, String orderId) {
		call("preparePayOrder", (cb, o, s) -> cb.preparePayOrder(code(o), order(o, s)), "accountId",
				accountId, "orderId", orderId);
	}

	/** payType 为 IntentObj.getPayType()：0 现金，1 支付宝 */
	public void payOrder(String accountId, String orderId, String payType) {
		call("payOrder", (cb, o, s) -> cb.payOrder(code(o)), "accountId", accountId, "orderId", orderId,
				"payType", payType);
	}

	public void cancelOrder(String accountId, String orderId) {
		call("cancelOrder", (cb, o, s) -> cb.cancelOrder(code(o)), "accountId", accountId, "orderId", orderId);
	}

	// ---------------- 快递单 ----------------

	/** 对账：按日期、快递网点、收寄件人电话查询快递单 */
	public void searchExpressBillList(String accountId, String startDate, String endDate, String expressUnitId,
			String receiverPhone, String senderPhone, String pageSize, String page) {
		call("searchExpressBillList", (cb, o, s) -> {
			List<ExpressBill> list = ComObjectToBean.searchExpressBillList(o == null ? null : s);
			// An unparseable reply still hands the callback an empty list, never null.
			cb.searchExpressBillList(code(o), list == null ? new ArrayList<ExpressBill>() : list);
		}, "accountId", accountId, "startDate", startDate, "endDate", endDate, "expressUnitId", expressUnitId,
				"receiverPhone", receiverPhone, "senderPhone", senderPhone, "pageSize", pageSize, "page", page);
	}

	public void modifyExpressBill(String companyId, String expressBillId, String billNum, String sender,
			String receiver, String price, String comment) {
		call("modifyExpressBill", (cb, o, s) -> cb.modifyExpressBill(code(o)), "companyId", companyId,
				"expressBillId", expressBillId, "billNum", billNum, "sender", sender, "receiver", receiver,
				"price", price, "comment", comment);
	}

	/** 客户的快递单，按添加日期分组 */
	public void getExpressBillList(String accountId, String pageSize, String page) {
		call("getExpressBillList", (cb, o, s) -> cb.getExpressBillList(code(o), str(o, "isLastPage"),
				ComObjectToBean.parseExpressBillList(o == null ? null : s)), "accountId", accountId,
				"pageSize", pageSize, "page", page);
	}

	// ---------------- 抽奖 ----------------

	public static ArrayList<String> strings(JSONObject o, String key) {
		// A null o, a missing key or a non-array value returns null, not an empty list. Each
		// element is converted with optString.
		JSONArray a = o == null ? null : o.optJSONArray(key);
		if (a == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.optString(i));
		}
		return list;
	}

	public void getPrizableOrderList(String accountId, String pageSize, String page) {
		call("getPrizableOrderList", (cb, o, s) -> cb.getPrizableOrderList(code(o), str(o, "isLastPage"),
				str(o, "totalNumber"), strings(o, "orderIds")), "accountId", accountId, "pageSize", pageSize,
				"page", page);
	}

	public void scrapePrize(String accountId, String orderId) {
		call("scrapePrize", (cb, o, s) -> cb.scrapePrize(code(o), str(o, "comments")), "accountId", accountId,
				"orderId", orderId);
	}

	// ---------------- 地点搜索 ----------------

	/** 某点（"纬度,经度"）附近的地点，状态 "0" 为成功 */
	public void getPoiFromBaidu(String location) {
		// This is a GET: the form goes in the URL, and body and file are null.
		request(PLACE_URL + "?" + form("location", location), null, null,
				(cb, o, s) -> cb.getPoiFromBaidu(status(o), ComObjectToBean.parsePoi(o == null ? null : s)));
	}

	/** 城市中按名称搜索地点 */
	public void searchPlace(String city, String query, String pageNum) {
		request(PLACE_URL + "?" + form("region", city, "query", query, "page_num", pageNum), null, null,
				(cb, o, s) -> cb.searchPlace(status(o), ComObjectToBean.parsePoi(o == null ? null : s)));
	}

	private static String status(JSONObject o) {
		// It returns "" instead of null when no JSON arrived, so receivers can compare with "0"
		// without a null check.
		return o == null ? "" : o.optString("status");
	}

	// ---------------- 快递跟踪 ----------------

	/** 按单号识别快递公司 */
	public void auto(String num) {
		request(AUTO_URL + "?" + form("num", num), null, null, (cb, o, s) -> {
			// Unlike the other parsers, getAutoList receives s even when it is not JSON, and it
			// receives null after a failed request.
			List<ComapnyBean> list = ComObjectToBean.getAutoList(s);
			cb.auto(list == null ? new ArrayList<ComapnyBean>() : list);
		});
	}

	/** 快递跟踪记录，com 为空时按单号识别公司 */
	public void queryOrder(String com, String num) {
		// If com is null, form drops it and the request carries only nu. If the reply lacks nu or
		// com, the values sent are passed back instead, so the callback always has what was
		// queried.
		request(QUERY_URL + "?" + form("com", com, "nu", num), null, null, (cb, o, s) -> cb.query(str(o, "status"),
				str(o, "message"), (ArrayList<TraceItemBean>) ComObjectToBean.getTraceItemBean(o == null ? null : s),
				str(o, "nu") == null ? num : str(o, "nu"), str(o, "com") == null ? com : str(o, "com"), str(o, "state")));
	}

	/** 各界面实现的回调，在请求的子线程中调用 */
	public static interface HttpCallBack {
		void webReconciliation(String returncode);

		void userRegister(Map<String, Object> registerInfo);

		void userLogin(Map<String, Object> loginInfo);

		void setOrderMoney(String code);

		void setNewPasswordByVerificationCode(String status);

		void sendRegisterVerificationCode(String status);

		void sendFindPasswordVerificationCode(String status);

		void searchPlace(String returnValue, ArrayList<BaiduPoiBean> list);

		void searchExpressBillList(String returnCode, List<ExpressBill> list);

		void searchCourier(String returnCode, List<Couriers> list);

		void scrapePrize(String code, String comments);

		void query(String code, String message, ArrayList<TraceItemBean> list, String num, String com, String state);

		void preparePayOrder(String returnCode, C_Orders mC_Orders);

		void payOrder(String returnCode);

		void newOrderQuickly(String returnCode, String courierID);

		void newOrder(String returnCode, String orderId);

		void modifyPassword(String modifyPasswordStatus);

		void modifyName(String modifyNameStatus);

		void modifyHeadPicture(String modifyHeadPictureStatus);

		void modifyExpressBill(String code);

		void getUserStatus(String status);

		void getUserInfo(String code, UserInfo mUserInfo);

		void getRateOfCourierFromTheCity(String returnValue, ArrayList<C_Rates> list);

		void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber, ArrayList<String> numList);

		void getPopProvinces(String modifySexStatus);

		void getPoiFromBaidu(String returnValue, ArrayList<BaiduPoiBean> list);

		void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList);

		void getOrder(String returnCode, C_Orders order);

		void getNearbyExpressUnits(String returnCode, List<ExpressUnits> list);

		void getExpressList(String returnCode, List<Express> list);

		void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> map);

		void getExpressBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<ExpressBill>> map);

		void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers);

		void getEaseToken(String tokenKey);

		void getCouriersOfExpressUnit(String returnCode, List<Couriers> list);

		void getContactBills(String code, ArrayList<String> mList);

		void getContactBillList(String returnCode, String isLastPage, HashMap<String, ArrayList<BillListBean>> map);

		void getContactBill(String returnCode, BillInfo mBillInfo);

		void getCUserInfo(String returnCode, C_UserInfo user);

		void getCouponBalance(String code, String mCouponBalance);

		void checkRegisterVerificationCode(String status);

		void cancelOrder(String returnCode);

		void cancelContactBill(String returnValue);

		void auto(List<ComapnyBean> sList);

		void addExpressBill(String returncode, String id);

		void addContactBill(String returnValue, String id);

		void acceptContactBill(String returnValue);
	}
}
