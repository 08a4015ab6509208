/*
 * Checks the courier details reached from the home screen's near list: the name, the service-area
 * screen, and the fare list for the located city. The device location and geocoder are faked so
 * the near list can load. A second test opens the details screen with the static courier holder
 * cleared.
 */
package com.example.courierapp.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.courierapp.Await;
import com.example.courierapp.MainActivity;
import com.example.courierapp.R;
import com.example.courierapp.bean.Couriers;
import com.example.courierapp.login.Accounts;
import com.example.courierapp.tool.ToolsFixture;
import com.example.courierapp.utils.IntentObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class CourierDetailsTest {

	@Test
	public void aNearCourierShowsWithHisAreaAndFares() throws Exception {
		ToolsFixture.customer();
		ServerState.Courier courier = ServerState.addCourier(Accounts.newPhone(), "111111", "冯师傅", "1",
				"110101199001011234", "北京市", null);
		ServerState.audit(courier, true, null);
		// Scope and rates are set under the ServerState lock, before any screen asks for them.
		synchronized (ServerState.class) {
			courier.scope = "东城区王府井一带";
			// The rates are stored as whole numbers and shown divided by 100. Here 900 is shown as
			// ￥9.00 and 500 as ￥5.00.
			courier.rates.put("11", new int[] { 900, 500 });
		}
		Context c = RuntimeEnvironment.getApplication();
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(39.915);
		l.setLongitude(116.404);
		// A last known location plus a geocoder result with a locality is what lets the near list
		// load and the city be known.
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		Address a = new Address(Locale.CHINA);
		a.setLocality("北京市");
		shadowOf(LocationClient.getGeocoder(c)).setFromLocation(Collections.singletonList(a));

		// the near list hands the chosen courier on to the details
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView near = (ListView) main.findViewById(R.id.main_near_list);
		Await.until(() -> near.getAdapter() != null && near.getAdapter().getCount() > 0);
		// Other couriers may be listed too, so the test searches for this courier's row. The loop
		// assumes the courier is in the list.
		int position = 0;
		while (!courier.id.equals(((Couriers) near.getAdapter().getItem(position)).getId())) {
			position++;
		}
		near.performItemClick(null, position, position);
		// Accounts.started skips any other started intents and builds the details screen from the
		// one that targets CourierDetails.
		CourierDetails details = Robolectric.buildActivity(CourierDetails.class,
				Accounts.started(main, CourierDetails.class)).setup().get();
		assertEquals("冯师傅", ((TextView) details.findViewById(R.id.b_detailed_name)).getText().toString());

		details.findViewById(R.id.b_detailed_scope_faly1).performClick();
		CourierScope scope = Robolectric.buildActivity(CourierScope.class,
				Accounts.started(details, CourierScope.class)).setup().get();
		assertEquals("东城区王府井一带", ((TextView) scope.findViewById(R.id.b_scope_text)).getText().toString());

		// the fare row (hidden on this screen) opens the rates of the located city
		details.findViewById(R.id.b_detailed_fare_faly).performClick();
		Search_Fares fares = Robolectric.buildActivity(Search_Fares.class,
				Accounts.started(details, Search_Fares.class)).setup().get();
		final ListView rates = (ListView) fares.findViewById(R.id.b_fares_list);
		Await.until(() -> rates.getAdapter() != null && rates.getAdapter().getCount() > 0);
		TextView first = (TextView) rates.getAdapter().getView(0, null, rates).findViewById(R.id.rates_item_name);
		// The row shows the city name, then the first-weight fare and the extra-weight fare, each
		// per 1KG, separated by four spaces.
		assertEquals("北京市    首重:￥9.00/1KG    续重:￥5.00/1KG", first.getText().toString());
	}

	/** The screen comes back with the courier holder empty (as after the process was ended): it opens empty. */
	@Test
	public void anEmptyCourierHolderOpensAnEmptyScreen() throws Exception {
		// With the holder null, the screen must neither finish nor crash, and the name stays
		// empty.
		IntentObj.setCouriers(null);
		CourierDetails details = Robolectric.buildActivity(CourierDetails.class).setup().get();
		assertFalse(details.isFinishing());
		assertEquals("", ((TextView) details.findViewById(R.id.b_detailed_name)).getText().toString());
	}
}
