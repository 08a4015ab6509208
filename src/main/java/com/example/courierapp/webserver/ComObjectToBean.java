/*
 * Converts JSON response strings into lists and maps of app beans: express companies, express
 * bills, map places, company codes, tracking records and couriers. Every parser follows one
 * pattern. A null input yields null. Otherwise the named top-level array is walked in order, and
 * each element's string fields are copied into a new bean. Required fields are read with
 * getString, so one missing key raises JSONException and ends the whole parse; most methods then
 * return null rather than a partial result. The methods share no state and can be called in any
 * order.
 */
package com.example.courierapp.webserver;

import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.Express;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.webserver.bean.ComapnyBean;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将得到的Json字符串转换为相关对象Bean
 * 
 */
public class ComObjectToBean {

	/**
	 * Reads the "expressList" array of a JSON object into Express beans in array order. It returns
	 * null for null input or any parse error, and an empty list when the array is empty.
	 */
	public static List<Express> parseExpressList(String mExpressList) {
		List<Express> sList = new ArrayList<Express>();
		if (mExpressList == null)
			sList = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mExpressList);
				JSONArray jsonArray = jsonObject.getJSONArray("expressList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sJsonObject = jsonArray.getJSONObject(i);
					Express mExpress = new Express();
					mExpress.setId(sJsonObject.getString("id"));
					mExpress.setName(sJsonObject.getString("name"));
					mExpress.setLogo(sJsonObject.getString("logo"));
					// The key read here is "ifPop", not "isPop", even though the setter is
					// setIsPop.
					mExpress.setIsPop(sJsonObject.getString("ifPop"));
					mExpress.setPhone(sJsonObject.getString("phone"));
					mExpress.setWebSite(sJsonObject.getString("webSite"));
					sList.add(mExpress);
				}
			} catch (JSONException e) {
				// Dropping the partly built list means callers get either every element or null,
				// never a shortened list.
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
	}
	
	/**
	 * 搜索返回
	 * @param mStr
	 * @return
	 */
	public static List<ExpressBill> searchExpressBillList(String mStr) {
		// Search results come from "expressBillList" and are built without expressBillId, unlike
		// the day-grouped parser below. Null input or a parse error returns null.
		List<ExpressBill> sList = new ArrayList<ExpressBill>();
		if (mStr == null)
			sList = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mStr);
				JSONArray jsonArray = jsonObject.getJSONArray("expressBillList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sJsonObject = jsonArray.getJSONObject(i);
					ExpressBill mExpress = new ExpressBill();
					mExpress.setCompanyId(sJsonObject.getString("companyId"));
					mExpress.setCompanyLogoUrl(sJsonObject.getString("companyLogoUrl"));
					mExpress.setCompanyName(sJsonObject.getString("companyName"));
					mExpress.setEstimatePrice(sJsonObject.getString("estimatePrice"));
					mExpress.setExpressBillNum(sJsonObject.getString("expressBillNum"));
					mExpress.setReceiver(sJsonObject.getString("receiver"));
					mExpress.setSender(sJsonObject.getString("sender"));
					sList.add(mExpress);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
	}
	
	/**
	 * 首页返回
	 * @param mStr
	 * @return
	 */
	public static HashMap<String, ArrayList<ExpressBill>> parseExpressBillList(String mStr) {
		// Groups bills by day. Example:
		// {"dayList":[{"createDate":"d1","expressBillList":[b1,b2]}]} yields {"d1":[b1,b2]}.
		// Because this is a HashMap, the order of the days is not kept. If two days share a
		// createDate, put keeps only the later day's list.
		HashMap<String, ArrayList<ExpressBill>> map = new HashMap<String, ArrayList<ExpressBill>>();
		if (mStr == null)
			map = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mStr);
				JSONArray jsonArray = jsonObject.getJSONArray("dayList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject storeJsonObject = jsonArray.getJSONObject(i);
					String date = storeJsonObject.getString("createDate");
					List<ExpressBill> billInfoList = new ArrayList<ExpressBill>();  
					JSONArray jsonArrayBill = storeJsonObject.getJSONArray("expressBillList");  
					for (int j = 0; j < jsonArrayBill.length(); j++) {  
						JSONObject billJsonObject = jsonArrayBill.getJSONObject(j);  
						ExpressBill billInfo = new ExpressBill();  
						billInfo.setCompanyId(billJsonObject.getString("companyId"));
						billInfo.setCompanyLogoUrl(billJsonObject.getString("companyLogoUrl"));
						billInfo.setCompanyName(billJsonObject.getString("companyName"));
						billInfo.setEstimatePrice(billJsonObject.getString("estimatePrice"));
						billInfo.setExpressBillNum(billJsonObject.getString("expressBillNum"));
						// Only this parser reads "expressBillId", so every bill in every day must
						// carry it, or the whole map becomes null.
						billInfo.setExpressBillId(billJsonObject.getString("expressBillId"));
						billInfo.setReceiver(billJsonObject.getString("receiver"));
						billInfo.setSender(billJsonObject.getString("sender"));
						billInfoList.add(billInfo);  
					}  
					// The cast holds because billInfoList was created as an ArrayList just above.
					map.put(date, (ArrayList<ExpressBill>) billInfoList);  
				}
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}
		return map;
	}
	/**
	 * 通过ID返回
	 * @param mStr
	 * @return
	 */
	public static ArrayList<ExpressBill> parseExpressBillListByID(String mStr) {
		
		// Unlike the other parsers, a JSONException here is only logged. The list keeps whatever
		// bills were added before the failing element, so callers get a possibly empty or
		// shortened list instead of null.
		ArrayList<ExpressBill> list = new ArrayList<ExpressBill>();
		if (mStr == null)
			list = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mStr);
				JSONArray jsonArray = jsonObject.getJSONArray("expressBillList");  
				for (int j = 0; j < jsonArray.length(); j++) {  
					JSONObject billJsonObject = jsonArray.getJSONObject(j);  
					ExpressBill billInfo = new ExpressBill();  
					billInfo.setCompanyId(billJsonObject.getString("companyId"));
					billInfo.setCompanyLogoUrl(billJsonObject.getString("companyLogoUrl"));
					billInfo.setCompanyName(billJsonObject.getString("companyName"));
					billInfo.setEstimatePrice(billJsonObject.getString("estimatePrice"));
					billInfo.setExpressBillNum(billJsonObject.getString("expressBillNum"));
					billInfo.setReceiver(billJsonObject.getString("receiver"));
					billInfo.setSender(billJsonObject.getString("sender"));
					list.add(billInfo);  
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 百度POI地址搜索
	 * @param mStr
	 * @return
	 */
	public static ArrayList<BaiduPoiBean> parsePoi(String mStr) {
		
		// Reads the "results" array of a Baidu place-search response into beans holding name, uid
		// and the lat/lng pair.
		ArrayList<BaiduPoiBean> mList = new ArrayList<BaiduPoiBean>();
		if (mStr == null)
			mList = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mStr);
				JSONArray jsonArray = jsonObject.getJSONArray("results");  
				for (int j = 0; j < jsonArray.length(); j++) {  
					JSONObject poiJsonObject = jsonArray.getJSONObject(j);  
					BaiduPoiBean mBaiduPoiBean = new BaiduPoiBean();  
					mBaiduPoiBean.setName(poiJsonObject.getString("name"));
					mBaiduPoiBean.setUid(poiJsonObject.getString("uid"));
					// The bean is added before its location is read. If the location step throws,
					// the whole method returns null, so a bean without coordinates is never handed
					// back from a failed element.
					mList.add(mBaiduPoiBean); 
					// "location" is fetched as a string and parsed again as its own object. The
					// key loop copies only "lat" and "lng" and ignores other keys, so a coordinate
					// whose key is absent stays unset.
					JSONObject jsonObjectLocal = new JSONObject(poiJsonObject.getString("location"));
					Iterator<String> iter=jsonObjectLocal.keys();  
					while(iter.hasNext()){
						String key=iter.next(); 
						
						if(key.equals("lat"))
						{
							 mBaiduPoiBean.setLat(jsonObjectLocal.getString(key));
						}else
						if(key.equals("lng"))
						{
							mBaiduPoiBean.setLng(jsonObjectLocal.getString(key));
						} 
					}  
				}  
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			System.out.println("正确");
		}
		return mList;
	}
	
	
	/**
	 * 公司列表
	 * @param mStr
	 * @return
	 */
	public static List<ComapnyBean> getAutoList(String mStr) {
		// Here the payload is a bare JSON array with no wrapping object, and only each element's
		// "comCode" is kept.
		List<ComapnyBean> sList = new ArrayList<ComapnyBean>();
		if (mStr == null)
			sList = null;
		else {
			try {
				// 服务器上传入的数据是一个数组
				JSONArray ja = new JSONArray(mStr);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject iObj = ja.getJSONObject(i);
					ComapnyBean mComapnyBean = new ComapnyBean();
					mComapnyBean.setComCode(iObj.getString("comCode"));
					sList.add(mComapnyBean);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
    }
	

	/**
	 * 物流跟踪记录
	 * @param mStr
	 * @return
	 */
	public static List<TraceItemBean> getTraceItemBean(String mStr) {
		// Tracking records come from the "data" array, each giving a time and a context text, and
		// are kept in server order.
		List<TraceItemBean> sList = new ArrayList<TraceItemBean>();
		if (mStr == null)
			sList = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(mStr);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sJsonObject = jsonArray.getJSONObject(i);
					TraceItemBean mTraceItemBean = new TraceItemBean();
					mTraceItemBean.setTime(sJsonObject.getString("time"));
					mTraceItemBean.setContext(sJsonObject.getString("context"));
					sList.add(mTraceItemBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
	}
	/**
	 * 通过经纬度返回
	 * 
	 * @return
	 */
	public static List<Couriers> parseCouriersByLocation(String mStr) {
		// Couriers come from the "couriers" array. Eleven fields are required, and one missing
		// field nulls the whole list.
		List<Couriers> sList = new ArrayList<Couriers>();
		if (mStr == null) {
			sList = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(mStr);
				JSONArray jsonArray = jsonObject.getJSONArray("couriers");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sJsonObject = jsonArray.getJSONObject(i);
					Couriers mCourier = new Couriers();
					mCourier.setId(sJsonObject.getString("id"));
					mCourier.setName(sJsonObject.getString("name"));
					mCourier.setCompanyId(sJsonObject.getString("companyId"));
					mCourier.setCompanyName(sJsonObject.getString("companyName"));
					mCourier.setHeadPicture(sJsonObject.getString("headPicture"));
					mCourier.setPhone(sJsonObject.getString("phone"));
					mCourier.setIsRecommended(sJsonObject.getString("isRecommended"));
					mCourier.setRecommendDescription(sJsonObject.getString("recommendDescription"));
					mCourier.setCompanyLogoUrl(sJsonObject.getString("companyLogoUrl"));
					mCourier.setCompanyHotline(sJsonObject.getString("companyHotline"));
					mCourier.setType(sJsonObject.getString("type"));
					// "phoneVerified" and "scope" are optional. Checking has() first lets couriers
					// without them parse, and leaves those bean fields unset.
					if(sJsonObject.has("phoneVerified")){
						mCourier.setPhoneVerified(sJsonObject.getString("phoneVerified"));
					}
					if(sJsonObject.has("scope")){
						mCourier.setScope(sJsonObject.getString("scope"));
					}
					sList.add(mCourier);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sList = null;
			}
		}
		return sList;
	}
	}
