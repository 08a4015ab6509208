/*
 * Wraps each courier server call as a method that names the endpoint, pairs parameter names with
 * values and supplies a reply handler. The handler turns the parsed reply into one HttpCallBack
 * call. Every method runs call → upload → OnLineLibraryUtil.request, passing API plus the method
 * name, a form built by form, an optional file body, a supplier of mHttpCallBack and the handler.
 * Handlers get the callback, the parsed reply o and the raw text s; they read the return code with
 * code(o) and parse lists from s. They call methods on whatever the supplier yields, so set a
 * callback with setHttpCallBack before issuing requests.
 */
package com.example.courier.webserver;

import static com.example.courierapp.webserver.OnLineLibraryUtil.code;
import static com.example.courierapp.webserver.OnLineLibraryUtil.map;
import static com.example.courierapp.webserver.OnLineLibraryUtil.str;
import static com.example.courierapp.webserver.OnLineLibraryUtil.strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.bean.DayBook;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.UserInfo;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.webserver.OnLineLibraryUtil;
import com.example.courierapp.webserver.OnLineLibraryUtil.Reply;

/**
 * 快递员端的服务器接口：每个请求 POST 到 API_URL/courier/方法名（参数用表单），在新线程里完成，
 * 结果交给 HttpCallBack（在该线程上回调）。服务器连不上时回调收到的返回码为 null。
 */
public class C_OnLineLibraryUtil {

	/**
	 * Built once when the class loads, and each request appends its method name: login posts to
	 * C_Contast.API_URL + "/courier/login".
	 */
	private static final String API = C_Contast.API_URL + "/courier/";

	/**
	 * One receiver shared by every request. upload hands it over as a supplier, so the field is
	 * read when the supplier is called, not when the request method is called.
	 */
	private HttpCallBack mHttpCallBack;

	/**
	 * The context argument is neither stored nor used.
	 */
	public C_OnLineLibraryUtil(Context context) {
	}

	public void setHttpCallBack(HttpCallBack httpCallBack) {
		this.mHttpCallBack = httpCallBack;
	}

	/** 回调接口 */
	public static abstract class HttpCallBack {
		/**
		 * Subclasses must implement every abstract method, even ones their screen never triggers.
		 * Each reply handler calls at most one of them.
		 */
		public abstract void userLogin(Map<String, Object> loginInfo);

		public abstract void userRegister(Map<String, Object> registerInfo);

		public abstract void sendRegisterVerificationCode(String status);

		public abstract void checkRegisterVerificationCode(String status);

		public abstract void reaudit(String status);

		public abstract void sendFindPasswordVerificationCode(String status);

		public abstract void setNewPasswordByVerificationCode(String status);

		/**
		 * Reached only when the getUserInfo reply contains courierId; otherwise getCourierInfo
		 * receives the result.
		 */
		public abstract void getUserInfo(String returnCode, C_UserInfo user);

		public abstract void modifyPassword(String modifyPasswordStatus);

		public abstract void modifyName(String modifyNameStatus);

		public abstract void modifyHeadPicture(String modifyHeadPictureStatus);

		public abstract void getContactBillList(String returnCode, String isLastPage, ArrayList<C_Billbean> bills);

		public abstract void refuseContactBill(String code);

		public abstract void getRateOfCompany(String code, ArrayList<C_Rates> list);

		public abstract void getRateOfCourier(String code, ArrayList<C_Rates> list);

		public abstract void setRateOfCourier(String returnCode);

		public abstract void getContactBill(String returnCode, C_BillInfo mBillInfo);

		public abstract void getExpressList(String returnCode, List<C_Express> list);

		public abstract void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> bills);

		/**
		 * Not a request of its own: getUserInfo calls it when the reply has no courierId.
		 */
		public abstract void getCourierInfo(String code, UserInfo mUserInfo);

		public abstract void getContactBills(String code, ArrayList<String> mList);

