/*
 * Hosts the courier's two tabs in one fragment container. Each tap on a tab button builds a new
 * fragment and replaces whatever the container held. The static activity field lets another screen
 * close this one from outside.
 */
package com.example.courier;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.example.courier.home.C_OrderFragment;
import com.example.courier.settings.C_Settings;
import com.example.courierapp.R;

/**
 * 快递员主界面：底部两个标签，订单列表和我的（设置）
 */
public class C_MainActivity extends FragmentActivity implements View.OnClickListener {

	/** 当前的主界面，退出登录时由个人信息页面关闭 */
	public static Activity activity;
	private Button mHome, mSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_main);
		activity = this;
		mHome = (Button) findViewById(R.id.radio_home);
		mSetting = (Button) findViewById(R.id.radio_setting);
		mHome.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		// Selects the order tab on every creation, so the screen always opens on orders.
		onClick(mHome);
	}

	@Override
	public void onClick(View view) {
		mHome.setSelected(view == mHome);
		mSetting.setSelected(view == mSetting);
		Fragment fragment = view == mHome ? new C_OrderFragment() : new C_Settings();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.c_fragment_container, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so a newer main screen created
		// before this one is destroyed keeps its reference.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
}
