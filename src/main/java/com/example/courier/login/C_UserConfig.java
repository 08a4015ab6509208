/*
 * Keeps the logged-in courier's profile in one private SharedPreferences file and hands it out
 * through a lazily created singleton. setConfig writes the whole profile at once, the single-field
 * setters each update one value, and clearConfig blanks the fields at logout. Every write goes
 * through one shared editor and commits synchronously before returning. Every getter falls back to
 * "" for a missing key, so callers compare against "" rather than null.
 */
package com.example.courier.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.courierapp.MApplication;

public class C_UserConfig {
	/**
	 * Name of the preferences file that holds every key below.
	 */
	private final String CONFIG_USER_TAG = "C_CONFIG_USER_TAG";
	
	/** 用来记录用户登录后的Id */
	private final String CONFIG_USER_ACCOUNT_ID= "userId";
	/** 用来记录用户账号 */
	private final String CONFIG_USER_ACCOUNT = "account";
	/** 用来记录姓名 */
	private final String CONFIG_USER_NAME = "name";
	/** 用来记录头像路径 */
	private final String CONFIG_USER_HEADURL = "headPictureUrl";
	/** 用来记录身份证 */
	private final String CONFIG_USER_ISNUMBER = "idNumber";
	/** 用来记录快递公司id */
	private final String CONFIG_USER_EXPRESSid = "expressId";
	/** 用来记录快递公司 */
	private final String CONFIG_USER_EXPRESS = "express";
	/** 用来判断是否审核通过 */
	private final String CONFIG_USER_AUDIT = "auditStatus";
	/** 用来记录拒绝原因 */
	private final String CONFIG_USER_REASON = "auditFailedReason";
	/** 用来记录密码 */
	private final String CONFIG_USER_PWD = "pwd";
	/** 用来记录电话 */
	private final String CONFIG_USER_MOBILE = "mobile";
	/** 用来记录抢单状态 */
	private final String CONFIG_USER_TRUE = "choose";
	/** 用来记录公司头像 */
	private final String CONFIG_USER_ECPRESS_PHOTO = "companyLogoUrl";
	/** 用来记录是否有环信 */
	private final String CONFIG_USER_WHITHHX = "withHx";/** 用来记录支付宝账号 */
	private final String CONFIG_USER_ALIPAY = "alipayAccount";

	/** 记录余额 */
	private final String CONFIG_USER_BALANCE = "balance";
	
	/**
	 * One editor is made in the constructor and reused for all writes. Each write path ends in
	 * commit, so no change is left pending between calls.
	 */
	private SharedPreferences spBasic;
	private SharedPreferences.Editor spBasicEditor;
	
	private C_UserConfig() {
		// Needs MApplication's context to be available before the first getInstance call.
		spBasic = MApplication.getAppContext().getSharedPreferences(
				CONFIG_USER_TAG, Context.MODE_PRIVATE);
		spBasicEditor = spBasic.edit();
	}
	
	/**
	 * Writes fifteen keys in a single commit; the grab-order status key is not touched. A null
	 * argument removes that key, so its getter then returns "".
	 */
	public void setConfig(String userid,String account,String name,String headurl,
			String isnumber,String expressId,String express,String auditStatus,
			String auditFailedReason,String pwd,String mobile,String withhx,String companyLogoUrl,
			String alipayAccount,String balance) {
		spBasicEditor.putString(CONFIG_USER_ACCOUNT_ID, userid);
		spBasicEditor.putString(CONFIG_USER_ACCOUNT, account);
		spBasicEditor.putString(CONFIG_USER_NAME, name);
		spBasicEditor.putString(CONFIG_USER_HEADURL, headurl);
		spBasicEditor.putString(CONFIG_USER_ISNUMBER, isnumber);
		spBasicEditor.putString(CONFIG_USER_EXPRESSid, expressId);
		spBasicEditor.putString(CONFIG_USER_EXPRESS, express);
		spBasicEditor.putString(CONFIG_USER_AUDIT, auditStatus);
		spBasicEditor.putString(CONFIG_USER_REASON, auditFailedReason);
		spBasicEditor.putString(CONFIG_USER_PWD, pwd);
		spBasicEditor.putString(CONFIG_USER_MOBILE, mobile);
		spBasicEditor.putString(CONFIG_USER_WHITHHX, withhx);
		spBasicEditor.putString(CONFIG_USER_ECPRESS_PHOTO, companyLogoUrl);
		spBasicEditor.putString(CONFIG_USER_ALIPAY, alipayAccount);
		spBasicEditor.putString(CONFIG_USER_BALANCE, balance);
		spBasicEditor.commit();
	}
	
	public void setName(String name)
	{
		spBasicEditor.putString(CONFIG_USER_NAME, name);
		spBasicEditor.commit();
	}
	
