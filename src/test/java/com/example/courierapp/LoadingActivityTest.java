/*
 * Checks where the launcher sends each kind of stored user. route() builds LoadingActivity and
 * runs one second of main-looper time past its delay. It then keeps sleeping and idling for up to
 * 10 s until the activity finishes, because routes that log in again wait for a server answer.
 * Finally it returns the class of the activity it started, or null. courier() starts the stub
 * server, registers a courier, sets its server-side audit status and stores a config with a
 * possibly different stored status, so tests can cover the two disagreeing.
 */
package com.example.courierapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.courier.C_MainActivity;
import com.example.courier.login.C_UserConfig;
import com.example.courier.login.C_UserLogin;
import com.example.courier.login.C_WaitCheck;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.login.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import server.ServerState;
import server.StubServer;

/** The launcher's routes after its 1 s delay. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private String route() throws Exception {
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		long end = System.currentTimeMillis() + 10000;
		// Sleeping gives the worker thread time to answer; idling runs whatever it posted to the
		// main looper.
		while (!a.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(a).getNextStartedActivity();
		// Null means the launcher started nothing within the 10 s.
		return next == null ? null : next.getComponent().getClassName();
	}

	private void courier(String storedAudit, String serverAudit) {
		StubServer.startInProcess();
		// The phone number varies with nanoTime, so repeated calls in one test register distinct
		// couriers.
		ServerState.Courier c = ServerState.addCourier("137" + (System.nanoTime() % 100000000L), "123456",
				"李四", "1", "110101199003071234", "杭州市", "null");
		synchronized (ServerState.class) {
			// This sets the status the server will report, independent of storedAudit, which goes
			// into the stored config below.
			c.auditStatus = serverAudit;
		}
		// storedAudit is the eighth argument, and c.pwd is the password the launcher uses to log
		// in again.
		C_UserConfig.getInstance().setConfig(c.id, c.phone, c.name, "", c.idNumber, c.companyId, "", storedAudit,
				"null", c.pwd, c.phone, "1", "null", "null", "0");
	}

	@Test
	public void nobodyLoggedInGoesToTheLogin() throws Exception {
		// With no stored user, the launcher routes to the customer login.
		assertEquals(UserLogin.class.getName(), route());
	}

	@Test
	public void customerGoesToTheCustomerTabs() throws Exception {
		// A stored customer config routes to the customer tabs.
		UserConfig.getInstance().setConfig("U1", "13800000000", "王五", "13800000000", "", "123456", "");
		assertEquals(MainActivity.class.getName(), route());
	}

	@Test
	public void approvedCourierGoesToTheCourierTabs() throws Exception {
		courier("1", "1");
		assertEquals(C_MainActivity.class.getName(), route());
	}

	@Test
	public void courierUnderReviewLogsInAgainAndIsRouted() throws Exception {
		// Stored "0" makes the launcher log in again; the server's "0" keeps the courier on the
		// waiting screen.
		courier("0", "0");
		assertEquals(C_WaitCheck.class.getName(), route());
		// This call replaces the stored config; now the server reports "1", so the same re-login
		// leads to the courier tabs.
		courier("0", "1");
		assertEquals(C_MainActivity.class.getName(), route());
	}

	@Test
	public void courierUnderReviewWhoseLoginFailsGoesToTheCourierLogin() throws Exception {
		courier("0", "0");
		C_UserConfig stored = C_UserConfig.getInstance();
		// Keeps the account but stores "wrong1" as the password, so the re-login fails.
		stored.setConfig(stored.getAccountId(), stored.getAccount(), stored.getName(), "", "", "", "", "0",
				"null", "wrong1", stored.getAccount(), "1", "null", "null", "0");
		assertEquals(C_UserLogin.class.getName(), route());
		// A failed re-login clears the stored courier config, leaving an empty account id.
		assertEquals("", C_UserConfig.getInstance().getAccountId());
	}

	@Test
	public void courierUnderReviewWithTheServerUnreachableGoesToTheCourierLogin() throws Exception {
		courier("0", "0");
		// Binding port 0 and closing it yields a port nothing listens on; pointing http.proxyPort
		// there makes every request fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			assertEquals(C_UserLogin.class.getName(), route());
			assertEquals("服务器无法连接", ShadowToast.getTextOfLatestToast());
		} finally {
			// Starting the stub server again restores its proxy setting for later tests.
			StubServer.startInProcess();
		}
	}
}
