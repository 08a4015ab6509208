/*
 * Shows the terms of service and privacy policy. init sets the title, makes the back text finish
 * the activity, and sets the WebView to decode text as UTF-8 and lay it out in a single column
 * before loading the policy page.
 */
package com.example.courierapp.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.courierapp.R;

/**
 * 服务条款和隐私政策
 *
 */
public class Regulations extends Activity {
	private WebView mRegulationsWebView;
	private TextView mNewTitleText, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regulations_show);
		init();
	}

	private void init() {
		mNewTitleText = (TextView) findViewById(R.id.regulations_titel);
		mNewTitleText.setText("服务条款和隐私政策");
		mRegulationsWebView = (WebView) findViewById(R.id.regulations_webView);
		back = (TextView) findViewById(R.id.app_back_text2);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Regulations.this.finish();
			}
		});
		WebSettings webSettings = mRegulationsWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// Single-column layout lets the page fit the screen width without sideways scrolling.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mRegulationsWebView.loadUrl("http://courierapp.example/privacy");
	}
}
