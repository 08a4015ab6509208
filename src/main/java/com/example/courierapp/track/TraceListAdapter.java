/*
 * Binds each TraceItemBean to a trace_list_item row: the time string is split into a date and an
 * hour:minute label, and the text goes into the address view. Rows are recycled through a
 * ViewHolder kept in the view's tag. The list is the same object TraceItemByJson fills, so that
 * Activity's notifyDataSetChanged drives redraws. Row 0 is styled from the static
 * TraceItemByJson.stats, and every other row is reset to grey.
 */
package com.example.courierapp.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.webserver.bean.TraceItemBean;

import java.util.List;

/**
 * 快递查询结果适配器 
 */
public class TraceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Kept by reference, not copied, so later changes from the Activity show up after
	 * notifyDataSetChanged.
	 */
	private List<TraceItemBean> mList;

	/**
	 * 构造函数
	 */
	public TraceListAdapter(Context context, List<TraceItemBean> list) {
		this.context = context;
		this.mList = list;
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
		// Positions double as ids, so ids are not stable when items are inserted in front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		TraceItemBean mTraceItemBean = mList.get(position);
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.trace_list_item, null);
			holder = new ViewHolder();
			holder.data = (TextView) convertView
					.findViewById(R.id.trace_top_item_data);
			holder.time = (TextView) convertView
					.findViewById(R.id.trace_top_item_time_ss);
			holder.address = (TextView) convertView
					.findViewById(R.id.trace_item_add);
			holder.imageView = (ImageView) convertView.findViewById(R.id.trace_item_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 时间格式如 2015-05-04 15:09:00，拆成日期和时分
		String datatime = mTraceItemBean.getTime();
		// Needs a time of at least 11 characters: for "2015-05-04 15:09:00" (19 chars) this gives
		// "2015-05-04 " with the trailing space, and the next call takes indices 11 to 16,
		// "15:09".
		String data = datatime.substring(0, 11);
		String time = datatime.substring(datatime.length() - 8,
				datatime.length() - 3);
		holder.data.setText(data);
		holder.time.setText(time);
		// getContext is the bean's trace text, not an Android Context.
		holder.address.setText(mTraceItemBean.getContext());
		// Only the first row gets status-based colours and icon: 3 selects trace_item_text and
		// icon_03, and any other value selects the _on colour and icon_02. stats must not be null
		// here. The other rows get the layout's grey back.
		if (position == 0) { // 判断是否是第一条数据
			if (TraceItemByJson.stats.equals("3")) {
				holder.data.setTextColor(context.getResources().getColor(R.color.trace_item_text));
				holder.time.setTextColor(context.getResources().getColor(R.color.trace_item_text));
				holder.address.setTextColor(context.getResources().getColor(R.color.trace_item_text));
				holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_03));
			}else{
				holder.data.setTextColor(context.getResources().getColor(R.color.trace_item_text_on));
				holder.time.setTextColor(context.getResources().getColor(R.color.trace_item_text_on));
				holder.address.setTextColor(context.getResources().getColor(R.color.trace_item_text_on));
				holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_02));
			}
		} else { // 其余行恢复布局里的灰色，复用第一行的视图时也是如此
			holder.data.setTextColor(0xFF999999);
			holder.time.setTextColor(0xFF999999);
			holder.address.setTextColor(0xFF999999);
			// A plain colour replaces any icon drawable left on a recycled row-0 view.
			holder.imageView.setBackgroundColor(0xFFCCCCCC);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView data;
		TextView time;
		TextView address;
		ImageView imageView;
	}
}
