/*
 * Shared helpers for the tool tests. They make random phone and bill numbers, start the in-process
 * stub server, register and log in a customer, and start the app from LoadingActivity. customer()
 * must run before a test builds other screens, because launch() waits until the app's local
 * company table matches the server's list. It then advances the main looper past the launcher's
 * routing delay.
 */
package com.example.courierapp.tool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.courier.datebase.DatabaseBox;
import com.example.courierapp.Await;
import com.example.courierapp.LoadingActivity;
import com.example.courierapp.login.UserConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.ServerState;
import server.StubServer;

/** Shared set-up of the tools tests: the stub server, a logged-in customer, the app started from its launcher. */
public final class ToolsFixture {
	private ToolsFixture() {
	}

	public static String phone(String prefix) {
		// Adds an 8-digit number from 10000000 to 89999999 to the prefix; "139" gives an 11-digit
		// phone. Clashes are unlikely but not ruled out.
		return prefix + (10000000 + (int) (Math.random() * 8e7));
	}

	/** A new bill number: "SF" and 10 digits, long enough (over 10 characters) for the company lookup. */
	public static String billNumber() {
		// With a non-negative nanoTime, the sum lies from 1000000000 to 9999999999, so the number
		// is 12 characters.
		return "SF" + (1000000000L + System.nanoTime() % 9000000000L);
	}

	/**
	 * Starts the stub server and logs a new customer in, then starts the app from its launcher, which fills the
	 * local company table from the server's before it routes (the route's screen is left to the tests).
	 */
	public static ServerState.Customer customer() throws Exception {
		StubServer.startInProcess();
		ServerState.Customer u = ServerState.addCustomer(phone("139"), "pwd123", "李女士");
		// Stores the new customer as the logged-in user, so the screens built later act for this
		// customer.
		UserConfig.getInstance().setConfig(u.id, u.phone, u.name, u.phone, "null", "pwd123", "0");
		launch();
		return u;
	}

	/**
	 * Starts the app from its launcher, waits until it has filled the local company table from the server's, lets
	 * its routing delay pass and returns the screen it starts.
	 */
	public static Intent launch() throws Exception {
		LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Waits until the local company table holds as many entries as the server's COMPANIES, so
		// company lookups in later screens find every company.
		Await.until(() -> DatabaseBox.getInstance().getmCompanyDao().getAllExpress().size() == ServerState.COMPANIES.size());
		// Advances the main looper clock by one second, so the launcher's delayed routing runs and
		// its started screen can be read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(start).getNextStartedActivity();
	}
}
