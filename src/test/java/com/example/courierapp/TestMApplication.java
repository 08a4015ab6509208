package com.example.courierapp;

import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.LogMessage;
import com.example.courierapp.utils.PreferenceUtils;

import java.lang.reflect.Field;

/**
 * The app as each test starts it: a real process starts MApplication once, while Robolectric starts it anew for
 * every test in one JVM. The singletons that hold the database and the preferences of an earlier test are dropped
 * first, as a new process would have them.
 */
public class TestMApplication extends MApplication {

	@Override
	public void onCreate() {
		drop(DatabaseBox.class, "dbbox");
		drop(UserConfig.class, "instance");
		drop(C_UserConfig.class, "instance");
		drop(PreferenceUtils.class, "mPreferenceUtils");
		drop(PreferenceUtils.class, "mSharedPreferences");
		drop(LogMessage.class, "lm");
		super.onCreate();
	}

	private static void drop(Class<?> owner, String field) {
		try {
			Field f = owner.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
