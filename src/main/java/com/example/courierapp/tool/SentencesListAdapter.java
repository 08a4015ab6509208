/*
 * Shows each sentence bean's getS_statement_name() in a sectences_list_item row. It inflates
 * through the activity's own inflater and reuses recycled rows.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courier.bean.C_SentencesBean;
import com.example.courierapp.R;

import java.util.List;

/**
 * 常用语列表适配器，每行显示一条常用语
 */
public class SentencesListAdapter extends BaseAdapter {
	private Activity activity;
	private List<C_SentencesBean> mList;

	public SentencesListAdapter(Activity activity, List<C_SentencesBean> mList) {
		this.activity = activity;
		this.mList = mList;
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
		// Ids are plain positions, so they change when the list is reordered or items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.sectences_list_item, parent, false);
		}
		// Looked up on every call, because no holder is kept with the row.
		TextView name = (TextView) convertView.findViewById(R.id.chat_sentence_item_name);
		name.setText(mList.get(position).getS_statement_name());
		return convertView;
	}
}
