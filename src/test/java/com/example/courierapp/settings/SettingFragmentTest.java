/*
 * Checks that the settings fragment shows the customer's coupon balance and that its about,
 * hotline and share entries start the right screens or intents. Each test logs a new customer in
 * through ToolsFixture. It then adds a fresh SettingFragment to a bare FragmentActivity and reads
 * or clicks views from the fragment's own view tree. Any launched screen is built again from the
 * intent that Robolectric recorded as started.
 */
package com.example.courierapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.login.Accounts;
import com.example.courierapp.tool.ToolsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	@Test
	public void showsTheCouponBalance() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		synchronized (ServerState.class) {
			// The balance is written under the ServerState class lock, the same lock the other
			// tests hold when they change server records, so the stub server sees the change
			// whole.
			u.couponBalance = 1234;
		}
		// A plain FragmentActivity hosts the fragment so the test depends on no screen of the app.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SettingFragment fragment = new SettingFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once so that getView() below returns the inflated view rather than
		// null.
		host.getSupportFragmentManager().executePendingTransactions();
		final TextView balance = (TextView) fragment.getView().findViewById(R.id.b_red_packet_text);
		// Waits for the text instead of asserting at once. The expected text shows the stored 1234
		// as 12.34元, two decimal places with the 元 sign after them.
		Await.until(() -> "12.34元".equals(balance.getText().toString()));
	}

	@Test
	public void aboutHotlineAndShareOpenTheirScreens() throws Exception {
		ToolsFixture.customer();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SettingFragment fragment = new SettingFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();

		fragment.getView().findViewById(R.id.about).performClick();
		// Builds the About screen from the intent the click started, as Accounts.started finds it
		// for this host. Its title is then checked to prove the right screen opened.
		About about = Robolectric.buildActivity(About.class, Accounts.started(host, About.class)).setup().get();
		assertEquals("关于", ((TextView) about.findViewById(R.id.app_title_textview)).getText().toString());

		fragment.getView().findViewById(R.id.about_phone).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the dialog button posted, so the call intent has been started before it is
		// read.
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial URI keeps the spaces of the hotline number as written.
		assertEquals("tel:400 555 0100", call.getDataString());

		fragment.getView().findViewById(R.id.share).performClick();
		// Share goes through a chooser, so the share intent itself sits inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("超级方便"));
	}
}
