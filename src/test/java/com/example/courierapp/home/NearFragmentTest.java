/*
 * Tests the home screen's near tab against the in-process stub server and a faked location and
 * geocoder. Each case controls what the geocoder returns and when, to check how a missing city, a
 * failed place lookup, and pause and resume affect the listing. setUp gives every test one audited
 * courier and a logged-in customer. One test also covers a first launch: the contacts list of
 * companies and finding a bill's company.
 */
package com.example.courierapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.courierapp.Await;
import com.example.courierapp.MApplication;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.contact.User;
import com.example.courierapp.login.UserConfig;
import com.example.courierapp.tool.SearchLetter;
import com.example.courierapp.tool.ToolsFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {

	/**
	 * Made fresh in setUp for each test.
	 */
	private ServerState.Courier courier;
	private ServerState.Customer customer;

	@Before
	public void setUp() {
		StubServer.startInProcess();
		courier = ServerState.addCourier("13800000021", "111111", "赵师傅", "1", "110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		customer = ServerState.addCustomer("13900000021", "111111", "小周");
		UserConfig.getInstance().setConfig(customer.id, customer.phone, customer.name, customer.phone, "", "111111", "男");
		Context c = RuntimeEnvironment.getApplication();
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(39.915);
		l.setLongitude(116.404);
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		Address a = new Address(Locale.CHINA);
		a.setLocality("北京市");
		a.setAddressLine(0, "北京市东城区");
		// With this address the first fix already has a city, so the near list can load at once.
		// Tests that need other behaviour replace the geocoder result.
		shadowOf(LocationClient.getGeocoder(c)).setFromLocation(Collections.singletonList(a));
	}

	@Test
	public void couriersNearTheLocationAreListed() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.main_near_list);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		boolean found = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The |= keeps found true once any row matches, so the courier may sit anywhere in the
			// list.
			found |= courier.id.equals(((Couriers) list.getAdapter().getItem(i)).getId());
		}
		assertTrue(found);
		// the nearest place of the place search becomes the pickup place
		assertEquals("王府井百货大楼", ((TextView) activity.findViewById(R.id.home_top_near)).getText().toString());
	}

	/** A fresh install: the launcher fills the company table from the server before it routes. */
	@Test
	public void freshInstallListsTheServersCompaniesAToZAndDetectsABill() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, ToolsFixture.launch()).setup().get();
		activity.findViewById(R.id.btn_main_contacts).performClick();
		// Idling the main looper runs the tab switch, so the contacts list is filled before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			User user = (User) list.getAdapter().getItem(i);
			order.append(user.getHeader()).append(user.getName()).append(' ');
		}
		// Rows are ordered by their header letter, each header put in front of the name. For
		// example, header "E" with name "EMS" gives "EEMS".
		assertEquals("EEMS S申通快递 S顺丰速运 Y圆通速递 Y韵达快递 Z中通快递 ", order.toString());

		// 查快递: a bill number that the courier (顺丰速运) added to the customer's order
		String num = ToolsFixture.billNumber();
		ServerState.Order o = ServerState.addOrder(customer.id, courier.id, "朝阳路1号", "");
		synchronized (ServerState.class) {
			// The bill number is added under the ServerState lock, so the search finds it on this
			// courier's order.
			o.ewNumbers.add(num);
		}
		SearchLetter search = Robolectric.buildActivity(SearchLetter.class).setup().get();
		((EditText) search.findViewById(R.id.letter_code)).setText(num);
		final TextView company = (TextView) search.findViewById(R.id.letter_city_title);
		Await.until(() -> "顺丰速运".equals(company.getText().toString()));
	}

	/** A fix without a city waits for one with a city; the place lookup then finds the couriers. */
	@Test
	public void aFixWithoutACityWaitsForOneWithACity() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// An empty geocoder result gives a fix with no city.
		shadowOf(LocationClient.getGeocoder(c)).setFromLocation(Collections.<Address>emptyList());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The sleep and the looper idle let the first fix arrive, and it must leave the city
		// unset.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MApplication.city);

		Address a = new Address(Locale.CHINA);
		a.setLocality("北京市");
		shadowOf(LocationClient.getGeocoder(c)).setFromLocation(Collections.singletonList(a));
		// Five seconds of looper time allow a later fix, which now has a city.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		final ListView list = (ListView) activity.findViewById(R.id.main_near_list);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("王府井百货大楼", ((TextView) activity.findViewById(R.id.home_top_near)).getText().toString());
	}

	/** No network for the place lookup: the progress dialog closes instead of holding the screen. */
	@Test
	public void aFailedPlaceLookupClosesTheProgressDialog() throws Exception {
		// Opening and then closing a socket on port 0 yields a local port nothing listens on.
		ServerSocket free = new ServerSocket(0);
		int dead = free.getLocalPort();
		free.close();
		// With the proxy port pointed at that dead port, the place lookup fails instead of being
		// answered.
		System.setProperty("http.proxyPort", String.valueOf(dead));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			final NearFragment near = (NearFragment) activity.getSupportFragmentManager()
					.findFragmentById(R.id.fragment_container);
			// The dialog is showing right after setup, so the later wait really checks that it
			// closes.
			assertTrue(near.pd.isShowing());
			Await.until(() -> !near.pd.isShowing());
		} finally {
			// The stub server is started again in the finally block, so tests that follow can
			// reach it whatever happened here.
			StubServer.startInProcess();
		}
	}

	/** The location stops while the tab is paused and starts again when it resumes. */
	@Test
	public void theLocationStopsOnPauseAndStartsAgainOnResume() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf(LocationClient.getGeocoder(c)).setFromLocation(Collections.<Address>emptyList());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(MApplication.city);
		// Paused before any fix with a city has arrived.
		controller.pause();

		Address a = new Address(Locale.CHINA);
		a.setLocality("北京市");
		shadowOf(LocationClient.getGeocoder(c)).setFromLocation(Collections.singletonList(a));
		// Six seconds of looper time pass while paused. The city stays null, so no fix was taken
		// during the pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(MApplication.city);

		controller.resume();
		final ListView list = (ListView) controller.get().findViewById(R.id.main_near_list);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Only after resume is the city taken and the near list filled.
		assertEquals("北京市", MApplication.city);
	}
}
