/*
 * Keeps the logged-in user's profile, token and a few app settings in one private
 * SharedPreferences file, reached through a singleton that is created on first use. Every setter
 * writes through the one shared Editor and calls commit, so the value is saved before the call
 * returns. Getters read the same preferences and return an empty string when a key is absent,
 * except the company value, which defaults to "1". A non-empty account id is what marks the user
 * as logged in: setConfig turns that state on and clearConfig turns it off.
 */
package com.example.courierapp.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.courierapp.MApplication;

public class UserConfig {

	private final String CONFIG_USER_TAG = "CONFIG_USER_TAG";

	private final String CONFIG_USER_ACCOUNT_ID = "accountId";
	private final String CONFIG_USER_ACCOUNT = "account";
	private final String CONFIG_USER_NAME = "name";
	private final String CONFIG_USER_MOBILE = "mobilephone";
	private final String CONFIG_USER_HERD = "head";
	private final String CONFIG_USER_SEX = "sex";
	private final String CONFIG_USER_PWD = "pwd";
	private final String CONFIG_USER_TRUE = "choose";
	private final String CONFIG_TOKEN = "token";
	private final String CONFIG_NEAR_ADD = "near_add";
	private SharedPreferences spBasic;

	private SharedPreferences.Editor spBasicEditor;
	private final String CONFIG_USER_COMPANY="company";

	private static UserConfig instance = null;

	/**
	 * Opens the preferences through MApplication's context, so that context must already exist.
	 * The single Editor made here is reused by every setter.
	 */
	private UserConfig() {
		spBasic = MApplication.getAppContext().getSharedPreferences(
				CONFIG_USER_TAG, Context.MODE_PRIVATE);
		spBasicEditor = spBasic.edit();
	}

	/**
	 * The pwd argument is never stored; the password key is always written as an empty string, so
	 * getPWD returns "" after this call. Token, company and nearby-address values are left
	 * untouched.
	 */
	public void setConfig(String accountId, String account, String name,
			String mobilephone, String head, String pwd, String sex) {
		spBasicEditor.putString(CONFIG_USER_ACCOUNT_ID, accountId);
		spBasicEditor.putString(CONFIG_USER_ACCOUNT, account);
		spBasicEditor.putString(CONFIG_USER_NAME, name);
		spBasicEditor.putString(CONFIG_USER_MOBILE, mobilephone);
		spBasicEditor.putString(CONFIG_USER_HERD, head);
		spBasicEditor.putString(CONFIG_USER_PWD, "");
		spBasicEditor.putString(CONFIG_USER_SEX, sex);
		spBasicEditor.commit();
	}

	public void setName(String name) {
		spBasicEditor.putString(CONFIG_USER_NAME, name);
		spBasicEditor.commit();
	}
	
	public void setCompanyVersion(String version) {
		spBasicEditor.putString(CONFIG_USER_COMPANY, version);
		spBasicEditor.commit();
	}

	public void setToken(String token) {
		spBasicEditor.putString(CONFIG_TOKEN, token);
		spBasicEditor.commit();
	}
	
	public void setNearAdd(String add) {
		spBasicEditor.putString(CONFIG_NEAR_ADD, add);
		spBasicEditor.commit();
	}

	public void setMobile(String mobilephone) {
		spBasicEditor.putString(CONFIG_USER_MOBILE, mobilephone);
		spBasicEditor.commit();
	}

	public void setHead(String head) {
		spBasicEditor.putString(CONFIG_USER_HERD, head);
		spBasicEditor.commit();
	}
	
	public void setIsChoose(String status) {
		spBasicEditor.putString(CONFIG_USER_TRUE, status);
		spBasicEditor.commit();
	}

	/**
	 * Empties the profile keys and the choose flag, which makes isLogined return false. Token,
	 * company and nearby address are not cleared, so they carry over to the next login.
	 */
	public void clearConfig() {
		spBasicEditor.putString(CONFIG_USER_ACCOUNT_ID, "");
		spBasicEditor.putString(CONFIG_USER_ACCOUNT, "");
		spBasicEditor.putString(CONFIG_USER_NAME, "");
		spBasicEditor.putString(CONFIG_USER_MOBILE, "");
		spBasicEditor.putString(CONFIG_USER_HERD, "");
		spBasicEditor.putString(CONFIG_USER_PWD, "");
		spBasicEditor.putString(CONFIG_USER_SEX, "");
		spBasicEditor.putString(CONFIG_USER_TRUE, "");
		spBasicEditor.commit();
	}
	public String getCompanyVersion() {
		// Unlike the other getters, this one falls back to "1" when nothing has been stored.
		return spBasic.getString(CONFIG_USER_COMPANY, "1");
	}
	public String getNearAdd() {
		return spBasic.getString(CONFIG_NEAR_ADD, "");
	}
	public String getStatus(){
		return spBasic.getString(CONFIG_USER_TRUE, "");
	}
	public String getAccountId() {
		return spBasic.getString(CONFIG_USER_ACCOUNT_ID, "");
	}

	public String getAccount() {
		return spBasic.getString(CONFIG_USER_ACCOUNT, "");
	}

	public String getName() {
		return spBasic.getString(CONFIG_USER_NAME, "");
	}

	public String getMobile() {
		return spBasic.getString(CONFIG_USER_MOBILE, "");
	}

	public String getHead() {
		return spBasic.getString(CONFIG_USER_HERD, "");
	}

	public String getToken() {
		return spBasic.getString(CONFIG_TOKEN, "");
	}

	public String getPWD() {
		return spBasic.getString(CONFIG_USER_PWD, "");
	}

	public String getSex() {
		return spBasic.getString(CONFIG_USER_SEX, "");
	}

	/**
	 * True once setConfig has stored a non-empty account id. For example, after clearConfig the id
	 * reads "" and this returns false.
	 */
	public boolean isLogined() {
		return !getAccountId().equals("");
	}

	/**
	 * The instance is built on the first call and kept for the life of the process, so that first
	 * call must come after the application context is available.
	 */
	public static UserConfig getInstance() {
		if (instance == null) {
			instance = new UserConfig();
		}
		return instance;
	}
}
