/*
 * List adapter over tracking-number strings that reuses recycled rows. The status is fixed when
 * the adapter is built, so a changed status needs a new adapter.
 */
package com.example.courier.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courierapp.R;

import java.util.ArrayList;

/**
 * 订单的快递单号列表，每行一个单号；订单已付款（状态"3"）时可以点击跟踪
 */
public class C_OrderListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> mList;
	private String status;

	public C_OrderListAdapter(Context context, ArrayList<String> mList, String status) {
		this.inflater = LayoutInflater.from(context);
		// Kept by reference, not copied; after changing the list, its owner must call
		// notifyDataSetChanged.
		this.mList = mList;
		this.status = status;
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
		// A row is inflated only when no recycled view is offered. Both texts are set on every
		// call, so a reused row never shows a stale number or label.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.c_show_bill, parent, false);
		}
		((TextView) convertView.findViewById(R.id.show_bill_code)).setText(mList.get(position));
		((TextView) convertView.findViewById(R.id.show_bill_name)).setText("3".equals(status) ? "查看物流" : "");
		return convertView;
	}
}
