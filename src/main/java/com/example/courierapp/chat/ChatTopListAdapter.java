package com.example.courierapp.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.courierapp.home.HomeTopItemView;

import java.util.List;

/**
 * Top list of plain strings, each shown through a HomeTopItemView.
 */
public class ChatTopListAdapter extends BaseAdapter {

	private List<String> newsClassList;
	private Context context;

	public ChatTopListAdapter(Context context, List<String> mNewsClassList) {
		this.context = context;
		newsClassList = mNewsClassList;
	}

	@Override
	public int getCount() {

		return newsClassList.size();
	}

	@Override
	public Object getItem(int position) {

		return newsClassList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String newClassInfo = (String) getItem(position);
		// A new view is built on every call and convertView is never reused, so no recycled state
		// carries over between rows.
		HomeTopItemView tradeItemView = new HomeTopItemView(context);
		tradeItemView.setName(newClassInfo);
		return tradeItemView;
	}

}
