/*
 * Hosts four tab fragments in one container and switches between them from a radio group.
 * Switching hides the current fragment and shows or adds the chosen one. The fragments are created
 * once in onCreate and stored in an array indexed 0–3 in radio order, and currentIndex tracks
 * which one is visible.
 */
package com.example.courierapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.example.courierapp.home.NearFragment;
import com.example.courierapp.settings.SettingFragment;
import com.example.courierapp.tool.ToolFragment;
import com.example.courierapp.track.TrackFragment;

/**
 * 客户端主界面：附近、订单、工具、设置四个页签
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Static reference to the live instance: set in onCreate and cleared to null in onDestroy.
	 */
	public static MainActivity activity;
	private RadioGroup radioGroup;
	private Fragment[] fragments;
	/**
	 * -1 means nothing is shown yet, so the first showFragment(0) hides nothing.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		activity = this;
		fragments = new Fragment[] { new NearFragment(), new TrackFragment(), new ToolFragment(),
				new SettingFragment() };
		radioGroup = (RadioGroup) findViewById(R.id.main_top_radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_home:
					showFragment(0);
					break;
				case R.id.radio_lanjian:
					showFragment(1);
					break;
				case R.id.radio_sence:
					showFragment(2);
					break;
				case R.id.radio_setting:
					showFragment(3);
					break;
				}
			}
		});
		showFragment(0);
	}

	/**
	 * 显示第index个页签，页签第一次显示时才添加
	 */
	private void showFragment(int index) {
		if (index == currentIndex) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentIndex >= 0) {
			ft.hide(fragments[currentIndex]);
		}
		// A fragment is added only on its first display; later visits just show it again, which
		// keeps it in the container.
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.fragment_container, fragments[index]);
		}
		ft.commit();
		currentIndex = index;
	}

	@Override
	protected void onDestroy() {
		activity = null;
		super.onDestroy();
	}
}
