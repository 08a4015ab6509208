/*
 * Keeps login state in the private SharedPreferences file "LOGIN_INFO". Each login type is a key
 * whose value is a record "loginType#screenName#sessionId#loginState#userClass", and LAST_LOGIN
 * holds the type most recently written. doLogin and doRegisted write a record on a new background
 * thread, with state true or false respectively. doLogout flips the last record's state to false.
 * The getters read the last record, or the HUIMEETING record, and return a field only while its
 * state is not "false". Because the writes are asynchronous, a getter called right after doLogin
 * may still see the earlier record.
 */
package com.example.courierapp.webserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 登录注销统计
 * 
 */
public class LoginUtil {

	private static final String LOGIN_INFO = "LOGIN_INFO";
	/**
	 * getHuiMeetingLoginName reads the record stored under this key directly, not through
	 * LAST_LOGIN.
	 */
	public static final String HUIMEETING = "Huimeeting";

	private SharedPreferences sp;
	/**
	 * A single editor is shared by every writing method, including both background threads.
	 * Changes are persisted with commit.
	 */
	private SharedPreferences.Editor editor;
	private Context activity;

	private final String LAST_LOGIN = "LAST_LOGIN";
	/**
	 * Stored in place of a null or empty field so the record always has five slots; the getters
	 * turn it back into null.
	 */
	private final String null_info = "`-1-1-1-`";

