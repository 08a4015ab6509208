/*
 * Adapts a list of C_Rates to a ListView, one text row per rate giving its name and its
 * first-weight and extra-weight prices per kilogram. The list is kept by reference, so changes
 * made to it appear after notifyDataSetChanged.
 */
package com.example.courierapp.details;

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

public class FareListAdapter extends BaseAdapter{
	private Activity activity;
	private List<C_Rates> ratesList;
	private LayoutInflater inflater;
	DecimalFormat df3 = new DecimalFormat("0.00");
	public FareListAdapter(Activity context, List<C_Rates> list) {
		this.activity = context;
		this.ratesList = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return ratesList.size();
	}

	@Override
	public Object getItem(int position) {
		return ratesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		C_Rates mC_Rates = (C_Rates) getItem(position);
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. The ViewHolder kept in the tag
		// avoids repeating findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rates_list_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.rates_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// rates are stored in cents
		String first_weight="￥"+df3.format(Integer.valueOf(ratesList.get(position).getFirstRate())/100.0)+"/1KG";
		// Uses the same conversion as the first rate: for example, "1250" becomes 12.5 and prints
		// as "￥12.50/1KG". Integer.valueOf throws NumberFormatException on text that is not a
		// whole number.
		String second_weight="￥"+df3.format(Integer.valueOf(ratesList.get(position).getExtendRate())/100.0)+"/1KG";
		String mfares=mC_Rates.getName()+"    "+"首重:"+first_weight+"    "+"续重:"+second_weight;
		holder.tv.setText(mfares);
		return convertView;
	}
	
	static class ViewHolder { 
		TextView tv;
	}

}
