/*
 * Static helpers for the courier client. It probes the server, opens the first-launch guide once,
 * checks storage, scales bitmaps, turns server JSON into bean objects, and reads and writes chat
 * messages through the DatabaseBox message DAO. Most parsers follow one convention: a null input
 * or any JSONException gives a null result, never a partial one. Required keys are read with
 * getString, which throws when a key is absent, while optional keys are first checked with has.
 * The class keeps no fields; getZoomScale computes the factor that creatingSmallImage then
 * applies, and both lock on the class.
 */
package com.example.courierapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.DayBook;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.utils.C_CommonUtils;
import com.example.courierapp.SwitchViewActivity;
import com.example.courierapp.bean.BillInfo;
import com.example.courierapp.bean.BillListBean;
import com.example.courierapp.bean.Billbean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.ExpressUnits;
import com.example.courierapp.bean.UserInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Ping获取服务器状态
	 */
	public static String PingHostName() {
		int status = 0;
		String resultStr = "";
		try {
			/* -c 是指ping的次数 */
			Process p = Runtime.getRuntime().exec("ping -c 1 courier-host.example");
			try {
				// waitFor returns the ping exit status, where 0 means a reply arrived; any
				// non-zero code falls through to the "failed" result below.
				status = p.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (status == 0) {
			resultStr = "success";
		} else {
			resultStr = "failed";
		}
		return resultStr;
	}

	/**
	 * 获得服务器IP地址
	 */
	public static String GetInetAddress(String host) {
		String IPAddress = "";
		InetAddress address = null;
		try {
			// getByName performs a blocking name lookup when given a host name, and returns
			// immediately for a literal IP string. If the host cannot be resolved, the initial
			// empty value is returned rather than null.
			address = InetAddress.getByName(host);
			IPAddress = address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return IPAddress;
	}

	/**
	 * 是否第一次使用,第一次使用时打开引导页
	 */
	public static void isFirstUse(Context context) {
		LogMessage lm = LogMessage.getInstance(context);
		// The flag is stored by LogMessage, so it persists across calls; once set, later calls do
		// nothing.
		boolean notFirstLogin = lm.notFirstUse();
		if (notFirstLogin == false) {
			// The flag is written before the guide is started, so the guide screen opens at most
			// once, even if the user leaves it early.
			lm.setNotFirstUse(true);

			context.startActivity(new Intent(context, SwitchViewActivity.class));
		}
	}

	/**
	 * 是否有sdcard
	 */
	public static boolean isHasSdcard() {
		// Only the fully mounted, readable and writable state counts; read-only or unmounted
		// storage returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 目录是否存在
	 */
	public static boolean isHasDir(File dir) {
		return dir.exists();
	}

	/**
	 * 创建小图
	 * @param bitmap
	 * @param zoomScale
	 * @return
	 */
	public synchronized static Bitmap creatingSmallImage(Bitmap bitmap,
			float zoomScale) {
		Bitmap bitmap1 = null;
		Matrix matrix = null;
		if (null != bitmap) {
			// 图片缩放比例
			matrix = new Matrix();
			// The same factor on both axes keeps the aspect ratio: an 800x600 source with
			// zoomScale 0.25 becomes 200x150. The filter flag passed below asks for smoothed
			// sampling while shrinking.
			matrix.postScale(zoomScale, zoomScale);
			bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			// The source bitmap is recycled here, so callers must not draw or reuse the bitmap
			// they passed in after this call, unless it is what came back (scale 1). A null
			// source yields null.
			if (bitmap1 != bitmap) {
				bitmap.recycle();
			}
		}
		return bitmap1;
	}

	/**
	 * 缩放比例
	 * @param bitmap
	 * @param itemWeightPixels
	 * @param itemHeightPixels
	 * @return
	 */
	public synchronized static float getZoomScale(Bitmap bitmap,
			int itemWeightPixels, int itemHeightPixels) {
		// 0.5 is the fallback used when either target dimension is 0, so a missing layout size
		// still halves the image instead of leaving it at full size.
		float Scale = 0.5f;
		// 适配不同分辨率图片缩放比例
		if (null == bitmap) {
			// A null bitmap gives 0. creatingSmallImage returns null for a null source anyway, so
			// this pair of calls stays consistent.
			return 0;
		} else {
			// 强制缩小
			int smallImageW = itemWeightPixels;
			int smallImageH = itemHeightPixels;
			if (smallImageW != 0 && smallImageH != 0) {
				float wScale = (float) smallImageW / (float) bitmap.getWidth();
				float hScale = (float) smallImageH / (float) bitmap.getHeight();
				// The smaller ratio is kept so the scaled image fits inside both limits. Example:
				// bitmap 800x600, target 200x300 gives wScale 0.25 and hScale 0.5, so Scale is
				// 0.25 and the result is 200x150.
				Scale = (wScale < hScale) ? wScale : hScale;
			}
		}
		return Scale;
	}
	
	public static UserInfo parseUserInfo(String str) {
		UserInfo user = new UserInfo();
		if (null == str) {
			user = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);
				// Each of these five keys must be present; if any is missing, getString throws and
				// the whole user becomes null.
				user.setUserId(jsonObject.getString("userId"));
				user.setMobilePhone(jsonObject.getString("mobilePhone"));
				user.setName(jsonObject.getString("name"));
				user.setHeadPictureUrl(jsonObject.getString("headPictureUrl"));
				user.setDeviceType(jsonObject.getString("deviceType"));
				// couponBalance is optional, so the bean keeps its default when the server omits
				// it.
				if(jsonObject.has("couponBalance")){
					user.setCouponBalance(jsonObject.getString("couponBalance"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				user = null;
			}
		}
		return user;
	}
	/**
	 * 解析供求订单详情
	 * @param str
	 * @return
	 */
	public static BillInfo parseBillInfo(String str) {
		BillInfo user = new BillInfo();
		if (null == str) {
			user = null;
		} else {
			try {
				// The response is a flat object; every field below is required, and one missing
				// key turns the result into null.
				JSONObject jsonObject = new JSONObject(str);
				user.setStatus(jsonObject.getString("status"));
				user.setCreateTime(jsonObject.getString("createTime"));
				user.setId(jsonObject.getString("userId"));
				user.setUserPhone(jsonObject.getString("userPhone"));
				user.setUserName(jsonObject.getString("userName"));
				user.setUserHeadPicture(jsonObject.getString("userHeadPicture"));
				user.setCourierId(jsonObject.getString("courierId"));
				user.setCourierName(jsonObject.getString("courierName"));
				user.setCourierPhone(jsonObject.getString("courierPhone"));
				user.setCourierHeadPicture(jsonObject
						.getString("courierHeadPicture"));
				user.setExpressUnitId(jsonObject.getString("expressUnitId"));
				user.setExpressUnitName(jsonObject.getString("expressUnitName"));
				user.setServiceAddress(jsonObject.getString("serviceAddress"));
				user.setCompanyId(jsonObject.getString("companyId"));
				user.setCompanyName(jsonObject.getString("companyName"));
			} catch (JSONException e) {
				e.printStackTrace();
				user = null;
			}
		}
		return user;
	}

	/**
	 * 解析供求订单详情
	 * @param str
	 * @return
	 */
	public static HashMap<String, ArrayList<Billbean>> parseBillsJson(
			String str) {
		HashMap<String, ArrayList<Billbean>> map = new HashMap<String, ArrayList<Billbean>>();
		if (null == str) {
			map = null;
		} else {
			try {

				// Expected shape: a "dayList" array whose entries each hold a "createDate" string
				// and a "contactBillList" array of bill objects.
				JSONObject jsonOjb = new JSONObject(str);
				JSONArray jsonArray = jsonOjb.getJSONArray("dayList");
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject storeJsonObject = jsonArray.getJSONObject(index);
					String date = storeJsonObject.getString("createDate");
					List<Billbean> billInfoList = new ArrayList<Billbean>();
					JSONArray jsonArrayBill = storeJsonObject
							.getJSONArray("contactBillList");
					for (int childIndex = 0; childIndex < jsonArrayBill
							.length(); childIndex++) {
						JSONObject billJsonObject = jsonArrayBill
								.getJSONObject(childIndex);
						Billbean billInfo = new Billbean();
						billInfo.setId(billJsonObject.getString("id"));
						billInfo.setCreateTime(billJsonObject
								.getString("createTime"));
						billInfo.setStatus(billJsonObject.getString("status"));
						billInfo.setUserName(billJsonObject
								.getString("userName"));
						billInfo.setUserHeadPicture(billJsonObject
								.getString("userHeadPicture"));
						billInfo.setServiceAddress(billJsonObject
								.getString("serviceAddress"));

						billInfoList.add(billInfo);

					}
					// Days are keyed by their date string, so the HashMap does not keep the
					// server's day order. A repeated date replaces the earlier day's list. The
					// cast holds because the list was created as an ArrayList.
					map.put(date, (ArrayList<Billbean>) billInfoList);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}

		}

		return map;
	}

	/*
	 * 解析快递点
	 */
	public static List<ExpressUnits> parseExpressUnits(String str) {
		// An empty "expressUnits" array gives an empty list, not null; null means no input or a
		// missing key.
		List<ExpressUnits> sList = new ArrayList<ExpressUnits>();
		if (null == str) {
			sList = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);

				JSONArray jsonArray = jsonObject.getJSONArray("expressUnits");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sJsonObject = jsonArray.getJSONObject(i);

					ExpressUnits mExpress = new ExpressUnits();
					mExpress.setId(sJsonObject.getString("id"));
					mExpress.setName(sJsonObject.getString("name"));
					sList.add(mExpress);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
	}

	/*
	 * 解析快递员
	 */
	public static List<Couriers> parseCouriers(String str) {
		List<Couriers> sList = new ArrayList<Couriers>();
		if (null == str) {
			sList = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);

				JSONArray jsonArray = jsonObject.getJSONArray("couriers");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sJsonObject = jsonArray.getJSONObject(i);
					Couriers mCourier = new Couriers();
					mCourier.setId(sJsonObject.getString("id"));
					mCourier.setName(sJsonObject.getString("name"));
					mCourier.setCompanyId(sJsonObject.getString("companyId"));
					mCourier.setCompanyName(sJsonObject
							.getString("companyName"));
					// extendRate and firstRate are optional per courier, while every other key
					// read here is required and causes a null result when absent.
					if (sJsonObject.has("extendRate")) {
						mCourier.setExtendRate(sJsonObject
								.getString("extendRate"));
					}
					if (sJsonObject.has("firstRate")) {
						mCourier.setFirstRate(sJsonObject.getString("firstRate"));
					}
					mCourier.setHeadPicture(sJsonObject
							.getString("headPicture"));
					mCourier.setPhone(sJsonObject.getString("phone"));
					mCourier.setIsRecommended(sJsonObject
							.getString("isRecommended"));
					mCourier.setRecommendDescription(sJsonObject
							.getString("recommendDescription"));
					mCourier.setCompanyLogoUrl(sJsonObject
							.getString("companyLogoUrl"));
					sList.add(mCourier);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
	}

	/**
	 * 解析供求订单详情
	 * @param str
	 * @return
	 */
	public static HashMap<String, ArrayList<BillListBean>> parseBillList(
			String str) {
		// Same day-grouped shape as parseBillsJson, but the day key is "date" and each bill
		// carries the full courier, company and user fields.
		HashMap<String, ArrayList<BillListBean>> map = new HashMap<String, ArrayList<BillListBean>>();
		if (null == str) {
			map = null;
		} else {
			try {

				JSONObject jsonOjb = new JSONObject(str);
				JSONArray jsonArray = jsonOjb.getJSONArray("dayList");
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject storeJsonObject = jsonArray.getJSONObject(index);
					String date = storeJsonObject.getString("date");
					List<BillListBean> billInfoList = new ArrayList<BillListBean>();
					JSONArray jsonArrayBill = storeJsonObject
							.getJSONArray("contactBillList");
					for (int childIndex = 0; childIndex < jsonArrayBill
							.length(); childIndex++) {
						JSONObject billJsonObject = jsonArrayBill
								.getJSONObject(childIndex);
						BillListBean billInfo = new BillListBean();
						billInfo.setId(billJsonObject.getString("id"));
						billInfo.setStatus(billJsonObject.getString("status"));
						billInfo.setLastContactTime(billJsonObject
								.getString("lastContactTime"));
						billInfo.setCourierId(billJsonObject
								.getString("courierId"));
						billInfo.setCourierName(billJsonObject
								.getString("courierName"));
						billInfo.setCourierHeadPicture(billJsonObject
								.getString("courierHeadPicture"));
						billInfo.setCompanyName(billJsonObject
								.getString("companyName"));
						billInfo.setCourierPhone(billJsonObject
								.getString("courierPhone"));
						billInfo.setCompanyId(billJsonObject
								.getString("companyId"));
						billInfo.setExpressUnitId(billJsonObject
								.getString("expressUnitId"));
						billInfo.setExpressUnitName(billJsonObject
								.getString("expressUnitName"));
						billInfo.setServiceAddress(billJsonObject
								.getString("serviceAddress"));

						billInfo.setUserId(billJsonObject.getString("userId"));
						billInfo.setUserName(billJsonObject
								.getString("userName"));
						billInfo.setUserPhone(billJsonObject
								.getString("userPhone"));
						billInfo.setUserHeadPicture(billJsonObject
								.getString("userHeadPicture"));
						billInfoList.add(billInfo);

					}
					// As in parseBillsJson, a repeated date overwrites the earlier day's bills,
					// and the map carries no day order.
					map.put(date, (ArrayList<BillListBean>) billInfoList);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}

		}

		return map;
	}

	/**
	 * 将消息保存到数据库
	 * 
	 * @param messageID
	 * @param senderID
	 * @param ownerID
	 * @param liaisonID
	 * @param messageContent
	 * @param sendOrecevied
	 * @param isRead
	 */
	public static void saveMessage(String messageID, String senderID,
			String ownerID, String liaisonID, String messageContent,
			String sendOrecevied, String isRead, String name, String headUrl,String countId) {

		// Only the values set below are stored. The message is dated when it is saved, not when it
		// was sent, using C_CommonUtils.getDateZh.
		C_MessageBean mC_MessageBean = new C_MessageBean();
		mC_MessageBean.setMessage_date(C_CommonUtils.getDateZh()); // 时间
		// sendOrecevied and isRead are kept as strings. The unread checks below compare isRead
		// against the literal "false", so callers must pass exactly "false" for a message to count
		// as unread.
		mC_MessageBean.setMessage_iccome(sendOrecevied); // 是否接收
		mC_MessageBean.setMessage_sender(senderID);
		mC_MessageBean.setMessage_text(messageContent);
		mC_MessageBean.setMessage_bill_id(liaisonID);
		mC_MessageBean.setMessage_isread(isRead);	
		mC_MessageBean.setMessage_name(name);
		mC_MessageBean.setMessage_head(headUrl);
		mC_MessageBean.setMessage_count_id(countId);
		// Each call inserts a new row; nothing here looks for an existing row with the same
		// content, so saving the same message twice stores it twice.
		DatabaseBox.getInstance().getMessageDao().insert(mC_MessageBean);
	
	}

	// 是否有新消息
	public static boolean hasNewMessage() {
		boolean isHasNew = false;
		// Loads every stored message and scans them all; the loop does not stop at the first
		// unread one, so the cost grows with the whole table.
		List<C_MessageBean> mList = DatabaseBox.getInstance().getMessageDao()
				.getAllMessages();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getMessage_isread().equals("false")) {
				isHasNew = true;
			}
		}

		return isHasNew;
	}

	// 返回未读消息的ids
	public static String getNewBillIDs() {
		String ids = null;
		StringBuffer sb = new StringBuffer();
		// Holds the distinct bill ids of unread messages, in the order they are first seen.
		List<String> list = new ArrayList<String>();

		List<C_MessageBean> mList = DatabaseBox.getInstance().getMessageDao()
				.getAllMessages();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getMessage_isread().equals("false")) {
				// The size check only skips contains on an empty list; either branch adds an id
				// only if it is not already there.
				if (list.size() > 0) {
					if (!list.contains(mList.get(i).getMessage_bill_id())) {
						list.add(mList.get(i).getMessage_bill_id());
					}

				} else {
					list.add(mList.get(i).getMessage_bill_id());
				}

			}
		}

		// When more than one id is collected, each id gets a trailing comma and the last comma is
		// trimmed below. Example: unread ids A, B, A give list [A, B], then "A,B,", then "A,B". A
		// single id gives "A".
		for (int h = 0; h < list.size(); h++) {
			if (list.size() > 1) {
				sb.append(list.get(h) + ",");
			} else {
				sb.append(list.get(h));
			}

		}
		// With no unread messages the buffer stays empty and null is returned, not an empty
		// string.
		if (sb.toString().length() > 0) {
			if (sb.toString()
					.substring(sb.toString().length() - 1,
							sb.toString().length()).equals(",")) {
				ids = sb.toString().substring(0, sb.toString().length() - 1);
			} else {
				ids = sb.toString();
			}
		}

		return ids;

	}

	// 根据id 查看是否有未读消息
	public static boolean hasNewMessageByBillID(String id,String countId) {
		boolean isHasNew = false;
		// Only the rows that the DAO returns for this id and countId pair are checked, using the
		// same "false" convention as hasNewMessage.
		List<C_MessageBean> mList = DatabaseBox.getInstance().getMessageDao()
				.getMessagesBySendId(id,countId);
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getMessage_isread().equals("false")) {
				isHasNew = true;
			}
		}

		return isHasNew;
	}

	/**
	 * 解析供求订单列表,返回其中的状态
	 * 
	 * @param str
	 * @return
	 */
	public static ArrayList<String> parseBills(String str) {
		// Returns only the distinct "status" values of a flat "contactBillList" array, in
		// first-seen order. The bean filled in each loop pass is not added to any collection.
		ArrayList<String> status = new ArrayList<String>();
		if (null == str) {
			status = null;
		} else {
			try {
				JSONObject jsonOjb = new JSONObject(str);

				JSONArray jsonArrayBill = jsonOjb
						.getJSONArray("contactBillList");
				for (int childIndex = 0; childIndex < jsonArrayBill.length(); childIndex++) {
					JSONObject billJsonObject = jsonArrayBill
							.getJSONObject(childIndex);
					BillListBean billInfo = new BillListBean();
					billInfo.setId(billJsonObject.getString("id"));
					billInfo.setStatus(billJsonObject.getString("status"));
				
					// The size test only avoids contains on an empty list; both paths add a status
					// only once. Example: statuses 1, 2, 1 give [1, 2].
					if (status.size() > 0) {
						if (!status.contains(billJsonObject.getString("status"))) {
							status.add(billJsonObject.getString("status"));
						}
					} else {
						status.add(billJsonObject.getString("status"));
					}

					// These reads still require every key; a single missing field in any bill
					// makes the whole status list null.
					billInfo.setLastContactTime(billJsonObject
							.getString("lastContactTime"));
					billInfo.setCourierId(billJsonObject.getString("courierId"));
					billInfo.setCourierName(billJsonObject
							.getString("courierName"));
					billInfo.setCourierHeadPicture(billJsonObject
							.getString("userHeadPicture"));
					billInfo.setCompanyName(billJsonObject
							.getString("companyName"));
					billInfo.setCourierPhone(billJsonObject
							.getString("courierPhone"));
					billInfo.setCompanyId(billJsonObject.getString("companyId"));
					billInfo.setExpressUnitId(billJsonObject
							.getString("expressUnitId"));
					billInfo.setExpressUnitName(billJsonObject
							.getString("expressUnitName"));
					billInfo.setServiceAddress(billJsonObject
							.getString("serviceAddress"));

					billInfo.setUserId(billJsonObject.getString("userId"));
					billInfo.setUserName(billJsonObject.getString("userName"));
					billInfo.setUserPhone(billJsonObject.getString("userPhone"));
					billInfo.setUserHeadPicture(billJsonObject
							.getString("userHeadPicture"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				status = null;
			}

		}

		return status;
	}

	public static ArrayList<C_Orders> parseOrders(String str) {
		// Parses the "orders" array into C_Orders beans. On Android, org.json getString returns
		// the text "null" for a JSON null, which is why several fields below are compared against
		// "null" before being read as arrays or numbers.
		ArrayList<C_Orders> mList = new ArrayList<C_Orders>();
		if (null == str) {
			mList = null;
		} else {
			try {
				JSONObject jsonOjb = new JSONObject(str);
				JSONArray jsonArrayBill = jsonOjb.getJSONArray("orders");
				for (int childIndex = 0; childIndex < jsonArrayBill.length(); childIndex++) {
					JSONObject billJsonObject = jsonArrayBill
							.getJSONObject(childIndex);
					C_Orders mC_Orders = new C_Orders();
					mC_Orders.setAlipayOrder(billJsonObject
							.getString("alipayOrder"));
					mC_Orders.setCourierCompanyId(billJsonObject
							.getString("courierCompanyId"));
					mC_Orders.setCourierCompanyName(billJsonObject
							.getString("courierCompanyName"));
					mC_Orders.setCourierHeadPictureUrl(billJsonObject
							.getString("courierHeadPictureUrl"));
					mC_Orders.setCourierCompanyLogoUrl(billJsonObject
							.getString("courierCompanyLogoUrl"));
					mC_Orders.setCourierId(billJsonObject
							.getString("courierId"));
					mC_Orders.setCourierMobilePhone(billJsonObject
							.getString("courierMobilePhone"));
					mC_Orders.setCourierName(billJsonObject
							.getString("courierName"));
					mC_Orders.setCreateTime(billJsonObject
							.getString("createTime"));
					mC_Orders.setEwCount(billJsonObject.getString("ewCount"));
					List<String> numList = new ArrayList<String>();
					// A JSON null ewNumbers gives an empty list, so callers always receive a
					// non-null list from this parser.
					if(!billJsonObject.getString("ewNumbers").equals("null")){
						JSONArray ja = billJsonObject.getJSONArray("ewNumbers");	
						for(int i=0;i<ja.length();i++){
							numList.add(ja.get(i).toString());
						}
						mC_Orders.setEwNumbers(numList);
					}else{
						mC_Orders.setEwNumbers(numList);
					}
				
					mC_Orders.setOrderId(billJsonObject.getString("orderId"));
					// A JSON null orderMoney becomes 0. Otherwise getInt must succeed, and a value
					// that is not numeric throws and nulls the whole result.
					if(!billJsonObject.getString("orderMoney").equals("null")){
						mC_Orders.setOrderMoney(billJsonObject
								.getInt("orderMoney"));
					}else{
						mC_Orders.setOrderMoney(0);
					}
					mC_Orders.setPayTime(billJsonObject.getString("payTime"));
					mC_Orders.setPayType(billJsonObject.getString("payType"));
					mC_Orders
							.setPlanTime(billJsonObject.getString("planTime"));
					mC_Orders.setStatus(billJsonObject.getString("status"));
					mC_Orders.setUserHeadPictureUrl(billJsonObject
							.getString("userHeadPictureUrl"));
					mC_Orders.setUserId(billJsonObject.getString("userId"));
					mC_Orders.setUserMobilePhone(billJsonObject
							.getString("userMobilePhone"));
					mC_Orders.setWriteTime(billJsonObject
							.getString("writeTime"));
					mC_Orders.setUserName(billJsonObject.getString("userName"));
					// firstAlipayDiscount may be absent, in which case the bean keeps its default;
					// when present, a JSON null is stored as 0.
					if(billJsonObject.has("firstAlipayDiscount")){
						if(!billJsonObject.getString("firstAlipayDiscount").equals("null")){
							mC_Orders.setFirstAlipayDiscount(billJsonObject.getInt("firstAlipayDiscount"));
						}else{
							mC_Orders.setFirstAlipayDiscount(0);
						}
					}		
					mC_Orders.setComments(billJsonObject.getString("comments"));
					mC_Orders.setFetchAddress(billJsonObject.getString("fetchAddress"));
					
					/**
					 * 添加新元素
					 */
					mList.add(mC_Orders);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mList = null;
			}

		}

		return mList;
	}

	/*
	 * 我的帐簿
	 */
	public static ArrayList<DayBook> parseDayBook(String str) {
		// Parses the "daybook" array. The server key "accountMoney" goes into setAccountMony.
		// Every field is required, and an empty array gives an empty list.
		ArrayList<DayBook> mList = new ArrayList<DayBook>();
		if (null == str) {
			mList = null;
		} else {
			try {
				JSONObject jsonOjb = new JSONObject(str);
				JSONArray jsonArrayBill = jsonOjb.getJSONArray("daybook");
				for (int childIndex = 0; childIndex < jsonArrayBill.length(); childIndex++) {
					JSONObject billJsonObject = jsonArrayBill
							.getJSONObject(childIndex);
					DayBook mDayBook = new DayBook();
					mDayBook.setAccountMony(billJsonObject
							.getString("accountMoney"));
					mDayBook.setAccountTime(billJsonObject
							.getString("accountTime"));
					mDayBook.setAccountTitle(billJsonObject
							.getString("accountTitle"));
					mDayBook.setUserMobilePhone(billJsonObject
							.getString("userMobilePhone"));
					mDayBook.setUserName(billJsonObject.getString("userName"));

					mList.add(mDayBook);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mList = null;
			}

		}

		return mList;
	}

	/**
	 * 解析用户获取的单个订单
	 * 
	 * @param str
	 * @return
	 */
	public static C_Orders parseUserOrder(String str) {
		// Parses a single order object with the same keys as parseOrders, with different rules for
		// missing values.
		C_Orders mC_Orders = new C_Orders();
		if (null == str) {
			mC_Orders = null;
		} else {
			try {
				JSONObject billJsonObject = new JSONObject(str);
				mC_Orders.setAlipayOrder(billJsonObject
						.getString("alipayOrder"));
				mC_Orders.setCourierCompanyId(billJsonObject
						.getString("courierCompanyId"));
				mC_Orders.setCourierCompanyName(billJsonObject
						.getString("courierCompanyName"));
				mC_Orders.setCourierHeadPictureUrl(billJsonObject
						.getString("courierHeadPictureUrl"));
				mC_Orders.setCourierCompanyLogoUrl(billJsonObject
						.getString("courierCompanyLogoUrl"));
				mC_Orders.setCourierId(billJsonObject.getString("courierId"));
				mC_Orders.setCourierMobilePhone(billJsonObject
						.getString("courierMobilePhone"));
				mC_Orders.setCourierName(billJsonObject
						.getString("courierName"));
				mC_Orders.setCreateTime(billJsonObject.getString("createTime"));
				mC_Orders.setEwCount(billJsonObject.getString("ewCount"));
				// Unlike parseOrders, a JSON null ewNumbers leaves the list unset on the bean, so
				// callers may see whatever C_Orders holds by default.
				if(!billJsonObject.getString("ewNumbers").equals("null")){
					List<String> numList = new ArrayList<String>();
					JSONArray ja = billJsonObject.getJSONArray("ewNumbers");	
					for(int i=0;i<ja.length();i++){
						numList.add(ja.get(i).toString());
					}
					mC_Orders.setEwNumbers(numList);
				}
				
				mC_Orders.setOrderId(billJsonObject.getString("orderId"));
				// orderMoney has no "null" guard here, so a JSON null makes getInt throw and the
				// whole order becomes null.
				mC_Orders.setOrderMoney(billJsonObject.getInt("orderMoney"));
				mC_Orders.setPayTime(billJsonObject.getString("payTime"));
				mC_Orders.setPayType(billJsonObject.getString("payType"));
				mC_Orders.setPlanTime(billJsonObject.getString("planTime"));
				mC_Orders.setStatus(billJsonObject.getString("status"));
				mC_Orders.setUserHeadPictureUrl(billJsonObject
						.getString("userHeadPictureUrl"));
				mC_Orders.setUserId(billJsonObject.getString("userId"));
				mC_Orders.setUserMobilePhone(billJsonObject
						.getString("userMobilePhone"));
				mC_Orders.setWriteTime(billJsonObject.getString("writeTime"));
				mC_Orders.setUserName(billJsonObject.getString("userName"));
				// firstOnlinePayDiscount must be present (getString throws otherwise), and it is
				// stored through setFirstAlipayWillDiscount, with a JSON null stored as 0.
				if(!billJsonObject.getString("firstOnlinePayDiscount").equals("null")){
					mC_Orders.setFirstAlipayWillDiscount(billJsonObject.getInt("firstOnlinePayDiscount"));
				}else{
					mC_Orders.setFirstAlipayWillDiscount(0);
				}
				// couponAmount is optional; when present, a JSON null is stored as 0.
				if(billJsonObject.has("couponAmount")){
					if(!billJsonObject.getString("couponAmount").equals("null")){
						mC_Orders.setCouponAmount(billJsonObject.getInt("couponAmount"));
					}else{
						mC_Orders.setCouponAmount(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mC_Orders = null;
			}

		}

		return mC_Orders;
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic (full-width) space, U+3000, and it becomes an ordinary
			// space, 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Characters 65281 to 65374 are the full-width forms of ASCII 33 to 126, so
			// subtracting 65248 maps them back. Example: full-width 'Ａ' (65313) becomes 65, 'A'.
			// All other characters are left unchanged.
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
