/*
 * Grid adapter over a list of order-number strings, one cell per string. It reads the caller's
 * list directly, so changes show after notifyDataSetChanged.
 */
package com.example.courierapp.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courierapp.R;

import java.util.List;

/**
 * 刮奖券网格适配器，每格是一张可刮奖订单的奖券，显示订单号
 */
public class LotteryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> mData;

	public LotteryAdapter(Context context, List<String> mData) {
		this.mData = mData;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are recycled, but the text view is looked up on every bind; each cell shows
			// only the string at its position.
			convertView = inflater.inflate(R.layout.lottery_gridview_item, parent, false);
		}
		TextView no = (TextView) convertView.findViewById(R.id.lottery_gridview_no);
		no.setText(mData.get(position));
		return convertView;
	}
}
