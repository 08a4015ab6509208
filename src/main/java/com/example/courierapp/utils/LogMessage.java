/*
 * Keeps login details (license, first-use flag, user name, password) in the private "logMessage"
 * preference file behind one lazily made instance. Every setter writes through the shared editor
 * and commits at once, and every getter reads from the file with its own default.
 */
package com.example.courierapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来存放大部分用户登录信息
 * 
 *
 */
public class LogMessage{
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private static LogMessage lm=null;
	
	public void setLicense(String license){
		editor.putString("LICENSE", license).commit();
	}
	public String getLicense(){
		return sp.getString("LICENSE", "");
	}
	
	public void setNotFirstUse(boolean notFirstUse)
	{
		editor.putBoolean("XDD_NOT_FIRST_LOGIN", notFirstUse).commit();
	}
	
	public boolean notFirstUse()
	{
		return sp.getBoolean("XDD_NOT_FIRST_LOGIN", false);
	}
	/**
	 * Also writes the same name under a second key, which removeUserName leaves in place, so
	 * getUserNameforConfig still returns the last name after removeUserName.
	 */
	public void setUserName(String userName){
		setUserNameForConfig(userName);
		editor.putString("userName",userName).commit();
	}
	public String getUserName(){
		return sp.getString("userName",null);
	}
	private void setUserNameForConfig(String userName){
		editor.putString("userNameForConfig",userName).commit();
	}
	public String getUserNameforConfig(){
		// Returns "123" when no name was ever stored.
		return sp.getString("userNameForConfig", "123");
	}
	public void removeUserNameForConfig(){
		editor.remove("userNameForConfig").commit();
	}
	public void removeUserName(){
		editor.remove("userName").commit();
	}
	public void setPassword(String password){
		editor.putString("password",password).commit();
	}
	public String getPassword(){
		return sp.getString("password",null);
	}
	public void removePassword(){
		editor.remove("password").commit();
	}
 	
	private LogMessage(Context context){
		sp=context.getSharedPreferences("logMessage", Context.MODE_PRIVATE);
		editor=sp.edit();
	}
	 /**
	  * The first context passed creates the instance and its preferences; later contexts are
	  * ignored, and concurrent first calls are not guarded.
	  */
	 public static LogMessage getInstance(Context context) {
		    if(lm==null) {
		      lm = new LogMessage(context);
		    }
		    return lm;
		  }
}
