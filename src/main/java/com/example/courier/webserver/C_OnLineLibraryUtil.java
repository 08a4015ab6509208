package com.example.courier.webserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
import com.example.courierapp.webserver.ComObjectToBean;

/**
 * 快递员端的服务器接口：每个请求 POST 到 API_URL/courier/方法名（参数用表单），在新线程里完成，
 * 结果交给 HttpCallBack（在该线程上回调）。服务器连不上时回调收到的返回码为 null。
 */
public class C_OnLineLibraryUtil {

	private HttpCallBack mHttpCallBack;

	public C_OnLineLibraryUtil(Context context) {
	}

	public void setHttpCallBack(HttpCallBack httpCallBack) {
		this.mHttpCallBack = httpCallBack;
	}

	/** 回调接口 */
	public static abstract class HttpCallBack {
		public abstract void userLogin(Map<String, Object> loginInfo);

		public abstract void userRegister(Map<String, Object> registerInfo);

		public abstract void sendRegisterVerificationCode(String status);

		public abstract void checkRegisterVerificationCode(String status);

		public abstract void reaudit(String status);

		public abstract void sendFindPasswordVerificationCode(String status);

		public abstract void setNewPasswordByVerificationCode(String status);

		public abstract void getUserInfo(String returnCode, C_UserInfo user);

		public abstract void modifyPassword(String modifyPasswordStatus);

		public abstract void modifyName(String modifyNameStatus);

		public abstract void modifyHeadPicture(String modifyHeadPictureStatus);

		public abstract void getContactBillList(String returnCode, String isLastPage, ArrayList<C_Billbean> map);

		public abstract void refuseContactBill(String code);

		public abstract void getRateOfCompany(String code, ArrayList<C_Rates> list);

		public abstract void getRateOfCourier(String code, ArrayList<C_Rates> list);

		public abstract void setRateOfCourier(String returnCode);

		public abstract void getContactBill(String returnCode, C_BillInfo mBillInfo);

		public abstract void getExpressList(String returnCode, List<C_Express> list);

		public abstract void getExpressBillListByContact(String returnCode, String isLastPage, ArrayList<ExpressBill> map);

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

	/** 收到回复（连不上时 json 为 null）后调用回调 */
	private interface Reply {
		void on(HttpCallBack cb, JSONObject json, String text);
	}

	/** 只把返回码交给回调的请求 */
	private interface CodeReply {
		void on(HttpCallBack cb, String code);
	}

