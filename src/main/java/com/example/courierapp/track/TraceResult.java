/*
 * Shows the tracking page for a company and bill number inside a WebView, using a URL built from
 * the Intent extras. A progress dialog is shown when init runs. The WebViewClient shows it again
 * when each page starts and dismisses it when loading finishes. The "from" extra decides whether
 * the edit button, which opens ModityExcpress, is visible. onResume and onPause report the
 * screen's session to MobclickAgent.
 */
package com.example.courierapp.track;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.example.courierapp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 快递单号助手查询
 * 
 */
public class TraceResult extends Activity {
	private ProgressDialog mProgressDialog, mProgressBar;
	private WebView mWebView;
	private String company, billid;
	private Button edit;
	private TextView title, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trace_result);
		// init must run first, because initListener attaches listeners to edit, back and mWebView.
		init();//初始化
		initListener();//设置监听器
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) { //获取需要查询的单号与公司名称，URL拼接查询
			String status = bundle.getString("from");
			company = bundle.getString("company");
			billid = bundle.getString("billid");
			//根据来源显示或隐藏修改按钮
			if (status.equals("C")) {
				edit.setVisibility(View.GONE);
			} else if (status.equals("B")) {
				edit.setVisibility(View.VISIBLE);
			}
			// company and billid go into the query string as given, as the com and nu parameters.
			String url = "http://m.kuaidi100.com/result.jsp?" + "com="+company
					+ "&nu=" + billid;
			mWebView.loadUrl(url);
		} 
	}

	private void init() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("下载中请稍后");
		mProgressBar = new ProgressDialog(this);
		mProgressBar.setMessage("加载中请稍后");
		// Shown before any page is requested; onPageFinished is the one place that dismisses it.
		mProgressBar.show();

		mWebView = (WebView) findViewById(R.id.b_result_excpress_web_text);
		// The tracking page needs JavaScript on; SINGLE_COLUMN below reflows the page to the
		// screen width.
		mWebView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		edit = (Button) findViewById(R.id.add_btn);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("查询结果");
		back = (TextView) findViewById(R.id.app_back_text2);
	}

	private void initListener() {
		edit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the edit screen with no extras, so it does not receive this bill's company
				// or number.
				startActivity(new Intent(TraceResult.this,ModityExcpress.class));
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setLoadsImagesAutomatically(true);
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mProgressBar != null) {
					// Shown again at each page start, so redirects or links inside the page also
					// show the dialog until they finish.
					mProgressBar.show();
				}
			}

		});

		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Pairs with onPause so the analytics library can measure time spent on this screen.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
