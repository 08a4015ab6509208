/*
 * Binds each C_Rates entry to a row showing the province name, the company's first and extended
 * rates converted from fen to yuan, and the courier's own rates as raw text. It keeps a reference
 * to the list it was given rather than a copy, so C_Fares must rebuild or notify after changing
 * that list.
 */
package com.example.courier.settings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courier.bean.C_Rates;
import com.example.courierapp.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 定制运费适配
 * 
 */
public class C_FaresListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<C_Rates> numsList;
	private Activity activity;
	/**
	 * Two fixed decimals for the yuan amounts, so 12.5 prints as "12.50".
	 */
	DecimalFormat df3 = new DecimalFormat("0.00");

	public C_FaresListAdapter(Activity context, List<C_Rates> mNumsList) {
		activity = context;
		numsList = mNumsList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return numsList.size();
	}

	@Override
	public Object getItem(int position) {
		return numsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		C_Rates rate = (C_Rates) getItem(position);
		ViewHolder holder;
		// Rows are recycled. A new row inflates the layout and caches its five TextViews in a
		// ViewHolder on the tag, and a recycled row reuses them, so every field must be set below
		// to overwrite the previous item's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.c_fares_list_item, null);
			holder = new C_FaresListAdapter.ViewHolder();
			holder.fares_city_name = (TextView) convertView.findViewById(R.id.fares_city_name);
			holder.first_price = (TextView) convertView.findViewById(R.id.first_weight);
			holder.second_weight = (TextView) convertView
					.findViewById(R.id.second_weight);
			holder.pricing_edit = (TextView) convertView.findViewById(R.id.pricing_edit);
			holder.second_pricing_edit = (TextView) convertView.findViewById(R.id.second_pricing_edit);
			convertView.setTag(holder);
		} else {
			holder = (C_FaresListAdapter.ViewHolder)convertView.getTag();
		}
		
		holder.fares_city_name.setText(rate.getName());
		
		// 运费以分为单位，显示时换算成元
		String first_weight = "￥"+ df3.format(Integer.valueOf(numsList.get(position).getFirstRate()) /100.00) +"/KG";
		// Example for first_weight above: a first rate of "1250" becomes 1250 / 100.00 = 12.5 and
		// is shown as "￥12.50/KG"; a value that is not an integer string makes Integer.valueOf
		// throw.
		holder.first_price.setText(first_weight);
		String second_weight = "￥"+ df3.format(Integer.valueOf(numsList.get(position).getExtendRate()) /100.00) +"/KG";
		holder.second_weight.setText(second_weight);
		if(rate.getMyfirstRate() != null)
		{
			@SuppressWarnings("unused")
			double pricing = Double.valueOf(rate.getMyfirstRate());
			holder.pricing_edit.setText(rate.getMyfirstRate());
		}else
		{
			// Blanked explicitly so a recycled row doesn't keep another province's own rate.
			holder.pricing_edit.setText("");
		}
		if(rate.getMyextendRate() != null)
		{
			holder.second_pricing_edit.setText(rate.getMyextendRate());
		}else
		{
			holder.second_pricing_edit.setText("");
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView fares_city_name;
		TextView first_price;
		TextView second_weight;
		TextView pricing_edit;
		TextView second_pricing_edit;
	}
}
