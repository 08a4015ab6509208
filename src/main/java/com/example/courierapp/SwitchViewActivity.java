/*
 * Steps through three guide images with one button. Each click advances page and refreshes the
 * image and the button label, and a click on the last page finishes the activity.
 */
package com.example.courierapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 首次使用的引导页：逐页显示引导图，最后一页点击后关闭，回到下面的登录界面。
 */
public class SwitchViewActivity extends Activity {

	private final int[] pages = { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03 };

	private int page = 0;

	private ImageView image;

	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switchview);
		image = (ImageView) findViewById(R.id.guide_image);
		next = (Button) findViewById(R.id.guide_next);
		showPage();
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (page == pages.length - 1) {
					finish();
				} else {
					page++;
					showPage();
				}
			}
		});
	}

	private void showPage() {
		image.setImageResource(pages[page]);
		// The last page labels the button "start using"; earlier pages label it "next step".
		next.setText(page == pages.length - 1 ? "开始使用" : "下一步");
	}
}