		public abstract void encash(String returnCode);

		public abstract void setOrderMoney(String returnCode);

		public abstract void modifyAlipayAccount(String returnCode);

		public abstract void getEaseToken(String tokenKey);

		public abstract void addEwsToOrder(String returnCode);

		public abstract void deleteEwFromOrder(String returnCode);

		public abstract void modifyEwOfOrder(String returnCode);

		public abstract void planOrder(String returnCode);

		/** C_Order 的回调没有这一项，所以这里给空实现 */
		public void writeOrder(String returnCode) {
		}

		public abstract void getOrderList(String returnCode, String isLastPage, ArrayList<C_Orders> mList);

		public abstract void cancelOrder(String returnCode);

		public abstract void getDaybook(String returnCode, String isLastPage, ArrayList<DayBook> mList, String balance);

		public abstract void getEwListOfOrder(String returnCode, String isLastPage, String ewCount, List<String> ewNumbers);

		public abstract void getPrizableOrderList(String returnValue, String isLastPage, String totalNumber, ArrayList<String> numList);

		public abstract void scrapePrize(String code, String comments);

		public abstract void getUserStatus(String status);

		public abstract void getOrder(String returnCode, C_Orders order);

		public abstract void registers(String code, String id);

		public abstract void modifyIdNumber(String code);

