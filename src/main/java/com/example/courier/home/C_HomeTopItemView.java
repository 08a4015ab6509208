/*
 * A LinearLayout that inflates its own layout to show a name and an indicator image, which becomes
 * visible when the status is "1".
 */
package com.example.courier.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.courierapp.R;

public class C_HomeTopItemView extends LinearLayout {

	private TextView mHomeTopName;
	private ImageView image;

	public C_HomeTopItemView(Context context) {

		super(context);
		initView();

	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true for the attach flag inflates the layout's views directly into this
		// LinearLayout, which the findViewById calls below rely on.
		inflater.inflate(R.layout.c_home_top_list_item, this, true);
		mHomeTopName = (TextView) findViewById(R.id.home_top_item_name);
		image = (ImageView) findViewById(R.id.c_home_top_new_message);

	}

	public void setName(String name) {

		mHomeTopName.setText(name);
	}
	public void setImage(String status){
		// This only ever makes the indicator visible. Any other status leaves its visibility as it
		// already is.
		if(status.equals("1")){
			image.setVisibility(View.VISIBLE);
		}
	}

}
