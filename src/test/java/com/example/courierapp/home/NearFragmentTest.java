package com.example.courierapp.home;

import static org.junit.Assert.assertEquals;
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

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {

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
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			User user = (User) list.getAdapter().getItem(i);
			order.append(user.getHeader()).append(user.getName()).append(' ');
		}
		assertEquals("EEMS S申通快递 S顺丰速运 Y圆通速递 Y韵达快递 Z中通快递 ", order.toString());

		// 查快递: a bill number that the courier (顺丰速运) added to the customer's order
		String num = ToolsFixture.billNumber();
		ServerState.Order o = ServerState.addOrder(customer.id, courier.id, "朝阳路1号", "");
		synchronized (ServerState.class) {
			o.ewNumbers.add(num);
		}
		SearchLetter search = Robolectric.buildActivity(SearchLetter.class).setup().get();
		((EditText) search.findViewById(R.id.letter_code)).setText(num);
		final TextView company = (TextView) search.findViewById(R.id.letter_city_title);
		Await.until(() -> "顺丰速运".equals(company.getText().toString()));
	}
}
