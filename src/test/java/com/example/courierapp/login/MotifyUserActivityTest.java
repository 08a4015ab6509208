/*
 * Checks the account screen MotifyUserActivity for a customer stored in UserConfig. It must show
 * the phone in motify_name_text and the name in motify_mail_text, and its app_save_text button
 * opens an alert whose negative button logs out. A SettingFragment hosted in a plain
 * FragmentActivity is set up first, so the test can see that logging out also changes the settings
 * tab, whose account title must then read "帐号".
 */
package com.example.courierapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.settings.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MotifyUserActivityTest {

	@Test
	public void showsTheAccountAndLogsOut() throws Exception {
		StubServer.startInProcess();
		UserConfig.getInstance().setConfig("U9", "13900000009", "小周", "13900000009", "", "secret1", "");
		// the settings tab the profile is opened from
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commit();
		// executePendingTransactions runs the commit at once, so the fragment's views exist before
		// the account screen is built.
		main.getSupportFragmentManager().executePendingTransactions();

		MotifyUserActivity me = Robolectric.buildActivity(MotifyUserActivity.class).setup().get();
		assertEquals("13900000009", ((TextView) me.findViewById(R.id.motify_name_text)).getText().toString());
		assertEquals("小周", ((TextView) me.findViewById(R.id.motify_mail_text)).getText().toString());

		me.findViewById(R.id.app_save_text).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the work posted by the dialog click run before the
		// logged-out state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserConfig.getInstance().isLogined());
		assertNotNull(Accounts.started(me, UserLogin.class));
		assertTrue(me.isFinishing());
		assertEquals("帐号", ((TextView) main.findViewById(R.id.about_account_title)).getText().toString());
	}
}
