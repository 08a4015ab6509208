/*
 * Drives the login screen under Robolectric against the stub server. Each case adds a courier with
 * a given audit status, types its phone and a password, presses confirm and waits for the outcome.
 * An accepted login finishes the screen, starts C_MainActivity and fills C_UserConfig. An audit
 * status of "0" keeps the c_choose_zxing view hidden on the settings tab. A wrong password leaves
 * the screen open with a toast.
 */
package com.example.courier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.courierapp.Await;
import com.example.courier.C_MainActivity;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class C_UserLoginTest {

	/**
	 * Builds a fresh login screen on each call and submits it; the caller must wait, since the
	 * reply comes back asynchronously.
	 */
	private C_UserLogin login(ServerState.Courier c, String pwd) {
		C_UserLogin a = Robolectric.buildActivity(C_UserLogin.class).setup().get();
		((EditText) a.findViewById(R.id.login_input_accout)).setText(c.phone);
		((EditText) a.findViewById(R.id.login_input_password)).setText(pwd);
		a.findViewById(R.id.login_comfirm_button).performClick();
		return a;
	}

	@Test
	public void approvedCourierLogsIn() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		// Couriers.add stores "123456" as the password, so this login matches.
		C_UserLogin a = login(c, "123456");
		Await.until(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(C_MainActivity.class.getName(), next.getComponent().getClassName());
		C_UserConfig u = C_UserConfig.getInstance();
		assertEquals(c.id, u.getAccountId());
		assertEquals(c.phone, u.getAccount());
		assertEquals("1", u.getAudit());
	}

	@Test
	public void courierUnderReviewLogsInWithoutTheQrCodeEntry() throws Exception {
		ServerState.Courier c = Couriers.add("0");
		C_UserLogin a = login(c, "123456");
		Await.until(() -> a.isFinishing());
		assertEquals("0", C_UserConfig.getInstance().getAudit());
		C_MainActivity main = Robolectric.buildActivity(C_MainActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.radio_setting).performClick();
		// The settings page is built only after the tab click, so the view is polled until it
		// exists before its visibility is read.
		Await.until(() -> main.findViewById(R.id.c_choose_zxing) != null);
		assertEquals(View.GONE, main.findViewById(R.id.c_choose_zxing).getVisibility());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		ServerState.Courier c = Couriers.add("1");
		// Any password other than the stored "123456" is refused.
		C_UserLogin a = login(c, "654321");
		Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
