/*
 * Feeds a list widget one row per BaiduPoiBean in the given list, each row showing only its name;
 * the list is held by reference, not copied.
 */
package com.example.courierapp.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.courierapp.bean.BaiduPoiBean;

import java.util.List;

public class AddListAdapter extends BaseAdapter {
	private Context context;
	private List<BaiduPoiBean> poiList;

	public AddListAdapter(Context context,List<BaiduPoiBean> list) {
		this.context = context;
		this.poiList = list;

	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids equal positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final BaiduPoiBean poi = poiList.get(position);

		// convertView is ignored, so every call builds a fresh row view.
		SearchTopItemView itemView = new SearchTopItemView(context);
		itemView.setName(poi.getName());
		return itemView;
	}

}
