/*
 * Backs a list of bills being added in a batch, with each row showing an item's express bill
 * number. A row's delete button does not touch the list; it posts a BATCH_REF message with the row
 * position to the static BatchAddExcpress.batchHandle, which does any removal and refresh. The
 * adapter reads the caller's ArrayList directly, so changes show after notifyDataSetChanged.
 */
package com.example.courierapp.chat;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.bean.AddExcepressItem;

import java.util.ArrayList;

/**
 * 批量快递单列表适配器，每行显示快递单号，删除按钮通知BatchAddExcpress删除该行
 */
public class BatchBillAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AddExcepressItem> mList;

	public BatchBillAdapter(Context context, ArrayList<AddExcepressItem> list) {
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
		// The position doubles as the id, so a row's id changes once earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b_add_bill_list_item, parent, false);
			holder = new ViewHolder();
			holder.billId = (TextView) convertView.findViewById(R.id.b_add_bill_item_id);
			holder.delete = (Button) convertView.findViewById(R.id.b_add_bill_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.billId.setText(mList.get(position).getExpressBillNum());
		// The listener is set again on every bind because recycled rows move to new positions; the
		// position it captures is the one at bind time.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = BatchAddExcpress.BATCH_REF;
				msg.arg1 = position;
				BatchAddExcpress.batchHandle.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView billId;
		Button delete;
	}
}