	private void send(String method, String[] params, final CodeReply reply) {
		request(method, params, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				reply.on(cb, json == null ? null : json.optString("code", null));
			}
		});
	}

	/** params: 参数名、值交替；file 不为空时作为上传的正文，参数放在地址里 */
	private void request(final String method, final String[] params, final File file, final Reply reply) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = post(method, params, file);
				JSONObject json = null;
				try {
					json = text == null ? null : new JSONObject(text);
				} catch (JSONException e) {
					e.printStackTrace();
					text = null;
				}
				HttpCallBack cb = mHttpCallBack;
				if (cb != null && reply != null) {
					reply.on(cb, json, text);
				}
			}
		}).start();
	}

	/** 发送请求，返回回复的文字；失败时返回 null */
	private static String post(String method, String[] params, File file) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			byte[] body;
			String url = C_Contast.API_URL + "/courier/" + method;
			if (file != null) {
				body = readAll(new FileInputStream(file));
				url += "?" + form;
			} else {
				body = form.toString().getBytes("UTF-8");
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					file != null ? "application/octet-stream" : "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String code(JSONObject json) {
		return json == null ? null : json.optString("code", null);
	}

	private static String str(JSONObject json, String key) {
		return json == null ? null : json.optString(key, null);
	}

	private static ArrayList<String> strings(JSONObject json, String key) {
		if (json == null || json.optJSONArray(key) == null) {
			return null;
		}
		JSONArray array = json.optJSONArray(key);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	/** 登录：回调的 loginState 为 Integer（1 成功，2 参数异常，3 服务器异常，4 密码错误，5 账户不存在） */
	public void login(String phone, String pwd) {
		request("login", new String[] { "phone", phone, "pwd", pwd }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				Map<String, Object> loginInfo = new HashMap<String, Object>();
				String code = code(json);
				loginInfo.put("loginState", code == null ? null : Integer.valueOf(code));
				if (json != null) {
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("code")) {
							loginInfo.put(key, json.optString(key));
						}
					}
				}
				cb.userLogin(loginInfo);
			}
		});
	}

	/** 注册：回调的 loginState 为 String */
	public void register(String nickName, String phone, String pwd, String companyId, String idNumber,
			String smsCode, String alipayAccount) {
		request("register", new String[] { "nickName", nickName, "phone", phone, "pwd", pwd, "companyId", companyId,
				"idNumber", idNumber, "smsCode", smsCode, "alipayAccount", alipayAccount }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				Map<String, Object> registerInfo = new HashMap<String, Object>();
				registerInfo.put("loginState", code(json));
				registerInfo.put("courierId", str(json, "courierId"));
				cb.userRegister(registerInfo);
			}
		});
	}

	/** 注册（手持身份证照片 cardPictureFile.jpg 随请求上传，头像 reheadPictureFile.PNG 在注册成功后上传） */
	public void registers(String phone, String pwd, String companyId, String city, String idNumber, String name,
			String smsCode, String type, String alipayAccount) {
		File card = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IMAGE_CARD + "cardPictureFile" + ".jpg");
		request("registers", new String[] { "phone", phone, "pwd", pwd, "companyId", companyId, "city", city,
				"idNumber", idNumber, "name", name, "smsCode", smsCode, "type", type, "alipayAccount", alipayAccount },
				card, new Reply() {
					@Override
					public void on(HttpCallBack cb, JSONObject json, String text) {
						String id = str(json, "courierId");
						File head = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARD
								+ "reheadPictureFile" + ".PNG");
						if ("1".equals(code(json)) && head.exists()) {
							post("modifyHeadPicture", new String[] { "accountId", id }, head);
						}
						cb.registers(code(json), id);
					}
				});
	}

	/** 发送注册验证码，mode "1" 短信，"2" 语音 */
	public void sendRegisterVerificationCode(String phone, String mode) {
		send("sendRegisterVerificationCode", new String[] { "phone", phone, "mode", mode }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.sendRegisterVerificationCode(code);
			}
		});
	}

	public void checkRegisterVerificationCode(String phone, String smsCode) {
		send("checkRegisterVerificationCode", new String[] { "phone", phone, "smsCode", smsCode }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.checkRegisterVerificationCode(code);
			}
		});
	}

	public void sendFindPasswordVerificationCode(String phone, String mode) {
		send("sendFindPasswordVerificationCode", new String[] { "phone", phone, "mode", mode }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.sendFindPasswordVerificationCode(code);
			}
		});
	}

	public void setNewPasswordByVerificationCode(String smsCode, String phone, String newPwd) {
		send("setNewPasswordByVerificationCode", new String[] { "smsCode", smsCode, "phone", phone, "newPwd", newPwd },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.setNewPasswordByVerificationCode(code);
					}
				});
	}

	public void reaudit(String accountId) {
		send("reaudit", new String[] { "accountId", accountId }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.reaudit(code);
			}
		});
	}

	public void logout(String accountId) {
		request("logout", new String[] { "accountId", accountId }, null, null);
	}

	public void modifyPassword(String accountId, String oldPwd, String newPwd) {
		send("modifyPassword", new String[] { "accountId", accountId, "oldPwd", oldPwd, "newPwd", newPwd },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.modifyPassword(code);
					}
				});
	}

	public void modifyName(String accountId, String name) {
		send("modifyName", new String[] { "accountId", accountId, "name", name }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.modifyName(code);
			}
		});
	}

	public void modifyIdNumber(String accountId, String idNumber) {
		send("modifyIdNumber", new String[] { "accountId", accountId, "idNumber", idNumber }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.modifyIdNumber(code);
			}
		});
	}

	/** 上传头像 headPictureFile.PNG */
	public void modifyHeadPicture(String accountId) {
		File head = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IN_SDCARD + "headPictureFile" + ".PNG");
		request("modifyHeadPicture", new String[] { "accountId", accountId }, head, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.modifyHeadPicture(code(json));
			}
		});
	}

	/** 上传手持身份证照片 cardPictureFile.jpg */
	public void modifyHoldingIdCardPicture(String accountId) {
		File card = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.SAVE_PATH_IMAGE_CARD + "cardPictureFile" + ".jpg");
		request("modifyHoldingIdCardPicture", new String[] { "accountId", accountId }, card, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.modifyHoldingIdCardPicture(code(json));
			}
		});
	}

	/** 提现，amount 单位为分 */
	public void encash(String accountId, String pwd, int amount) {
		send("encash", new String[] { "accountId", accountId, "pwd", pwd, "amount", String.valueOf(amount) },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.encash(code);
					}
				});
	}

	public void modifyAlipayAccount(String accountId, String alipayAccount, String pwd) {
		send("modifyAlipayAccount", new String[] { "accountId", accountId, "alipayAccount", alipayAccount, "pwd", pwd },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.modifyAlipayAccount(code);
					}
				});
	}

	/** 设置订单金额，orderMoney 单位为分 */
	public void setOrderMoney(String accountId, String orderId, String orderMoney) {
		send("setOrderMoney", new String[] { "accountId", accountId, "orderId", orderId, "orderMoney", orderMoney },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.setOrderMoney(code);
					}
				});
	}

	/** 查询用户（客户或快递员）信息 */
	public void getUserInfo(String userId) {
		request("getUserInfo", new String[] { "userId", userId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				if (json != null && json.has("courierId")) {
					cb.getUserInfo(code(json), C_CommonUtils.parseUserInfo(text));
				} else {
					cb.getCourierInfo(code(json), "1".equals(code(json)) ? CommonUtils.parseUserInfo(text) : null);
				}
			}
		});
	}

	/** 查询用户在线状态："online" 或 "offline" */
	public void getUserStatus(String userId, String emcKey) {
		request("getUserStatus", new String[] { "userId", userId, "emcKey", emcKey }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getUserStatus(str(json, "status"));
			}
		});
	}

	public void getEaseToken(String accountId) {
		request("getEaseToken", new String[] { "accountId", accountId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getEaseToken(str(json, "tokenKey"));
			}
		});
	}

	/** 记录拨打客户电话 */
	public void madeCall(String accountId, String userId, String phone) {
		request("madeCall", new String[] { "accountId", accountId, "userId", userId, "phone", phone }, null, null);
	}

	public void getContactBillList(String accountId, String pageSize, String page) {
		request("getContactBillList", new String[] { "accountId", accountId, "pageSize", pageSize, "page", page },
				null, new Reply() {
					@Override
					public void on(HttpCallBack cb, JSONObject json, String text) {
						cb.getContactBillList(code(json), str(json, "isLastPage"), C_CommonUtils.parseBillsJson(text));
					}
				});
	}

	public void getContactBill(String contactBillId) {
		request("getContactBill", new String[] { "contactBillId", contactBillId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getContactBill(code(json), "1".equals(code(json)) ? C_CommonUtils.parseBillInfo(text) : null);
			}
		});
	}

	/** 快递员的供求单状态列表 */
	public void getContactBills(String accountId) {
		request("getContactBills", new String[] { "accountId", accountId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getContactBills(code(json), CommonUtils.parseBills(text));
			}
		});
	}

	public void refuseContactBill(String accountId, String contactBillId) {
		send("refuseContactBill", new String[] { "accountId", accountId, "contactBillId", contactBillId },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.refuseContactBill(code);
					}
				});
	}

	public void getExpressBillListByContact(String contactBillId, String pageSize, String page) {
		request("getExpressBillListByContact", new String[] { "contactBillId", contactBillId, "pageSize", pageSize,
				"page", page }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getExpressBillListByContact(code(json), str(json, "isLastPage"),
						ComObjectToBean.parseExpressBillListByID(text));
			}
		});
	}

	/** 公司运费（分），列表不为 null */
	public void getRateOfCompany(String companyId) {
		request("getRateOfCompany", new String[] { "companyId", companyId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				List<C_Rates> list = "1".equals(code(json)) ? C_CommonUtils.parseRatesJson(text) : null;
				cb.getRateOfCompany(code(json), list == null ? new ArrayList<C_Rates>() : new ArrayList<C_Rates>(list));
			}
		});
	}

	/** 快递员自定的运费 */
	public void getRateOfCourier(String accountId) {
		request("getRateOfCourier", new String[] { "accountId", accountId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				// "6": no own rates yet, an empty list, so the screen still shows the company's
				List<C_Rates> list = "1".equals(code(json)) || "6".equals(code(json))
						? C_CommonUtils.parseRatesToCourier(text) : null;
				cb.getRateOfCourier(code(json), list == null ? null : new ArrayList<C_Rates>(list));
			}
		});
	}

	/** 设置快递员运费，firstRate、extendRate 单位为分 */
	public void setRateOfCourier(String accountId, String provinceId, String firstRate, String extendRate) {
		send("setRateOfCourier", new String[] { "accountId", accountId, "provinceId", provinceId, "firstRate",
				firstRate, "extendRate", extendRate }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.setRateOfCourier(code);
			}
		});
	}

	/** 快递公司列表（同时存入本地数据库） */
	public void getExpressList() {
		request("getExpressList", new String[0], null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getExpressList(code(json), "1".equals(code(json)) ? C_CommonUtils.parseExpressList(text) : null);
			}
		});
	}

	/** 账簿，balance 为余额（分） */
	public void getDaybook(String accountId, int pageSize, int page) {
		request("getDaybook", new String[] { "accountId", accountId, "pageSize", String.valueOf(pageSize), "page",
				String.valueOf(page) }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				ArrayList<DayBook> list = CommonUtils.parseDayBook(text);
				cb.getDaybook(code(json), str(json, "isLastPage"), list == null ? new ArrayList<DayBook>() : list,
						str(json, "balance"));
			}
		});
	}

	public void getOrderList(String accountId, String status, int pageSize, int page) {
		request("getOrderList", new String[] { "accountId", accountId, "status", status, "pageSize",
				String.valueOf(pageSize), "page", String.valueOf(page) }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				ArrayList<C_Orders> list = CommonUtils.parseOrders(text);
				cb.getOrderList(code(json), str(json, "isLastPage"), list == null ? new ArrayList<C_Orders>() : list);
			}
		});
	}

	public void getOrder(String accountId, String orderId) {
		request("getOrder", new String[] { "accountId", accountId, "orderId", orderId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.getOrder(code(json), "1".equals(code(json)) ? C_CommonUtils.parseOrder(text) : null);
			}
		});
	}

	/** 确定取件时间 "yyyy-MM-dd HH:mm:ss" */
	public void planOrder(String accountId, String orderId, String planTime) {
		send("planOrder", new String[] { "accountId", accountId, "orderId", orderId, "planTime", planTime },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.planOrder(code);
					}
				});
	}

	/** 已揽件 */
	public void writeOrder(String accountId, String orderId) {
		send("writeOrder", new String[] { "accountId", accountId, "orderId", orderId }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.writeOrder(code);
			}
		});
	}

	public void cancelOrder(String accountId, String orderId) {
		send("cancelOrder", new String[] { "accountId", accountId, "orderId", orderId }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.cancelOrder(code);
			}
		});
	}

	public void addEwsToOrder(String accountId, String orderId, String ewNumber) {
		send("addEwsToOrder", new String[] { "accountId", accountId, "orderId", orderId, "ewNumber", ewNumber },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.addEwsToOrder(code);
					}
				});
	}

	public void deleteEwFromOrder(String accountId, String orderId, String ewNumber) {
		send("deleteEwFromOrder", new String[] { "accountId", accountId, "orderId", orderId, "ewNumber", ewNumber },
				new CodeReply() {
					@Override
					public void on(HttpCallBack cb, String code) {
						cb.deleteEwFromOrder(code);
					}
				});
	}

	public void modifyEwOfOrder(String accountId, String orderId, String oldEwNumber, String newEwNumber) {
		send("modifyEwOfOrder", new String[] { "accountId", accountId, "orderId", orderId, "oldEwNumber",
				oldEwNumber, "newEwNumber", newEwNumber }, new CodeReply() {
			@Override
			public void on(HttpCallBack cb, String code) {
				cb.modifyEwOfOrder(code);
			}
		});
	}

	public void getEwListOfOrder(String orderId, String pageSize, String page) {
		request("getEwListOfOrder", new String[] { "orderId", orderId, "pageSize", pageSize, "page", page }, null,
				new Reply() {
					@Override
					public void on(HttpCallBack cb, JSONObject json, String text) {
						cb.getEwListOfOrder(code(json), str(json, "isLastPage"), str(json, "ewCount"),
								strings(json, "ewNumbers"));
					}
				});
	}

	public void getPrizableOrderList(String accountId, String pageSize, String page) {
		request("getPrizableOrderList", new String[] { "accountId", accountId, "pageSize", pageSize, "page", page },
				null, new Reply() {
					@Override
					public void on(HttpCallBack cb, JSONObject json, String text) {
						cb.getPrizableOrderList(code(json), str(json, "isLastPage"), str(json, "totalNumber"),
								strings(json, "orderIds"));
					}
				});
	}

	public void scrapePrize(String accountId, String orderId) {
		request("scrapePrize", new String[] { "accountId", accountId, "orderId", orderId }, null, new Reply() {
			@Override
			public void on(HttpCallBack cb, JSONObject json, String text) {
				cb.scrapePrize(code(json), str(json, "comments"));
			}
		});
	}
}
