/*
 * Shows a list of strings, one per row, by putting each into the b_pay_way_name text of a
 * pay_way_item row. The list is held by reference, so later changes to it show once the owner
 * calls notifyDataSetChanged.
 */
package com.example.courierapp.pay.way;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courierapp.R;

import java.util.ArrayList;

/**
 * 支付方式列表适配器
 */
public class PayWayAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mList;

	public PayWayAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row to reuse; a reused row just gets new
			// text below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_way_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.b_pay_way_name);
		name.setText(mList.get(position));
		return convertView;
	}
}