	public void setHeadurl(String headurl)
	{
		spBasicEditor.putString(CONFIG_USER_HEADURL, headurl);
		spBasicEditor.commit();
	}
	
	public void setAlipay(String count)
	{
		spBasicEditor.putString(CONFIG_USER_ALIPAY, count);
		spBasicEditor.commit();
	}
	
	public void setIsChoose(String status)
	{
		spBasicEditor.putString(CONFIG_USER_TRUE, status);
		spBasicEditor.commit();
	}
	
	public void setMobile(String mobilephone)
	{
		spBasicEditor.putString(CONFIG_USER_MOBILE, mobilephone);
		spBasicEditor.commit();
	}
	
	public void setIsNumber(String isNumber)
	{
		spBasicEditor.putString(CONFIG_USER_ISNUMBER, isNumber);
		spBasicEditor.commit();
	}
	
	public void setBlance(String blance)
	{
		spBasicEditor.putString(CONFIG_USER_BALANCE, blance);
		spBasicEditor.commit();
	}
	
	/**
	 * Writes "" rather than removing keys; the mobile key is not written. After this call
	 * isLogined returns false.
	 */
	public void clearConfig(){
		spBasicEditor.putString(CONFIG_USER_ACCOUNT_ID, "");
		spBasicEditor.putString(CONFIG_USER_ACCOUNT, "");
		spBasicEditor.putString(CONFIG_USER_NAME, "");
		spBasicEditor.putString(CONFIG_USER_HEADURL, "");
		spBasicEditor.putString(CONFIG_USER_ISNUMBER, "");
		spBasicEditor.putString(CONFIG_USER_EXPRESSid, "");
		spBasicEditor.putString(CONFIG_USER_EXPRESS, "");
		spBasicEditor.putString(CONFIG_USER_AUDIT, "");
		spBasicEditor.putString(CONFIG_USER_REASON, "");
		spBasicEditor.putString(CONFIG_USER_PWD, "");
		spBasicEditor.putString(CONFIG_USER_TRUE, "");
		spBasicEditor.putString(CONFIG_USER_WHITHHX, "");
		spBasicEditor.putString(CONFIG_USER_ECPRESS_PHOTO, "");
		spBasicEditor.putString(CONFIG_USER_ALIPAY, "");
		spBasicEditor.putString(CONFIG_USER_BALANCE, "");
		spBasicEditor.commit();
	}
	
	public String getAlipayCount(){
		return spBasic.getString(CONFIG_USER_ALIPAY, "");
	}
	
	public String getEcpressPhoto(){
		return spBasic.getString(CONFIG_USER_ECPRESS_PHOTO, "");
	}
	
	public String getWithHX(){
		return spBasic.getString(CONFIG_USER_WHITHHX, "");
	}
	
	public String getBalance(){
		return spBasic.getString(CONFIG_USER_BALANCE, "");
	}
	
	
	public String getAccountId(){
		return spBasic.getString(CONFIG_USER_ACCOUNT_ID,"");
	}
	
	public String getStatus(){
		return spBasic.getString(CONFIG_USER_TRUE,"");
	}
	
	public String getAccount(){
		return spBasic.getString(CONFIG_USER_ACCOUNT,"");
	}
	
	public String getName(){
		return spBasic.getString(CONFIG_USER_NAME,"");
	}
	
	public String getHeadurl(){
		return spBasic.getString(CONFIG_USER_HEADURL,"");
	}
	
	public String getNumber(){
		return spBasic.getString(CONFIG_USER_ISNUMBER,"");
	}
	
	public String getExpressID(){
		return spBasic.getString(CONFIG_USER_EXPRESSid,"");
	}
	
	public String getExpress(){
		return spBasic.getString(CONFIG_USER_EXPRESS,"");
	}
	
	/**
	 * Returns the raw status string. The profile page treats "1", "0" and any other value as three
	 * separate display cases.
	 */
	public String getAudit(){
		return spBasic.getString(CONFIG_USER_AUDIT,"");
	}
	
	public String getAutitReason(){
		return spBasic.getString(CONFIG_USER_REASON,"");
	}
	
	public String getPWD(){
		return spBasic.getString(CONFIG_USER_PWD,"");
	}
	
	public String getMobile(){
		return spBasic.getString(CONFIG_USER_MOBILE,"");
	}
	
	/**
	 * 是否已经登录
	 * @return
	 */
	public boolean isLogined(){
		// Login state rests only on the account id being non-empty. Both clearConfig and a
		// never-written id make this false.
		return !getAccountId().equals("");
	}
	
	private static C_UserConfig instance;
	/**
	 * Created on the first call and reused afterwards; creation opens the preferences file.
	 */
	public static C_UserConfig getInstance(){
		if(instance == null)
			instance = new C_UserConfig();
		return instance;
	}
}
