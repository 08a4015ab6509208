/*
 * Static helpers shared across the app: a storage-state check, a directory check, JSON parsers
 * that turn server replies into bean objects, a region-name lookup in the local database, and
 * current-time formatters. Each JSON parser returns null both for null input and when a required
 * key is missing or has the wrong type, because JSONException is caught and only printed, so a
 * caller cannot tell the two cases apart. Both rate parsers call showCity once per rate, which
 * costs one region query each. parseExpressList also inserts every company into the local company
 * table as it parses.
 */
package com.example.courier.utils;

import android.os.Environment;

import com.easemob.util.DateUtils;
import com.example.courier.bean.C_BillInfo;
import com.example.courier.bean.C_Billbean;
import com.example.courier.bean.C_CityBean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;
import com.example.courier.bean.C_ProvinceBean;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_UserInfo;
import com.example.courier.datebase.DatabaseBox;
import com.example.courier.datebase.GlobalRegionOperator;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 工具类   包含判断是否存在内存卡 解析Json 以及解析日期
 */
public class C_CommonUtils {

	//    判断是否有内存卡  
	public static boolean isHasSdcard() {
		// Only MEDIA_MOUNTED counts as present; a card mounted read-only reports a different state
		// and gives false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	/***
	 * 判断目录是否存在  
	 * @param dir
	 * @return
	 */
	public static boolean isHasDir(File dir) {
		// dir must be non-null. exists is also true for a plain file, so this does not prove the
		// path is a directory.
		if (dir.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 解析 个人信息Json数据
	 * @param jsonData
	 * @return
	 */
	public static C_UserInfo parseUserInfo(String jsonData) {
		C_UserInfo user = new C_UserInfo();

		// The bean above is built before this check, but null input still returns null without any
		// parsing.
		if (jsonData == null) {
			return null;
		} else {
			try {
				// The eleven keys read directly with getString are required: a missing one throws
				// JSONException and the whole result becomes null. A JSON null value reads back as
				// the text "null".
				JSONObject jsonObject = new JSONObject(jsonData);
				user.setCourierId(jsonObject.getString("courierId"));
				user.setMobilePhone(jsonObject.getString("mobilePhone"));
				user.setName(jsonObject.getString("name"));
				user.setHeadPictureUrl(jsonObject.getString("headPictureUrl"));
				user.setIdNumber(jsonObject.getString("idNumber"));
				user.setCompanyId(jsonObject.getString("companyId"));
				user.setCompanyName(jsonObject.getString("companyName"));
				user.setAuditStatus(jsonObject.getString("auditStatus"));
				user.setAuditFailedReason(jsonObject
						.getString("auditFailedReason"));
				user.setDeviceType(jsonObject.getString("deviceType"));
				user.setAlipayAccount(jsonObject.getString("alipayAccount"));
				// The remaining keys are optional and checked with has first, so when they are
				// absent the bean keeps its default values.
				if (jsonObject.has("companyLogoUrl")) {
					user.setCompanyUrl(jsonObject.getString("companyLogoUrl"));
				}
				if (jsonObject.has("balance")) {
					user.setBalance(jsonObject.getString("balance"));
				}
				if (jsonObject.has("city")) {
					user.setCity(jsonObject.getString("city"));
				}
				if (jsonObject.has("type")) {
					user.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("holdingIdCardPictureUrl")) {
					user.setHoldingIdCardPictureUrl(jsonObject
							.getString("holdingIdCardPictureUrl"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return user;
	}
	/**
	 * 解析 日订单 Json
	 * 
	 * @param sUserjsonData
	 *            json
	 * @return
	 */
	public static ArrayList<C_Billbean> parseBillsJson(String sUserjsonData) {
		ArrayList<C_Billbean> billList = new ArrayList<C_Billbean>();

		if (sUserjsonData == null) {
			return null;
		} else {
			try {

				// The reply groups bills by day: dayList holds one object per date, each with its
				// own contactBillList. All bills are flattened into one list in day order, and the
				// date itself is only printed, never stored.
				JSONArray jsonArray = new JSONObject(sUserjsonData).getJSONArray("dayList");
				// 遍历每一天的数据
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject storeJsonObject = jsonArray.getJSONObject(i);
					String date=storeJsonObject.getString("date");
					System.out.println("date"+date);
					JSONArray jsonArrayBill = storeJsonObject.getJSONArray("contactBillList");
					// A day with an empty contactBillList adds nothing. One bill missing any key
					// discards everything parsed so far, because the catch returns null.
					for (int j = 0; j < jsonArrayBill.length(); j++) {
						JSONObject billJsonObject = jsonArrayBill.getJSONObject(j);
						C_Billbean billInfo = new C_Billbean();
						// 根据key获取值
						billInfo.setId(billJsonObject.getString("id"));

						billInfo.setStatus(billJsonObject.getString("status"));
						billInfo.setLastContactTime(billJsonObject.getString("lastContactTime"));
						System.out.println("lastContactTime"+billJsonObject.getString("lastContactTime"));
						billInfo.setCourierId(billJsonObject.getString("courierId"));
						billInfo.setCourierName(billJsonObject.getString("courierName"));
						billInfo.setCourierHeadPicture(billJsonObject.getString("courierHeadPicture"));
						billInfo.setCompanyName(billJsonObject.getString("companyName"));
						billInfo.setCourierPhone(billJsonObject.getString("courierPhone"));
						billInfo.setCompanyId(billJsonObject.getString("companyId"));
						billInfo.setExpressUnitId(billJsonObject.getString("expressUnitId"));
						billInfo.setExpressUnitName(billJsonObject.getString("expressUnitName"));
						billInfo.setServiceAddress(billJsonObject.
								getString("serviceAddress"));
						billInfo.setUserId(billJsonObject.getString("userId"));
						billInfo.setUserName(billJsonObject.getString("userName"));
						billInfo.setUserPhone(billJsonObject.getString("userPhone"));
						billInfo.setUserHeadPicture(billJsonObject.getString("userHeadPicture"));
						billList.add(billInfo);
					}

				}


			} catch (JSONException e) {
				e.printStackTrace();

				return null;

			}

		}
		return billList;
	}
	
	
	 /** 
     * 解析： 费率数据Json
     * @param mRatesjsonData json 
     * @return 
     */  
    public static List<C_Rates> parseRatesJson(String mRatesjsonData) {  
        List<C_Rates> mRatesList = new ArrayList<C_Rates>();    
        // Null input gives null, and an empty rates array gives an empty list.
        if (mRatesjsonData == null) {  
            return null;  
        } else {  
            try {  
                JSONArray jsonArray = new JSONObject(mRatesjsonData)  
                        .getJSONArray("rates");
                for (int i = 0; i < jsonArray.length(); i++) {  
                	 JSONObject ratesJsonObject = jsonArray.getJSONObject(i);  
                     C_Rates rateInfo = new C_Rates();  
                     // 根据key获取值 
                     rateInfo.setProvinceId(ratesJsonObject.getString("provinceId"));
                     rateInfo.setFirstRate(ratesJsonObject.getString("firstRate"));
                     rateInfo.setExtendRate(ratesJsonObject.getString("extendRate"));
                  
                     // The display name is looked up from provinceId through showCity. Each rate
                     // triggers its own database query, so a long rates array means as many
                     // queries.
                     String name=showCity(ratesJsonObject.getString("provinceId"));
                    rateInfo.setName(name);
					mRatesList.add(rateInfo);
                }  


            } catch (JSONException e) {  
                e.printStackTrace();  
                return null;  
  
            }  
  
        }  
        return mRatesList;  
    }  
    /**
     * 费率数据    以元位单位
     * @param mRatesjsonData
     * @return
     */
    public static List<C_Rates> parseRatesToCourier(String mRatesjsonData) {  
        // A new formatter is made on each call because DecimalFormat keeps state and is not meant
        // to be shared between threads. The pattern keeps at least one integer digit, so 5 fen
        // shows as "0.05".
        DecimalFormat df3 = new DecimalFormat("0.00");
    	List<C_Rates> mRatesList = new ArrayList<C_Rates>(); 
        if (mRatesjsonData == null) {  
            return null;  
        } else {  
            try {  
                JSONArray jsonArray = new JSONObject(mRatesjsonData)  
                        .getJSONArray("rates");
                for (int i = 0; i < jsonArray.length(); i++) {  
                	 JSONObject ratesJsonObject = jsonArray.getJSONObject(i);  
                    C_Rates rateInfo = new C_Rates();  
                     // 根据key获取值 
                     rateInfo.setProvinceId(ratesJsonObject.getString("provinceId"));
                     rateInfo.setFirstRate(ratesJsonObject.getString("firstRate"));
                     rateInfo.setExtendRate(ratesJsonObject.getString("extendRate"));
                     // Rates arrive as integer fen strings and are shown in yuan with two
                     // decimals: "1250" becomes 12.5 and then "12.50". The raw fen strings stay in
                     // firstRate and extendRate next to the formatted values.
                     double d1=Integer.valueOf(ratesJsonObject.getString("firstRate"))/100.0;
                     double d2=Integer.valueOf(ratesJsonObject.getString("extendRate"))/100.0;
                    rateInfo. setMyfirstRate(df3.format(d1));
                    rateInfo. setMyextendRate(df3.format(d2));
                  
                     String name=showCity(ratesJsonObject.getString("provinceId"));
                      
                    rateInfo.setName(name);
					mRatesList.add(rateInfo);
                }  


            } catch (JSONException e) {  
                e.printStackTrace();  
                return null;  
  
            }  
  
        }  
        return mRatesList;  
    }  
	

	/***
	 * 解析订单详情 信息
	 * @param sUserjsonData
	 *            json
	 * @return
	 */
	public static C_BillInfo parseBillInfo(String sUserjsonData) {
		C_BillInfo billInfo = new C_BillInfo();

		if (sUserjsonData == null) {
			return null;
		} else {
			try {

				JSONObject jsonObject = new JSONObject(sUserjsonData);
				// The bean's id is filled from the userId key. All fifteen keys read here are
				// required, and any one missing turns the result into null.
				billInfo.setStatus(jsonObject.getString("status"));
				billInfo.setCreateTime(jsonObject.getString("createTime"));	
				billInfo.setId(jsonObject.getString("userId"));
				billInfo.setUserPhone(jsonObject.getString("userPhone"));
				billInfo.setUserName(jsonObject.getString("userName"));
				billInfo.setUserHeadPicture(jsonObject.getString("userHeadPicture"));
				billInfo.setCourierId(jsonObject.getString("courierId"));
				billInfo.setCourierName(jsonObject.getString("courierName"));
				billInfo.setCourierPhone(jsonObject.getString("courierPhone"));
				billInfo.setCourierHeadPicture(jsonObject.getString("courierHeadPicture"));
				billInfo.setExpressUnitId(jsonObject.getString("expressUnitId"));
				billInfo.setExpressUnitName(jsonObject.getString("expressUnitName"));
				billInfo.setServiceAddress(jsonObject.
						getString("serviceAddress"));
				billInfo.setCompanyId(jsonObject.getString("companyId"));
				billInfo.setCompanyName(jsonObject.getString("companyName"));
			

			} catch (JSONException e) {
				e.printStackTrace();
				return null;  
			}
		}
		return billInfo;
	}
	
	
	/***
	 * 解析订单详情 信息
	 * 
	 * @param OrderData
	 *            json
	 * @return
	 */
	
	public static C_Orders parseOrder(String OrderData) {
		C_Orders mC_Orders = new C_Orders();

		if (OrderData == null) {
			return null;
		} else {
			try {
				JSONObject billJsonObject = new JSONObject(OrderData);
				// Every key read with getString or getInt is required. A missing key makes the
				// whole order null, even when its value may legitimately be JSON null.
				mC_Orders.setAlipayOrder(billJsonObject.getString("alipayOrder"));
				mC_Orders.setCourierCompanyId(billJsonObject.getString("courierCompanyId"));
				mC_Orders.setCourierCompanyName(billJsonObject.getString("courierCompanyName"));
				mC_Orders.setCourierHeadPictureUrl(billJsonObject.getString("courierHeadPictureUrl"));
				mC_Orders.setCourierId(billJsonObject.getString("courierId"));
				mC_Orders.setCourierMobilePhone(billJsonObject.getString("courierMobilePhone"));
				mC_Orders.setCourierName(billJsonObject.getString("courierName"));
				mC_Orders.setCreateTime(billJsonObject.getString("createTime"));
				mC_Orders.setEwCount(billJsonObject.getString("ewCount"));
				
				List<String> numList=new ArrayList<String>();
				// A JSON null ewNumbers reads back as the text "null", and that case gives an
				// empty list, so the parsed order never carries a null waybill list.
				if (!billJsonObject.getString("ewNumbers").equals("null")) {
					JSONArray ja = billJsonObject.getJSONArray("ewNumbers");
					int length = ja.length();
					for (int i = 0; i < length; i++) {
						// Each element is stored in its toString form, so numeric entries become
						// their decimal text.
						numList.add(ja.get(i).toString());
						
					}
				mC_Orders.setEwNumbers(numList);
				}else {
					// 没有运单号时设置空列表
					mC_Orders.setEwNumbers(numList);
				}

				mC_Orders.setOrderId(billJsonObject.getString("orderId"));
				// A JSON null orderMoney is stored as 0. Otherwise getInt accepts a number or a
				// numeric string and throws on anything else, which also nulls the order.
				if (!billJsonObject.getString("orderMoney").equals("null")) {
					mC_Orders.setOrderMoney(billJsonObject.getInt("orderMoney"));
				} else {
					mC_Orders.setOrderMoney(0);
				}
				// The same null-to-0 rule applies to the first online-payment discount.
				if (!billJsonObject.getString("firstOnlinePayDiscount").equals("null")) {
					mC_Orders.setFirstAlipayWillDiscount(billJsonObject.getInt("firstOnlinePayDiscount"));
				} else {
					mC_Orders.setFirstAlipayWillDiscount(0);
				}
				mC_Orders.setPayTime(billJsonObject.getString("payTime"));
				mC_Orders.setPayType(billJsonObject.getString("payType"));
				mC_Orders.setPlanTime(billJsonObject.getString("planTime"));
				mC_Orders.setStatus(billJsonObject.getString("status"));
				mC_Orders.setUserHeadPictureUrl(billJsonObject.getString("userHeadPictureUrl"));
				mC_Orders.setUserId(billJsonObject.getString("userId"));
				mC_Orders.setUserMobilePhone(billJsonObject.getString("userMobilePhone"));
				mC_Orders.setWriteTime(billJsonObject.getString("writeTime"));
				mC_Orders.setUserName(billJsonObject.getString("userName"));
				mC_Orders.setComments(billJsonObject.getString("comments"));

				mC_Orders.setFetchAddress(billJsonObject.
						getString("fetchAddress"));

			} catch (JSONException e) {
				e.printStackTrace();
				return null;

			}
		}
		

		return mC_Orders;
	}

	/**
	 * 解析订单物流公司数据 保存到数据库
	 * 
	 * @param mExpressList
	 *            json
	 * @return
	 */
	public static List<C_Express> parseExpressList(String mExpressList) {
		List<C_Express> sList = new ArrayList<C_Express>();

		if (mExpressList == null) {
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(mExpressList);

				// The reply groups companies: expressCompanyList holds groups, and each group has
				// a companies array. All companies are flattened into one list in order.
				JSONArray jsonArray = jsonObject
						.getJSONArray("expressCompanyList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject storeJsonObject = jsonArray.getJSONObject(i);
					JSONArray jsonArrayCompany = storeJsonObject.getJSONArray("companies");
					for (int j = 0; j < jsonArrayCompany.length(); j++) {
						JSONObject sJsonObject = jsonArrayCompany.getJSONObject(j);

					C_Express mExpress = new C_Express();
					// 根据key获取值
					mExpress.setId(sJsonObject.getString("id"));
					mExpress.setName(sJsonObject.getString("name"));
					mExpress.setLogo(sJsonObject.getString("logo"));
					// isPop is always set to "0" here rather than read from the reply.
					mExpress.setIsPop("0");
					mExpress.setPhone(sJsonObject.getString("phone"));
					
					mExpress.setWebSite(sJsonObject.getString("website"));
					mExpress.setCom(sJsonObject.getString("com"));
					// 添加到List集合里面以便访问方便
					sList.add(mExpress);
					// 并且存储到数据库中
					DatabaseBox.getInstance().getmCompanyDao().insert(mExpress);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;

			}
		}

		return sList;
	}
	
	/**
	 * 解析订单物流公司数据 不保存到数据库
	 */
	public static List<C_Express> parseExpressListtemp(String mExpressList) {
		List<C_Express> sList = new ArrayList<C_Express>();

		if (mExpressList == null) {
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(mExpressList);

				JSONArray jsonArray = jsonObject
						.getJSONArray("expressCompanyList");
				// Walks the same group and companies nesting as parseExpressList and sets the same
				// fields, but never touches the database.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject storeJsonObject = jsonArray.getJSONObject(i);
					JSONArray jsonArrayCompany = storeJsonObject.getJSONArray("companies");
					for (int j = 0; j < jsonArrayCompany.length(); j++) {
						JSONObject sJsonObject = jsonArrayCompany.getJSONObject(j);

						C_Express mExpress = new C_Express();
						// 根据key获取值
						mExpress.setId(sJsonObject.getString("id"));
						mExpress.setName(sJsonObject.getString("name"));
						mExpress.setLogo(sJsonObject.getString("logo"));

						mExpress.setIsPop("0");

						mExpress.setPhone(sJsonObject.getString("phone"));

						mExpress.setWebSite(sJsonObject.getString("website"));
						mExpress.setCom(sJsonObject.getString("com"));
						// 添加到List集合里面以便访问方便
						sList.add(mExpress);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;

			}
		}

		return sList;
	}

	 /**
     * 查询城市
     * @param provinceId
     */
    
    public static String showCity(String provinceId) {
    	// Maps a rate's provinceId to a display name through the local region database; the value
    	// returned is the name of the city that selectCity finds for that id.
    	GlobalRegionOperator globalRegionOperator=DatabaseBox.getInstance().getGlobalRegionOperator();
        //查询所有省份
        StringBuffer sb = new StringBuffer();
        ArrayList<C_ProvinceBean> province = globalRegionOperator.queryProvince();
        for (int i =0;i<province.size();i++){
            sb.append(province.get(i).toString());
        }
        sb.append("\n城市\n");
        
        //查询单个城市信息
        //传入单个参数
        C_CityBean city = globalRegionOperator.selectCity(provinceId);
		return city.getCityName();
         
    }

	/**
	  * 时间格式  
	  * 如：2015-06-06	  
	  *  22:19:02
	  *  
	  */  
	  public static String getTime1() {  

	  long time = System.currentTimeMillis();  
	  // HH gives a 24-hour clock in the device's default time zone, and the pattern is the one
	  // compareToDate parses, so this output can be passed to it.
	  SimpleDateFormat   format   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  Date d1 = new Date(time);  
	  return format.format(d1);  
	 }
	  /**
	   * 日期
	   */
	  public static String getDate() {  

		  long time = System.currentTimeMillis();  
		  // Same clock and time zone as getTime1, with the time of day left out.
		  SimpleDateFormat   format   =   new   SimpleDateFormat("yyyy-MM-dd");
		  Date d1 = new Date(time);  
		  return format.format(d1);  
		 }
	  
	  
	  /**
	   * 中文日期加时间
	   */
	  public static String getDateZh() {
			long time = System.currentTimeMillis(); 
			  SimpleDateFormat   format   =   new   SimpleDateFormat("yyyy年MM月dd日");
			  Date d1 = new Date(time);  
			  String t1 = format.format(d1);  
		        // The date part comes from the pattern above and the time part from the easemob
		        // DateUtils helper. Both use the same instant and are joined by one space.
		        return t1+" "+ DateUtils.getTimestampString(new Date(time));  
		 }
	  
	  
	    /** 
	      * 比较时间差 
	      * @return data相差, 减去的是原来的日期  
	      */  
		public static String compareToDate(String nowDate,String olddate){  
		       
			// Both arguments must match yyyy-MM-dd HH:mm:ss. A parse failure prints the trace and
			// returns null instead of a count.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   //设置日期格式   
		       String compareDate=null;
		       try  {               
		            //设置两个时间数据   
		            Date d1 = df.parse(nowDate);  //当前对象  
		            Date d2 = df.parse(olddate);  //原来的对象
		            // Integer division truncates toward zero: a gap of 47 hours is 169,200,000 ms,
		            // and dividing by 86,400,000 gives 1. When nowDate is earlier than olddate the
		            // result is zero or negative.
		            long days =  (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);    
		            System.out.println("data相差" + String.valueOf(days)); 
		            compareDate=String.valueOf(days);
		        }catch  (Exception e){  
		                e.printStackTrace();   
		            }
		       	return  compareDate;  
		        }  
		
	
}
