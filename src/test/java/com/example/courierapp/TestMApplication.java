/*
 * Gives each Robolectric test a fresh app state inside one JVM. Before the real startup runs, it
 * clears three static singletons so that startup builds new ones. After startup, it rebuilds the
 * two config singletons in place. The two steps must happen in that order.
 */
package com.example.courierapp;

import com.example.courier.datebase.DatabaseBox;
import com.example.courier.login.C_UserConfig;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.utils.LogMessage;
import com.example.courierapp.utils.PreferenceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app as each test starts it: a real process starts MApplication once, while Robolectric starts it anew for
 * every test in one JVM. The singletons that hold the database and the preferences of an earlier test are dropped
 * first, as a new process would have them; the two account configs, which screens keep in static fields, are
 * pointed at this test's preferences in place.
 */
public class TestMApplication extends MApplication {

	@Override
	public void onCreate() {
		// These fields are cleared before super.onCreate() so that startup creates new instances.
		// If startup ran first, it would reuse the previous test's database and preferences.
		drop(DatabaseBox.class, "dbbox");
		drop(PreferenceUtils.class, "mPreferenceUtils");
		drop(LogMessage.class, "lm");
		super.onCreate();
		// This runs after super.onCreate(), so the fresh instance is built against this test's
		// application and preferences.
		renew(UserConfig.class);
		renew(C_UserConfig.class);
	}

	/** Gives the existing instance the fields of one made now, on this test's application. */
	private static void renew(Class<?> config) {
		try {
			Field instance = config.getDeclaredField("instance");
			instance.setAccessible(true);
			Object old = instance.get(null);
			// Nothing has been created yet, so the first getInstance() call will already build a
			// fresh instance.
			if (old == null) {
				return;
			}
			Constructor<?> make = config.getDeclaredConstructor();
			make.setAccessible(true);
			Object fresh = make.newInstance();
			for (Field f : config.getDeclaredFields()) {
				// Static fields belong to the class, not to the instance, so they are skipped.
				// Final fields are skipped too and keep their old values.
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(old, f.get(fresh));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the static field to null. A missing field or a failed reflective access throws
	 * IllegalStateException, which fails app startup and so the test.
	 */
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
