/*
 * Shows a screen for a courier waiting for review, with two ways out: the back text closes it, and
 * the skip text, relabelled and made visible here, opens C_MainActivity and closes this screen.
 */
package com.example.courier.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.courier.C_MainActivity;
import com.example.courierapp.R;

public class C_WaitCheck extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_wait_check);
		init();
	}

	// 初始化控件
	private TextView back, title, cancle;

	private void init() {
		title = (TextView) findViewById(R.id.app_title_textview);
		// 标题头
		title.setText("等待审核");
		// 返回
		back = (TextView) findViewById(R.id.app_back_text2);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 跳过
		cancle = (TextView) findViewById(R.id.c_app_save_text);
		cancle.setText("跳过");
		// The save text in the title bar is reused as the skip button and is made visible here.
		cancle.setVisibility(View.VISIBLE);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳入到主界面
				startActivity(new Intent(C_WaitCheck.this, C_MainActivity.class));
				// finish() stops back from the main activity returning to this screen.
				finish();
			}
		});
	}
}
