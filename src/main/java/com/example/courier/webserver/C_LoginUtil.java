/*
 * Keeps login state in the private preferences file LOGIN_INFO. Each login type is a key whose
 * value is one record, type#screenName#sessionId#flag#userClass, and LAST_LOGIN names the type
 * written most recently. doLogin and doRegisted write a record with flag true or false on a
 * background thread, doLogout flips the last record's flag to false, and the getters read the last
 * record back, returning null when its flag is false or the field holds the null_info placeholder.
 */
package com.example.courier.webserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class C_LoginUtil {

	/**
	 * Login-type key read directly by getHuiMeetingLoginName, independent of LAST_LOGIN.
	 */
	public static final String HUIMEETING = "Huimeeting";

	/**
	 * 登录配置文件
	 */
	private static final String LOGIN_INFO = "LOGIN_INFO";
	/**
	 * 上次登录使用的类型
	 */
	private final String LAST_LOGIN = "LAST_LOGIN";

	/**
	 * 默认为空信息
	 */
	private final String null_info = "`-1-1-1-`";

	/**
	 * Created once in the constructor and reused by every write, including the background threads
	 * of doLogin and doRegisted.
	 */
	private SharedPreferences.Editor editor = null;

	private Context activity = null;

	private SharedPreferences sp = null;

	public C_LoginUtil(Context activity) {
		this.activity = activity;
		sp = this.activity.getSharedPreferences(LOGIN_INFO,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 登录之后，对登录信息存储
	 * 
	 * @param userInfo
	 */
	public void doLogin(final Map<String, Object> userInfo) {

		// The write runs on a new thread, so this method returns before commit; a getter called
		// right after may still read the previous record.
		new Thread() {
			public void run() {
				try {
					if (userInfo != null) {
						Object loginType = userInfo.get("loginType");
						Object screenName = userInfo.get("screenName");
						Object sessionId = userInfo.get("sessionId");
						Object userClass = userInfo.get("userClass");

						// Null or empty values become null_info so all five fields are non-empty;
						// String.split drops trailing empty strings, so an empty userClass would
						// otherwise leave only four fields. screenName and sessionId are cast to
						// String, so a non-String value throws ClassCastException, caught below,
						// and nothing is saved.
						if (loginType == null)
							loginType = null_info;
						else {
							if ("".equals(loginType.toString()))
								loginType = null_info;
							else
								loginType = loginType.toString();
						}

						if (screenName == null)
							screenName = null_info;
						else {
							if ("".equals((String) screenName))
								screenName = null_info;
							else
								screenName = (String) screenName;
						}

						if (sessionId == null)
							sessionId = null_info;
						else {
							if ("".equals((String) sessionId))
								sessionId = null_info;
							else
								sessionId = (String) sessionId;
						}

						if (userClass == null)
							userClass = null_info;
						else {
							if ("".equals(userClass.toString()))
								userClass = null_info;
							else
								userClass = userClass.toString();
						}

						// LAST_LOGIN is pointed at this type so the getters read this record.
						editor.remove(LAST_LOGIN);
						editor.putString(LAST_LOGIN, (String) loginType);

						if (getLoginInfo((String) loginType) != null) {
							editor.remove((String) loginType);
						}

						// Example: loginType phone, screenName u1, sessionId s9, userClass 2 gives
						// phone#u1#s9#true#2.
						String logInfo = loginType + "#" + screenName + "#"
								+ sessionId + "#" + "true" + "#" + userClass;
						editor.putString((String) loginType, logInfo);

						editor.commit();

					}
				} catch (Exception e) {
					// Failures are only printed; the caller is not told the record was not saved.
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 注册之后，存储未登录状态的信息
	 * 
	 * @param userInfo
	 */
	public void doRegisted(final Map<String, Object> userInfo) {
		// Same as doLogin but stores flag false, so getLoginInfo, getLoginName and
		// getLoginSessionId return null for this record until doLogin replaces it.
		new Thread() {
			public void run() {
				try {
					if (userInfo != null) {
						Object loginType = userInfo.get("loginType");
						Object screenName = userInfo.get("screenName");
						Object sessionId = userInfo.get("sessionId");
						Object userClass = userInfo.get("userClass");

						if (loginType == null)
							loginType = null_info;
						else {
							if ("".equals(loginType.toString()))
								loginType = null_info;
							else
								loginType = loginType.toString();
						}

						if (screenName == null)
							screenName = null_info;
						else {
							if ("".equals((String) screenName))
								screenName = null_info;
							else
								screenName = (String) screenName;
						}

						if (sessionId == null)
							sessionId = null_info;
						else {
							if ("".equals((String) sessionId))
								sessionId = null_info;
							else
								sessionId = (String) sessionId;
						}

						if (userClass == null)
							userClass = null_info;
						else {
							if ("".equals(userClass.toString()))
								userClass = null_info;
							else
								userClass = userClass.toString();
						}

						editor.remove(LAST_LOGIN);
						editor.putString(LAST_LOGIN, (String) loginType);

						if (getLoginInfo((String) loginType) != null) {
							editor.remove((String) loginType);
						}

						String logInfo = loginType + "#" + screenName + "#"
								+ sessionId + "#" + "false" + "#" + userClass;
						editor.putString((String) loginType, logInfo);

						editor.commit();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 注销 信息
	 */
	public void doLogout() {

		// Runs and commits on the calling thread, unlike doLogin and doRegisted; with no
		// LAST_LOGIN or no stored record it does nothing.
		String last_login = sp.getString(LAST_LOGIN, null);

		if (last_login != null) {

			String logInfo = sp.getString(last_login, null);

			if (logInfo != null) {
				// Logout keeps the record and only flips the flag (the fourth field). getHistoryLoginInfo
				// still returns it.
				String[] info = logInfo.split("#");
				info[3] = "false";
				logInfo = TextUtils.join("#", info);
				editor.remove(last_login);
				editor.putString(last_login, logInfo);
				editor.commit();
			}

		}

	}

	/**
	 * 获取登录帐号信息
	 * 
	 * @return
	 */
	public String getLoginInfo(String login_type) {

		// Records written by this class always have five fields, so index 3 exists; the record is
		// returned whole, or null when missing or logged out.
		String loginInfo = sp.getString(login_type, null);
		if (loginInfo != null) {

			String[] info = loginInfo.split("#");
			if (info != null) {
				if ("false".equals(info[3]))
					loginInfo = null;
			} else
				loginInfo = null;
		}
		return loginInfo;
	}

	/**
	 * 获取登录帐号信息
	 * 
	 * @return
	 */
	public String getHistoryLoginInfo(String login_type) {

		// Returns the stored record whatever its flag, so it still finds records after doLogout or
		// doRegisted.
		String loginInfo = sp.getString(login_type, null);
		if (loginInfo == null)
			loginInfo = null;
		return loginInfo;
	}

	/**
	 * 获取登录类型
	 * 
	 * @return
	 */
	public String getLoginType() {
		// Still returns the last type after doLogout, since logout changes only the flag.
		return sp.getString(LAST_LOGIN, null);
	}

	/**
	 * 获取loin name
	 * 
	 * @return
	 */
	public String getLoginName() {
		// Returns field 1, the screen name, of the last record; null with no last record, flag
		// false, or the null_info placeholder.
		String last_login = sp.getString(LAST_LOGIN, null);
		String login_name = null;
		if (last_login != null) {
			String loginInfo = sp.getString(last_login, null);
			if (loginInfo != null) {
				String[] info = loginInfo.split("#");
				if (info != null) {
					if ("false".equals(info[3]))
						login_name = null;
					else {
						if (!null_info.equals(info[1]))
							login_name = info[1];
						else
							login_name = null;
					}
				} else
					login_name = null;
			}
		}
		return login_name;
	}

	/**
	 * 获取登录名
	 * 
	 * @return
	 */
	public String getHuiMeetingLoginName() {
		String login_name = null;
		// Reads the record under the fixed HUIMEETING key, not the one named by LAST_LOGIN.
		String huimeeting_login = sp.getString(HUIMEETING, null);

		if (huimeeting_login != null) {

			String[] info = huimeeting_login.split("#");
			if (info != null) {
				if ("false".equals(info[3]))
					login_name = null;
				else {
					if (!null_info.equals(info[1]))
						login_name = info[1];
					else
						login_name = null;
				}
			} else
				login_name = null;
		}

		return login_name;
	}

	/**
	 * 获取登录等级
	 * 
	 * @return
	 */
	public String getHuiMeetingLoginLevel() {
		String name_level = null;

		String last_login = sp.getString(LAST_LOGIN, null);

		String huimeeting_login = sp.getString(last_login, null);

		if (huimeeting_login != null) {

			String[] info = huimeeting_login.split("#");
			if (info != null) {
				if ("false".equals(info[3]))
					name_level = null;
				else {
					// Field 4 is userClass; the length check returns null for a record with fewer
					// than five fields.
					if (info.length >= 5) {
						if (!null_info.equals(info[4]))
							name_level = info[4];
						else
							name_level = null;
					} else
						name_level = null;
				}
			} else
				name_level = null;
		}

		return name_level;
	}

	/**
	 * 获取登录 sessionId
	 * 
	 * @return
	 */
	public String getLoginSessionId() {
		// Returns field 2 of the last record under the same null rules as getLoginName.
		String last_login = sp.getString(LAST_LOGIN, null);
		String sessionId = null;

		if (last_login != null) {

			String loginInfo = sp.getString(last_login, null);
			if (loginInfo != null) {

				String[] info = loginInfo.split("#");
				if (info != null) {
					if ("false".equals(info[3]))
						sessionId = null;
					else {
						if (!null_info.equals(info[2]))
							sessionId = info[2];
						else
							sessionId = null;
					}
				} else
					sessionId = null;
			}

		}

		return sessionId;
	}

	/**
	 * 是否已经登录
	 * 
	 * @return
	 */
	public boolean isHaveLogined() {

		// True only when the last record has flag true and a real session id, so a login saved
		// with an empty sessionId counts as not logged in.
		if (getLoginSessionId() != null)
			return true;
		else
			return false;

	}

}
