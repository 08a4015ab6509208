/*
 * Checks the fare screens end to end. The fare list shows one row per province in company "1"'s
 * rates. Clicking a row opens MotifyFare with that province's id. A bad fare is refused with a
 * toast; a good one is stored on the server and shows up in the refreshed list with the row count
 * unchanged.
 */
package com.example.courier.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.courierapp.Await;
import com.example.courier.CmainFixture;
import com.example.courier.bean.C_Rates;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_FaresTest {

	@Test
	public void aFareSetForAProvinceIsReadBackOnceInTheList() throws Exception {
		ServerState.Courier c = CmainFixture.courier();
		// The expected row count is the company's province count, not the courier's single own
		// rate: every province gets a row.
		int provinces = ServerState.company("1").rates.size();
		// an own rate set earlier: without any, the list is not shown (server answers "6", see report)
		c.rates.put("82", new int[] { 700, 400 });
		C_Fares fares = Robolectric.buildActivity(C_Fares.class).setup().get();
		final ListView list = (ListView) fares.findViewById(R.id.faresList);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == provinces);

		// A null view with position 0 still runs the list's item-click listener, which starts the
		// edit screen for the first row.
		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(fares).getNextStartedActivity();
		C_Rates first = (C_Rates) list.getAdapter().getItem(0);
		assertEquals(first.getProvinceId(), edit.getStringExtra("id"));
		MotifyFare motify = Robolectric.buildActivity(MotifyFare.class, edit).setup().get();
		// a lone decimal point is no fare: the screen says so and stays
		((EditText) motify.findViewById(R.id.c_motify_first_fare)).setText(".");
		((EditText) motify.findViewById(R.id.c_motify_secound_fare)).setText("4");
		// "." for the first fare is not a number, so saving must toast and leave the screen open.
		motify.findViewById(R.id.c_btn_motify_fare).performClick();
		assertEquals("请输入正确的费率", ShadowToast.getTextOfLatestToast());
		assertFalse(motify.isFinishing());
		((EditText) motify.findViewById(R.id.c_motify_first_fare)).setText("8.5");
		((EditText) motify.findViewById(R.id.c_motify_secound_fare)).setText("4");
		motify.findViewById(R.id.c_btn_motify_fare).performClick();
		Await.until(() -> "修改费率成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps fares in hundredths, so "8.5" is stored as 850.
		assertEquals(850, c.rates.get(first.getProvinceId())[0]);

		// Runs the main-looper work due within one second so that the posted list refresh can
		// start; Await then waits for the reloaded data.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// 850 in hundredths is read back with two decimals as "8.50".
		Await.until(() -> "8.50".equals(((C_Rates) list.getAdapter().getItem(0)).getMyfirstRate()));
		assertEquals(provinces, list.getAdapter().getCount());
		// The second fare, entered as "4", comes back formatted as "4.00".
		assertEquals("4.00", ((C_Rates) list.getAdapter().getItem(0)).getMyextendRate());
	}
}
