/*
 * A static screen that sets the shared title bar's text and closes itself when the back text is
 * tapped.
 */
package com.example.courierapp.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.courierapp.R;

/**
 * 关于页面（客户端设置页与快递员设置页共用）
 */
public class About extends Activity {
	private TextView title, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("关于");
		back = (TextView) findViewById(R.id.app_back_text2);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only finishes this activity, returning to whichever screen started it.
				finish();
			}
		});
	}
}
