/*
 * Tests the locate button on SearchNears. The first case grants location permissions and fakes a
 * Shanghai fix, and the city, coordinates and address should be taken. The second case has no fix
 * at first; backing out of the waiting dialog must stop locating, so a fix that arrives later
 * changes nothing.
 */
package com.example.courierapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.courierapp.MApplication;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchNearsLocationTest {

	/** The device's fix in Shanghai, with its city and address. */
	private static void giveTheDeviceAFix(Context app) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality("上海市");
		address.setAddressLine(0, "上海市黄浦区南京东路1号");
		shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
	}

	@Test
	public void locateButtonTakesTheDeviceFixWithCityAndAddress() {
		StubServer.startInProcess();
		Context app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so the locate button asks for a fix instead of
		// stopping at a permission check.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		giveTheDeviceAFix(app);

		SearchNears a = Robolectric.buildActivity(SearchNears.class).setup().get();
		a.findViewById(R.id.near_address_lay).performClick();
		// Idling the main looper lets the fix be delivered and shown before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("上海市", MApplication.city);
		// Coordinates are doubles, so they are compared within 1e-9.
		assertEquals(31.23, MApplication.latitude, 1e-9);
		assertEquals(121.47, MApplication.longitude, 1e-9);
		assertEquals("上海市黄浦区南京东路1号",
				((TextView) a.findViewById(R.id.near_address_btn)).getText().toString());
	}

	/** No fix can be had: the user backs out of the waiting dialog, and the location stops. */
	@Test
	public void backingOutOfTheLocateDialogStopsTheLocation() {
		StubServer.startInProcess();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

		SearchNears a = Robolectric.buildActivity(SearchNears.class).setup().get();
		a.findViewById(R.id.near_address_lay).performClick();
		// No fix was set, so after six seconds of looper time the waiting dialog is still up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		waiting.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(waiting.isShowing());

		// a fix that comes later is no longer taken
		giveTheDeviceAFix(app);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// The button keeps its starting text, which shows the later Shanghai fix was ignored.
		assertEquals("定位到当前位置", ((TextView) a.findViewById(R.id.near_address_btn)).getText().toString());
	}
}
