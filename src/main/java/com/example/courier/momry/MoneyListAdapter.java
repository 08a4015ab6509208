/*
 * Binds a list of DayBook records to ListView rows, showing each record's user name, signed
 * amount, title and time. Rows are reused through a ViewHolder kept in each view's tag, so the
 * four TextView lookups happen only when a row is first inflated. The adapter holds the caller's
 * list itself, so the caller must call notifyDataSetChanged after changing it.
 */
package com.example.courier.momry;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.courier.bean.DayBook;
import com.example.courierapp.R;

import java.text.DecimalFormat;
import java.util.List;

public class MoneyListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<DayBook> mList;
	/**
	 * Formats amounts with exactly two decimals, e.g. 1250 / 100.0 becomes "12.50".
	 */
	DecimalFormat df3 = new DecimalFormat("0.00");

	public MoneyListAdapter(Activity context, List<DayBook> dayBooks) {
		this.activity = context;
		this.mList = dayBooks;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position serves as its id, so an id follows the position, not the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		DayBook dayBook = (DayBook) getItem(position);
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.c_money_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.c_money_item_title);
			holder.count = (TextView) convertView
					.findViewById(R.id.c_money_item_count);
			holder.from = (TextView) convertView
					.findViewById(R.id.c_money_item_from);
			holder.time = (TextView) convertView
					.findViewById(R.id.c_money_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A user name equal to the literal text "null" is shown blank.
		if(dayBook.getUserName().equals("null")){
			holder.name.setText("");
			}else{
		holder.name.setText(dayBook.getUserName());
		}
		// The amount is an integer count of hundredths: a positive 1250 shows "+12.50" with
		// green_text_color, while zero or a negative -300 shows "0.00" or "-3.00" with
		// address_title_color. A non-numeric amount throws NumberFormatException here.
		if (Integer.valueOf(dayBook.getAccountMony()) > 0) {
			holder.count.setText("+"
					+ df3.format(Integer.valueOf(dayBook.getAccountMony())
							/ 100.0));
			holder.count.setTextColor(activity.getResources().getColor(
					R.color.green_text_color));
		} else {
			holder.count.setText(df3.format(Integer.valueOf(dayBook
					.getAccountMony()) / 100.0));
			holder.count.setTextColor(activity.getResources().getColor(
					R.color.address_title_color));
		}
		holder.from.setText(dayBook.getAccountTitle());
		holder.time.setText(dayBook.getAccountTime());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView count;
		TextView from;
		TextView time;
	}

}
