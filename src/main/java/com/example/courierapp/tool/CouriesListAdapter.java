/*
 * Shows couriers in couries_list_item rows. It reuses recycled rows through a ViewHolder kept as
 * the row's tag, so getView skips findViewById after the first inflate. Each row shows the name
 * and company, plus a recommendation line only for recommended couriers.
 */
package com.example.courierapp.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.bean.Couriers;

import java.util.List;

/**
 * 附近快递员列表适配器
 */
public class CouriesListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Couriers> mList;

	public CouriesListAdapter(Context context, List<Couriers> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.couries_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.courier_item_name);
			holder.company = (TextView) convertView.findViewById(R.id.courier_company_name);
			holder.advertising = (TextView) convertView.findViewById(R.id.courier_advertising);
			// The tag is what lets the else branch recover the holder from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Couriers courier = mList.get(position);
		holder.name.setText(courier.getName());
		holder.company.setText(courier.getCompanyName());
		// 推荐的快递员显示推荐语
		if ("1".equals(courier.getIsRecommended())) {
			holder.advertising.setVisibility(View.VISIBLE);
			holder.advertising.setText(courier.getRecommendDescription());
		} else {
			// The line must be hidden explicitly. A recycled row may come from a recommended
			// courier and would otherwise keep its visible recommendation text.
			holder.advertising.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	static class ViewHolder {
		TextView name;
		TextView company;
		TextView advertising;
	}
}
