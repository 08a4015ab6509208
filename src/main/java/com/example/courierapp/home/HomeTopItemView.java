/*
 * Inflates a row layout into itself, then lets callers set its name text and show a new-message
 * icon by status.
 */
package com.example.courierapp.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.courierapp.R;

public class HomeTopItemView extends LinearLayout {
	private TextView mHomeTopName;
	private ImageView image;

	public HomeTopItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true the inflated children land in this view, so the lookups below
		// find them.
		inflater.inflate(R.layout.home_top_list_item, this,true);
		mHomeTopName = (TextView) findViewById(R.id.home_top_item_name);
		image = (ImageView) findViewById(R.id.home_top_new_message);
	}

	public void setName(String name) {
		mHomeTopName.setText(name);
	}
	/**
	 * Only status "1" shows the icon; other values change nothing.
	 */
	public void setImage(String status) {
		//有新信息
		if (status.equals("1")) {
			image.setVisibility(View.VISIBLE);
		}
	}
}
