/*
 * Shows tracking results by loading a public tracking web page in a WebView. The page URL is built
 * from the "com" and "billid" extras. A loading dialog is shown before the first load and is shown
 * again or dismissed as each page starts and finishes.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.courierapp.R;

public class Show_web_excpress extends Activity {
	private TextView back;
	private WebView mWebView;
	private ProgressDialog mProgressDialog;
	private ProgressDialog mProgressBar;
	private TextView title;
	private String company;
	private String billid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_excpress_web);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("查询结果");
		back = (TextView) findViewById(R.id.app_back_text2);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, both fields stay null before they are put into the URL.
		if (bundle != null) {
			company = bundle.getString("com");
			billid = bundle.getString("billid");
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("下载中请稍候");
		mProgressBar = new ProgressDialog(this);
		mProgressBar.setMessage("加载中请稍候");
		// Shown before loadUrl so the dialog is visible while the first page is loading.
		mProgressBar.show();
		mWebView = (WebView) findViewById(R.id.excpress_web_text);
		// Uri.encode escapes spaces and reserved characters, so the bill number and code cannot
		// break the query string.
		String url = "http://m.kuaidi100.com/result.jsp?com="+Uri.encode(company)+"&nu="+Uri.encode(billid);
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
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
					// Runs on every navigation inside the WebView, so the dialog comes back for
					// each page that links or redirects to another.
					mProgressBar.show();
				}
			}
		});

	}
}
