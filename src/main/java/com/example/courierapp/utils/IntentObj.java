/*
 * Holds, as static fields, the values that screens of the ordering flow pass to one another, so
 * each value lives for the whole process and is shared by every caller without synchronisation.
 * Each simple field has a setter that overwrites it and a getter that returns it, and a value read
 * before it is set is null, 0 or the starting pay type 1. Added waybill items are kept in one map
 * keyed by a number the caller supplies; the map is filled by setAddExcpressItem, read as a list,
 * pruned by bill number and emptied by clearExcpressList.
 */
package com.example.courierapp.utils;

import com.example.courier.bean.C_ProvinceBean;
import com.example.courierapp.bean.AddExcepressItem;
import com.example.courierapp.bean.BaiduPoiBean;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.bean.ExpressUnits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 里面存放着，在代码中传递的对象；简而言之，这里面存放着一些全局变量
 * 不是很安全的，请慎重使用
 *
 */
public class IntentObj {
	private static int mIntentChooseID=0;//用来存储寄件类型或者补充单的类型
	private static C_ProvinceBean mC_ProvinceBean=null;//存储选择的省份城市县
	private static String address=null;//用户自己填写的地址	
	private static ExpressUnits nearAddress=null;//快递机构地址
	private static BaiduPoiBean mBaiduPoiBean=null;//快递员（百度）的地址
	private static String mBaiduPOIUID=null;//快递员的地址id
	private static Couriers mCouriers=null;//快递员的信息
	private static String orderId=null;//系统分配的订单号
	private static ExpressBill mExpressBill=null;//存储运单信息
	/**
	 * Keyed by the num passed to setAddExcpressItem; because the map is static, items stay until
	 * they are removed or cleared.
	 */
	private static HashMap<String ,AddExcepressItem> mAddExcepressList=new HashMap<String ,AddExcepressItem>();//存储每次添加的快递单
	private static int payType=1;//付费方式1为快递员收费
	private static String courierid;
	public static int getIntentChooseID() {
		return mIntentChooseID;
	}
	public static void setIntentChooseID(int mIntentChooseID) {
		IntentObj.mIntentChooseID = mIntentChooseID;
	}
	public static C_ProvinceBean getC_ProvinceBean() {
		return mC_ProvinceBean;
	}
	public static void setC_ProvinceBean(C_ProvinceBean mC_ProvinceBean) {
		IntentObj.mC_ProvinceBean = mC_ProvinceBean;
	}
	public static void setAddress(String add){
		IntentObj.address=add;
	}
	public static String getAddress(){
		return address;
	}
	public static void setNearAddress(ExpressUnits mNearAddress){
		IntentObj.nearAddress = mNearAddress;
	}
	public static ExpressUnits getNearAddress(){
		return nearAddress;
	}
	public static void setBaiduPoiBean(BaiduPoiBean mBaiduPoiBeans){
		IntentObj.mBaiduPoiBean = mBaiduPoiBeans;
	}
	public static BaiduPoiBean  getBaiduPoiBean(){
		return mBaiduPoiBean;
	}
	public static void setBaiduPOIUID(String id){
		IntentObj.mBaiduPOIUID=id;
	}
	public static String getBaiduPOIUID(){
		return mBaiduPOIUID;
	}
	public static void setCouriers(Couriers mCouriers){
		IntentObj.mCouriers=mCouriers;
	}
	public static Couriers getCouriers(){
		return mCouriers;
	}
	public static void setOrder(String orderID){
		IntentObj.orderId = orderID;
	}
	public static String getOrderId(){
		return orderId;
	}
	public static void setExpressBill(ExpressBill expressBill){
		IntentObj.mExpressBill=expressBill;
	}
	public static ExpressBill getExpressBill(){
		return mExpressBill;
	}
	/**
	 * Stores the item only when num has no non-null entry yet. An empty map takes it directly;
	 * otherwise the repeated check puts it at most once, so a second item under an existing num is
	 * dropped and the first one is kept.
	 */
	public static void setAddExcpressItem(String num,AddExcepressItem mAddExcepressItems){
		if(mAddExcepressList.size()>0){
			for(int i=0;i<mAddExcepressList.size();i++){
				if(mAddExcepressList.get(num)==null){
					mAddExcepressList.put(num, mAddExcepressItems); 
				}
			}
		}else{
			mAddExcepressList.put(num, mAddExcepressItems);
		}
	}
	/**
	 * Copies the map's values into a new list in HashMap iteration order, which is not the order
	 * they were added; an empty map gives an empty list.
	 */
	public static List<AddExcepressItem> getAddExcpressList(){
		AddExcepressItem val=null;
		List<AddExcepressItem> mlist=new ArrayList<AddExcepressItem>();
		Iterator<String> iter = mAddExcepressList.keySet().iterator();
		while (iter.hasNext()) {
		Object key = iter.next();
		 val = mAddExcepressList.get(key);
		 mlist.add(val);
		}
		return mlist;
	}
	/**
	 * Drops every entry whose item has the same bill number as the argument, compared with equals,
	 * so the argument and its bill number must be non-null; removing through the iterator lets the
	 * map shrink during the walk.
	 */
	public static void removeExcepressItem(AddExcepressItem mAddExcepressItems){
		Iterator<String> iter = mAddExcepressList.keySet().iterator();
		while (iter.hasNext()) {
			AddExcepressItem item = mAddExcepressList.get(iter.next());
			if(item!=null && mAddExcepressItems.getExpressBillNum().equals(item.getExpressBillNum())){
				iter.remove();
			}
			System.out.println("mAddExcepressList"+mAddExcepressList.size());
		}
	
	}
	public static void clearExcpressList(){
		mAddExcepressList.clear();
	}
	public static int getPayType() {
		return payType;
	}
	public static void setPayType(int payTypes) {
		IntentObj.payType = payTypes;
		
	}
	
	public static void setCourierid(String courierids){
		courierid=courierids;
	}
	
	public static String getCourierid(){
		
		return courierid;
		
	}
}
