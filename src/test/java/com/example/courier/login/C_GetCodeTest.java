/*
 * Walks the forgotten-password path of a courier. The SMS code is requested and then read from the
 * stub gateway. The code is entered, and a new password is set twice on the edit page. The app
 * must then send the user to login and store the new password on the server.
 */
package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;
import server.SmsGateway;

@RunWith(RobolectricTestRunner.class)
public class C_GetCodeTest {

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		// Couriers.add("1") creates a courier with audit status "1".
		ServerState.Courier c = Couriers.add("1");
		C_GetCode a = Robolectric.buildActivity(C_GetCode.class,
				new Intent().putExtra("phone", c.phone)).setup().get();
		a.findViewById(R.id.send_to_email).performClick();
		// Waits until the gateway has recorded a code for this phone, then types that code in.
		Await.until(() -> SmsGateway.lastCode(c.phone) != null);
		((EditText) a.findViewById(R.id.name_edit)).setText(SmsGateway.lastCode(c.phone));
		// The next button starts the password page. Its Intent is used to build that page below.
		a.findViewById(R.id.next_btn).performClick();

		C_MotifyUserPageActivity page = Robolectric.buildActivity(C_MotifyUserPageActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(R.id.c_motify_input_1)).setText("newpw1");
		((EditText) page.findViewById(R.id.c_motify_input_2)).setText("newpw1");
		page.findViewById(R.id.c_motify_btn).performClick();
		Await.until(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(C_UserLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The server-side record now holds the new password.
		assertEquals("newpw1", c.pwd);
	}
}