	public LoginUtil(Context _activity) {
		this.activity = _activity;

		sp = this.activity.getSharedPreferences(LOGIN_INFO,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Example: {"loginType":"phone","screenName":"u1","sessionId":"s9"} stores "phone#u1#s9#true#"
	 * plus the placeholder under key "phone", and stores "phone" under LAST_LOGIN.
	 */
	public void doLogin(final Map<String, Object> userInfo) {

		new Thread() {
			public void run() {
				try {
					if (userInfo != null) {
						Object type = userInfo.get("loginType");
						Object userName = userInfo.get("screenName");
						Object session = userInfo.get("sessionId");
						Object userClass = userInfo.get("userClass");
						String loginType = type == null ? null_info
								: type.toString();
						loginType = "".equals(loginType) ? null_info
								: loginType;
						// The cast expects screenName and sessionId to be Strings. Any other type
						// throws ClassCastException, which the catch only logs, so nothing is
						// saved.
						String name = userName == null ? null_info : (String) userName;
						name = "".equals(name) ? null_info : name;

						String sessionId = session == null ? null_info
								: (String) session;
						sessionId = "".equals(sessionId) ? null_info
								: sessionId;

						String userClassStr = userClass == null ? null_info
								: userClass.toString();
						userClassStr = "".equals(userClassStr)?null_info:userClassStr;
						editor.remove(LAST_LOGIN);
						editor.putString(LAST_LOGIN, loginType);
						// getLoginInfo is non-null only for an active record. The putString below
						// overwrites the key in either case.
						if (getLoginInfo(loginType) != null)
							editor.remove(loginType);
						// loginType#screenName#sessionId#loginState#userClass
						String login_info = loginType + "#" + name + "#"
								+ sessionId + "#true" + "#" + userClassStr;
						editor.putString(loginType, login_info);
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Same as doLogin except the state is written as "false". The type becomes LAST_LOGIN, but the
	 * state-checking getters ignore it until doLogin runs.
	 */
	public void doRegisted(final Map<String, Object> userInfo) {

		new Thread() {
			public void run() {
				try {
					if (userInfo != null) {
						Object type = userInfo.get("loginType");
						Object userName = userInfo.get("screenName");
						Object session = userInfo.get("sessionId");
						Object userClass = userInfo.get("userClass");

						String loginType = type == null ? null_info
								: type.toString();
						loginType = "".equals(loginType) ? null_info
								: loginType;
						String name = userName == null ? null_info : (String) userName;
						name = "".equals(name) ? null_info : name;

						String sessionId = session == null ? null_info
								: (String) session;
						sessionId = "".equals(sessionId) ? null_info
								: sessionId;
						
						String userClassStr = userClass == null ? null_info
								: userClass.toString();
						userClassStr = "".equals(userClassStr)?null_info:userClassStr;
						
						editor.remove(LAST_LOGIN);
						editor.putString(LAST_LOGIN, loginType);
						if (getLoginInfo(loginType) != null)
							editor.remove(loginType);
						// loginType#screenName#sessionId#loginState#userClass
						String login_info = loginType + "#" + name + "#"
								+ sessionId + "#false" + "#" + userClassStr;
						editor.putString(loginType, login_info);
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void doLogout() {
		// Runs synchronously on the calling thread, unlike the two writers.
		String last_login = sp.getString(LAST_LOGIN, null);
		if (last_login != null) {
			String login_info = sp.getString(last_login, null);
			if (login_info != null) {
				// loginType#screenName#sessionId#loginState#userClass
				String info[] = login_info.split("#");
				// Example: "phone#u1#s9#true#2" becomes "phone#u1#s9#false#2". The other fields
				// stay, so getHistoryLoginInfo still returns them.
				info[3] = "false";
				login_info = TextUtils.join("#", info);
				editor.remove(last_login);
				editor.putString(last_login, login_info);
				editor.commit();
			}
		}
	}

	public String getLoginInfo(String login_type) {

		// Returns the full record only when its fourth field is not "false". A type that was never
		// stored returns null.
		String loginInfo = sp.getString(login_type, null);
		if (loginInfo != null) {
			// loginType#screenName#sessionId#loginState#userClass
			String info[] = loginInfo.split("#");

			if (info != null && !"false".equals(info[3])) {

				return loginInfo;

			} else
				return null;
		}
		return null;
	}

	public String getHistoryLoginInfo(String login_type) {

		// Returns the record whatever its state, including logged-out ones.
		String loginInfo = sp.getString(login_type, null);

		return loginInfo;

	}

	public String getLoginType() {
		return sp.getString(LAST_LOGIN, null);
	}

	public String getLoginName() {
		String mobile = null;
		String last_login = sp.getString(LAST_LOGIN, null);
		if (last_login != null) {
			String login_info = sp.getString(last_login, null);
			if (login_info != null) {
				String info[] = login_info.split("#");
				if (info != null && !"false".equals(info[3])) {
					 mobile = null_info.equals(info[1])?null:info[1];
				}
			}
		}
		return mobile;
	}
	public String getHuiMeetingLoginName() {
		String mobile = null;
		// Reads the fixed HUIMEETING key, so the result reflects that type's record regardless of
		// which type logged in last.
		String huMeetingMsg = sp.getString(HUIMEETING, null);
		if(huMeetingMsg!=null){
			String info[] = huMeetingMsg.split("#");
			if (info != null && !"false".equals(info[3])) {
				 mobile = null_info.equals(info[1])?null:info[1];
			}
		}
			
		return mobile;
	}
	
	/**
	 * 获取会议登录用户级别
	 * @return
	 */
	public String getHuiMeetingLoginLevel() {
		String mobileLevel = null;
		String last_login = sp.getString(LAST_LOGIN, null);
		// Looks up the record of the last login type, not the HUIMEETING key, and returns its
		// fifth field, userClass.
		String huMeetingMsg = sp.getString(last_login, null);
		if(huMeetingMsg!=null){
			String info[] = huMeetingMsg.split("#");
			if (info != null && !"false".equals(info[3])) {
				//represent have value
				if(info.length>=5){
					mobileLevel = null_info.equals(info[4])?null:info[4];
				}
			}
		}
			
		return mobileLevel;
	}

	public String getLoginSessionId() {
		String sessionId = null;
		String last_login = sp.getString(LAST_LOGIN, null);
		if (last_login != null) {
			String login_info = sp.getString(last_login, null);
			if (login_info != null) {
				String info[] = login_info.split("#");
				if (info != null && !"false".equals(info[3])) {
					sessionId = null_info.equals(info[2])?null:info[2];
				}
			}
		}
		return sessionId;
	}

	public boolean isHaveLogined() {
		// True only when the last record is active and holds a real session id rather than the
		// placeholder.
		return getLoginSessionId() != null;
	}

}
