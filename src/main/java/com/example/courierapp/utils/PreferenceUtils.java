/*
 * Stores notification switches, a message key with its fetch date, the express trace type and the
 * prize settings in the private "saveInfo" preference file. The preferences and the editor are
 * both static: the first context given to getInstance opens the file, and every getInstance call
 * makes a new editor, so the instance methods rely on getInstance having run first. Each setter
 * puts one value and commits synchronously, and each getter returns its own default when the key
 * is absent.
 */
package com.example.courierapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 在/data/data/com.example.packageName/shared_prefs文件下生成一个名为
 * saveInfo.xml文件，来保存系统的设置信息
 */
@SuppressWarnings("unused")
public class PreferenceUtils {
	public final static String PREFERENCE_NAME = "saveInfo";
	
	/**
	 * Set once by the private constructor and shared by all callers.
	 */
	private static SharedPreferences mSharedPreferences;
	private static PreferenceUtils mPreferenceUtils;
	/**
	 * Replaced with a fresh editor on every getInstance call.
	 */
	private static SharedPreferences.Editor editor;
	
	/**
	 * Key names in the file; renaming one loses the values already stored under the old name.
	 */
	private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	private String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
	
	private String EMC_KEY_GET_DATE = "emc_key_get_data";
	private String EMC_KEY = "emc_key";
	private String KD100 ="expressTraceType";
	private String SYSTEM_HASPRIZE ="hasPrize";
	private String SYSTEM_PRIZESDESCRIPTION ="prizesDescription";
	private String SYSTEM_PRIZEVALIDITYPERIOD ="prizeValidityPeriod";
	
	private PreferenceUtils(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	/**
	 * 获取实例
	 * */
	public static PreferenceUtils getInstance(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new PreferenceUtils(cxt);
		}
		// Runs on every call, not only the first, so the editor always comes from the stored
		// preferences.
		editor = mSharedPreferences.edit();
		return mPreferenceUtils;
	}
	/**
	 * 设置接收消息的是否通知的状态
	 * */
	public void setSettingMsgNotification(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, enabled);
		editor.commit();
	}
	/**
	 * 获取接收消息的是否通知的状态
	 * */
	public boolean getSettingMsgNotification() {
		// Defaults to true, as do sound, vibrate and speaker, so all four switches are on until a
		// setter turns one off.
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}
	/**
	 * 设置接收消息的是否声音提醒的状态
	 * */
	public void setSettingMsgSound(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_SOUND, enabled);
		editor.commit();
	}
	/**
	 * 获取接收消息的是否声音提醒的状态
	 * */
	public boolean getSettingMsgSound() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
	}
	/**
	 * 设置接收消息的是否震动提醒的状态
	 * */
	public void setSettingMsgVibrate(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled);
		editor.commit();
	}
	/**
	 * 获取接收消息的是否震动提醒的状态
	 * */
	public boolean getSettingMsgVibrate() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}
	/**
	 * 设置接收消息的是扬声器提醒的状态
	 * */
	public void setSettingMsgSpeaker(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, enabled);
		editor.commit();
	}
	/**
	 * 获取接收消息的是否扬声器提醒的状态
	 * */
	public boolean getSettingMsgSpeaker() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
	}
	
	
	/**设置获取消息密钥的时间
	 * */
	public void setEMCKeyDate(String date) {
		editor.putString(EMC_KEY_GET_DATE, date);
		editor.commit();
	}
	/**获取 获取消息密钥的时间
	 * */
	public String getEMCKeyDate() {
		// Empty string when no date was ever saved.
		return mSharedPreferences.getString(EMC_KEY_GET_DATE, "");
	}
	public void setEMCKey(String key) {
		editor.putString(EMC_KEY, key);
		editor.commit();
	}
	/**获取消息密钥
	 * */
	public String getEMCKey() {
		return mSharedPreferences.getString(EMC_KEY, "");
	}
	
	/**设置查询快递 类型
	 * */
	
	public void setExpressTraceType(String type){
		editor.putString(KD100, type);
		editor.commit();
	}
	
	public String getExpressTraceType(){
		// Returns "1" until another type is set.
		return mSharedPreferences.getString(KD100, "1");
	}
	
	/**设置系统配置  是否需要页面提示有抽奖
	 * */
	public void setHasPrize(String hasPrize){
		editor.putString(SYSTEM_HASPRIZE, hasPrize);
		editor.commit();
	}
	public String getHasPrize(){
		// Returns "0" until set; the description getter also defaults to "0", while the validity
		// period defaults to null, so only that getter needs a null check.
		return mSharedPreferences.getString(SYSTEM_HASPRIZE, "0");
	}
	public void setPrizesDescription(String prizesDescription){
		editor.putString(SYSTEM_PRIZESDESCRIPTION, prizesDescription);
		editor.commit();
	}
	public String getPrizesDescription(){
		return mSharedPreferences.getString(SYSTEM_PRIZESDESCRIPTION, "0");
	}
	public void setPrizeValidityPeriod(String prizeValidityPeriod){
		editor.putString(SYSTEM_PRIZEVALIDITYPERIOD, prizeValidityPeriod);
		editor.commit();
	}
	public String getPrizeValidityPeriod(){
		return mSharedPreferences.getString(SYSTEM_PRIZEVALIDITYPERIOD, null);
	}
	
	
}
