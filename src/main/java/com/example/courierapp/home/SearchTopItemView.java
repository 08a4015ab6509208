/*
 * Inflates a search-list row into this LinearLayout and exposes setters for its name text and for
 * revealing its check image.
 */
package com.example.courierapp.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.courierapp.R;

public class SearchTopItemView extends LinearLayout {

	private TextView mHomeTopName;
	private ImageView check;

	public SearchTopItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot true makes the inflated views children of this layout, so
		// the findViewById calls below find them.
		mLayoutInflater.inflate(R.layout.search_top_list_item, this, true);

		mHomeTopName = (TextView) findViewById(R.id.search_top_item_name);
		check = (ImageView) findViewById(R.id.search_top_item_check);
	}

	public void setName(String name) {
		mHomeTopName.setText(name);
	}
	
	/**
	 * Only shows the check; nothing in this class hides it again.
	 */
	public void setImageCheck(){
		check.setVisibility(View.VISIBLE);
	}
}
