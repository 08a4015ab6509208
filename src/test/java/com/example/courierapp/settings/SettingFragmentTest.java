package com.example.courierapp.settings;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.example.courierapp.Await;
import com.example.courierapp.R;
import com.example.courierapp.tool.ToolsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	@Test
	public void showsTheCouponBalance() throws Exception {
		ServerState.Customer u = ToolsFixture.customer();
		synchronized (ServerState.class) {
			u.couponBalance = 1234;
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SettingFragment fragment = new SettingFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final TextView balance = (TextView) fragment.getView().findViewById(R.id.b_red_packet_text);
		Await.until(() -> "12.34元".equals(balance.getText().toString()));
	}
}