		public abstract void modifyHoldingIdCardPicture(String code);
	}

	/** 在子线程中请求服务器的 method，params 为 名,值,名,值… */
	private void call(String method, Reply<HttpCallBack> reply, String... params) {
		// Passes a null file, so this is the plain form request described for upload.
		upload(method, null, reply, params);
	}

	/** file 不为 null 时文件内容为请求体，其余参数在查询串中 */
	private void upload(String method, File file, Reply<HttpCallBack> reply, String... params) {
		// The lambda reads mHttpCallBack each time it is invoked. The form string is built before
		// the request starts.
		OnLineLibraryUtil.request(API + method, form(params), file, () -> mHttpCallBack, reply);
	}

	/** 表单；值为 null 的参数以空串发送（客户端则不发送） */
	private static String form(String... params) {
		// Starting at 1 and stepping by 2 visits only the values, leaving names at even indices
		// alone. The varargs array is changed in place, so {"phone", null} becomes {"phone", ""}.
		for (int i = 1; i < params.length; i += 2) {
			if (params[i] == null) {
				params[i] = "";
			}
		}
		return OnLineLibraryUtil.form(params);
	}

	/** 登录：回调的 loginState 为 Integer（1 成功，2 参数异常，3 服务器异常，4 密码错误，5 账户不存在） */
	public void login(String phone, String pwd) {
		call("login", (cb, o, s) -> cb.userLogin(map(o, true)), "phone", phone, "pwd", pwd);
	}

	/** 注册：回调的 loginState 为 String */
	public void register(String nickName, String phone, String pwd, String companyId, String idNumber,
			String smsCode, String alipayAccount) {
		// Unlike registers, this variant uploads no files.
		call("register", (cb, o, s) -> cb.userRegister(map(o, false)), "nickName", nickName, "phone", phone,
				"pwd", pwd, "companyId", companyId, "idNumber", idNumber, "smsCode", smsCode, "alipayAccount",
				alipayAccount);
	}

	/** 注册（手持身份证照片 cardPictureFile.jpg 随请求上传，头像 reheadPictureFile.PNG 在注册成功后上传） */
	public void registers(String phone, String pwd, String companyId, String city, String idNumber, String name,
			String smsCode, String type, String alipayAccount) {
		// Reads the card photo from the same fixed path as modifyHoldingIdCardPicture, so it must
		// be saved there before calling.
		File card = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IMAGE_CARD + "cardPictureFile" + ".jpg");
		upload("registers", card, (cb, o, s) -> {
			// The courierId from the reply is needed both as accountId for the head picture upload
			// and for the callback.
			String id = str(o, "courierId");
			File head = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARD + "reheadPictureFile" + ".PNG");
			// Needs both code "1" and an existing file. The send's result is ignored, so
			// cb.registers reports only the registration itself.
			if ("1".equals(code(o)) && head.exists()) {
				OnLineLibraryUtil.send(API + "modifyHeadPicture", form("accountId", id), head);
			}
			cb.registers(code(o), id);
		}, "phone", phone, "pwd", pwd, "companyId", companyId, "city", city, "idNumber", idNumber, "name", name,
				"smsCode", smsCode, "type", type, "alipayAccount", alipayAccount);
	}

	/** 发送注册验证码，mode "1" 短信，"2" 语音 */
	public void sendRegisterVerificationCode(String phone, String mode) {
		call("sendRegisterVerificationCode", (cb, o, s) -> cb.sendRegisterVerificationCode(code(o)),
				"phone", phone, "mode", mode);
	}

	public void checkRegisterVerificationCode(String phone, String smsCode) {
		call("checkRegisterVerificationCode", (cb, o, s) -> cb.checkRegisterVerificationCode(code(o)),
				"phone", phone, "smsCode", smsCode);
	}

	public void sendFindPasswordVerificationCode(String phone, String mode) {
		call("sendFindPasswordVerificationCode", (cb, o, s) -> cb.sendFindPasswordVerificationCode(code(o)),
				"phone", phone, "mode", mode);
	}

	public void setNewPasswordByVerificationCode(String smsCode, String phone, String newPwd) {
		call("setNewPasswordByVerificationCode", (cb, o, s) -> cb.setNewPasswordByVerificationCode(code(o)),
				"smsCode", smsCode, "phone", phone, "newPwd", newPwd);
	}

	public void reaudit(String accountId) {
		call("reaudit", (cb, o, s) -> cb.reaudit(code(o)), "accountId", accountId);
	}

	public void logout(String accountId) {
		// The reply is discarded, and no callback method runs for logout.
		call("logout", (cb, o, s) -> {
		}, "accountId", accountId);
	}

	public void modifyPassword(String accountId, String oldPwd, String newPwd) {
		call("modifyPassword", (cb, o, s) -> cb.modifyPassword(code(o)), "accountId", accountId,
				"oldPwd", oldPwd, "newPwd", newPwd);
	}

	public void modifyName(String accountId, String name) {
		call("modifyName", (cb, o, s) -> cb.modifyName(code(o)), "accountId", accountId, "name", name);
	}

	public void modifyIdNumber(String accountId, String idNumber) {
		call("modifyIdNumber", (cb, o, s) -> cb.modifyIdNumber(code(o)), "accountId", accountId,
				"idNumber", idNumber);
	}

	/** 上传头像 headPictureFile.PNG */
	public void modifyHeadPicture(String accountId) {
		File head = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARD + "headPictureFile" + ".PNG");
		// Sends headPictureFile.PNG, a different file from the reheadPictureFile.PNG used after
		// registers.
		upload("modifyHeadPicture", head, (cb, o, s) -> cb.modifyHeadPicture(code(o)), "accountId", accountId);
	}

	/** 上传手持身份证照片 cardPictureFile.jpg */
	public void modifyHoldingIdCardPicture(String accountId) {
		File card = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IMAGE_CARD + "cardPictureFile" + ".jpg");
		upload("modifyHoldingIdCardPicture", card, (cb, o, s) -> cb.modifyHoldingIdCardPicture(code(o)),
				"accountId", accountId);
	}

	/** 提现，amount 单位为分 */
	public void encash(String accountId, String pwd, int amount) {
		// The int amount is sent as its decimal text, so 1500 goes out as "1500".
		call("encash", (cb, o, s) -> cb.encash(code(o)), "accountId", accountId, "pwd", pwd,
				"amount", String.valueOf(amount));
	}

	public void modifyAlipayAccount(String accountId, String alipayAccount, String pwd) {
		call("modifyAlipayAccount", (cb, o, s) -> cb.modifyAlipayAccount(code(o)), "accountId", accountId,
				"alipayAccount", alipayAccount, "pwd", pwd);
	}

	/** 设置订单金额，orderMoney 单位为分 */
	public void setOrderMoney(String accountId, String orderId, String orderMoney) {
		call("setOrderMoney", (cb, o, s) -> cb.setOrderMoney(code(o)), "accountId", accountId,
				"orderId", orderId, "orderMoney", orderMoney);
	}

	/** 查询用户（客户或快递员）信息 */
	public void getUserInfo(String userId) {
		call("getUserInfo", (cb, o, s) -> {
			// A reply carrying courierId is treated as a courier and parsed into C_UserInfo.
			// Anything else, including a null reply, goes to getCourierInfo as a customer-style
			// UserInfo.
			if (o != null && o.has("courierId")) {
				cb.getUserInfo(code(o), C_CommonUtils.parseUserInfo(s));
			} else {
				// UserInfo is parsed only on code "1", so any other code yields null.
				cb.getCourierInfo(code(o), "1".equals(code(o)) ? CommonUtils.parseUserInfo(s) : null);
			}
		}, "userId", userId);
	}

	/** 查询用户在线状态："online" 或 "offline" */
	public void getUserStatus(String userId, String emcKey) {
		// The status value is read straight from the reply, with no return-code check.
		call("getUserStatus", (cb, o, s) -> cb.getUserStatus(str(o, "status")), "userId", userId,
				"emcKey", emcKey);
	}

	/** 记录拨打客户电话 */
	public void madeCall(String accountId, String userId, String phone) {
		// As with logout, the reply is ignored.
		call("madeCall", (cb, o, s) -> {
		}, "accountId", accountId, "userId", userId, "phone", phone);
	}

	/** 公司运费（分），列表不为 null */
	public void getRateOfCompany(String companyId) {
		call("getRateOfCompany", (cb, o, s) -> {
			// Parses only on code "1" and copies the result into the ArrayList the callback
			// signature needs. On any other code the callback sees an empty list.
			List<C_Rates> list = "1".equals(code(o)) ? C_CommonUtils.parseRatesJson(s) : null;
			cb.getRateOfCompany(code(o), list == null ? new ArrayList<C_Rates>() : new ArrayList<C_Rates>(list));
		}, "companyId", companyId);
	}

	/** 快递员自定的运费 */
	public void getRateOfCourier(String accountId) {
		call("getRateOfCourier", (cb, o, s) -> {
			// "6": no own rates yet, an empty list, so the screen still shows the company's
			List<C_Rates> list = "1".equals(code(o)) || "6".equals(code(o)) ? C_CommonUtils.parseRatesToCourier(s) : null;
			// Unlike getRateOfCompany, codes other than "1" and "6" give null here, so receivers
			// must check for null.
			cb.getRateOfCourier(code(o), list == null ? null : new ArrayList<C_Rates>(list));
		}, "accountId", accountId);
	}

	/** 设置快递员运费，firstRate、extendRate 单位为分 */
	public void setRateOfCourier(String accountId, String provinceId, String firstRate, String extendRate) {
		call("setRateOfCourier", (cb, o, s) -> cb.setRateOfCourier(code(o)), "accountId", accountId,
				"provinceId", provinceId, "firstRate", firstRate, "extendRate", extendRate);
	}

	/** 快递公司列表（同时存入本地数据库） */
	public void getExpressList() {
		// The list is parsed only on code "1"; otherwise the callback gets null.
		call("getExpressList", (cb, o, s) -> cb.getExpressList(code(o),
				"1".equals(code(o)) ? C_CommonUtils.parseExpressList(s) : null));
	}

	/** 账簿，balance 为余额（分） */
	public void getDaybook(String accountId, int pageSize, int page) {
		call("getDaybook", (cb, o, s) -> {
			// A null reply passes null to the parser, and a null list is replaced by an empty one,
			// so receivers can iterate without checks. isLastPage and balance come straight from
			// str(o, ...).
			ArrayList<DayBook> list = CommonUtils.parseDayBook(o == null ? null : s);
			cb.getDaybook(code(o), str(o, "isLastPage"), list == null ? new ArrayList<DayBook>() : list,
					str(o, "balance"));
		}, "accountId", accountId, "pageSize", String.valueOf(pageSize), "page", String.valueOf(page));
	}

	public void getOrderList(String accountId, String status, int pageSize, int page) {
		call("getOrderList", (cb, o, s) -> {
			// Same pattern as getDaybook: only a non-null reply is parsed, and an empty list
			// replaces null.
			ArrayList<C_Orders> list = CommonUtils.parseOrders(o == null ? null : s);
			cb.getOrderList(code(o), str(o, "isLastPage"), list == null ? new ArrayList<C_Orders>() : list);
		}, "accountId", accountId, "status", status, "pageSize", String.valueOf(pageSize), "page",
				String.valueOf(page));
	}

	public void getOrder(String accountId, String orderId) {
		// The order detail is parsed only on code "1"; otherwise it is null.
		call("getOrder", (cb, o, s) -> cb.getOrder(code(o), "1".equals(code(o)) ? C_CommonUtils.parseOrder(s) : null),
				"accountId", accountId, "orderId", orderId);
	}

	/** 确定取件时间 "yyyy-MM-dd HH:mm:ss" */
	public void planOrder(String accountId, String orderId, String planTime) {
		// planTime is sent as given; its format is not checked here.
		call("planOrder", (cb, o, s) -> cb.planOrder(code(o)), "accountId", accountId, "orderId", orderId,
				"planTime", planTime);
	}

	public void cancelOrder(String accountId, String orderId) {
		call("cancelOrder", (cb, o, s) -> cb.cancelOrder(code(o)), "accountId", accountId, "orderId", orderId);
	}

	public void addEwsToOrder(String accountId, String orderId, String ewNumber) {
		call("addEwsToOrder", (cb, o, s) -> cb.addEwsToOrder(code(o)), "accountId", accountId, "orderId", orderId,
				"ewNumber", ewNumber);
	}

	public void deleteEwFromOrder(String accountId, String orderId, String ewNumber) {
		call("deleteEwFromOrder", (cb, o, s) -> cb.deleteEwFromOrder(code(o)), "accountId", accountId,
				"orderId", orderId, "ewNumber", ewNumber);
	}

	/**
	 * Unlike getOrderList, paging values arrive as strings and are sent unchanged.
	 */
	public void getEwListOfOrder(String orderId, String pageSize, String page) {
		// The count, last-page flag and numbers are read without a code check, so receivers should
		// look at returnCode first.
		call("getEwListOfOrder", (cb, o, s) -> cb.getEwListOfOrder(code(o), str(o, "isLastPage"),
				str(o, "ewCount"), strings(o, "ewNumbers")), "orderId", orderId, "pageSize", pageSize, "page", page);
	}

	public void getPrizableOrderList(String accountId, String pageSize, String page) {
		// The numbers come from the reply key orderIds and reach the callback as numList.
		call("getPrizableOrderList", (cb, o, s) -> cb.getPrizableOrderList(code(o), str(o, "isLastPage"),
				str(o, "totalNumber"), strings(o, "orderIds")), "accountId", accountId, "pageSize", pageSize,
				"page", page);
	}

	public void scrapePrize(String accountId, String orderId) {
		// comments is taken from the reply alongside the code, also without a code check.
		call("scrapePrize", (cb, o, s) -> cb.scrapePrize(code(o), str(o, "comments")), "accountId", accountId,
				"orderId", orderId);
	}
}
