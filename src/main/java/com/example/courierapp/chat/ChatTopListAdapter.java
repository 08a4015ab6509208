/*
 * Turns a list of names into HomeTopItemView rows, one per name, with the position used as the
 * item id.
 */
package com.example.courierapp.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.courierapp.home.HomeTopItemView;

import java.util.List;

public class ChatTopListAdapter extends BaseAdapter {

	private List<String> names;
	private Context context;

	public ChatTopListAdapter(Context context, List<String> list) {
		this.context = context;
		names = list;
	}

	@Override
	public int getCount() {

		return names.size();
	}

	@Override
	public Object getItem(int position) {

		return names.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String name = (String) getItem(position);
		// Builds a new view on every call and ignores convertView, so rows are never reused.
		HomeTopItemView itemView = new HomeTopItemView(context);
		itemView.setName(name);
		return itemView;
	}

}
