package com.example.courierapp;

import com.example.courier.datebase.DatabaseBox;

import java.lang.reflect.Field;

/**
 * The app as each test starts it: a real process starts MApplication once, while Robolectric starts it anew for
 * every test in one JVM. The DatabaseBox singleton would keep DAOs built on an earlier test's closed database, so
 * it is dropped first, as a new process would have it.
 */
public class TestMApplication extends MApplication {

	@Override
	public void onCreate() {
		try {
			Field box = DatabaseBox.class.getDeclaredField("dbbox");
			box.setAccessible(true);
			box.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
