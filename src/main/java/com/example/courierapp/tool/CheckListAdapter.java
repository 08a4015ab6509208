/*
 * Binds a list of ExpressBill rows to check_list_item views, each row with a checkbox. The checked
 * state is tracked per bill number in checkedMap and mirrored into chooseList, a list the caller
 * passes in and keeps reading. Each checkbox change, and each tap on the row layout, sends
 * HAND_REP to CheckResult's static handler so the selected count and sum are recomputed. getView
 * reuses rows through ViewHolder tags, so it detaches the old listener, restores the checked
 * state, then attaches a new listener for the current bill.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;
import com.example.courierapp.utils.LruCacheManager;

import java.util.HashMap;
import java.util.List;

/**
 * 对账单的适配器
 */
public class CheckListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ExpressBill> numsList;
	private List<ExpressBill> chooseList;
	private boolean isAllCheck;
	private Activity activity;
	private LruCache<String, Bitmap> mLruCache;
	
	/**
	 * Keyed by getExpressBillNum, so checked state follows the bill rather than the row position
	 * as views are recycled; bills never toggled have no entry.
	 */
	private HashMap<String, Boolean> checkedMap;

	private int temp = -1;

	public CheckListAdapter(Activity context, List<ExpressBill> mNumsList,
			List<ExpressBill> chooseList) {
		activity = context;
		this.numsList = mNumsList;
		this.chooseList = chooseList;
		checkedMap = new HashMap<String, Boolean>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLruCache = LruCacheManager.getLruCache();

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ExpressBill mExpressBill = (ExpressBill) getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.check_list_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.check_name); // 获取文本对象
			holder.cb = (CheckBox) convertView.findViewById(R.id.check_logo);
			holder.shakeItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.shakeItemLayout);
			holder.check_bill_id = (TextView) convertView.findViewById(R.id.check_bill_id);
			holder.check_price_text = (TextView) convertView.findViewById(R.id.check_price_text);
			holder.check_receiver = (TextView) convertView.findViewById(R.id.check_receiver);
			holder.check_send = (TextView) convertView.findViewById(R.id.check_send);
					
			convertView.setTag(holder); // 保存viewholder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出viewholder对象
		}
		holder.tv.setText(mExpressBill.getCompanyName()); 
		holder.check_bill_id.setText(mExpressBill.getExpressBillNum());
		holder.check_price_text.setText(mExpressBill.getEstimatePrice());
		holder.check_receiver.setText(mExpressBill.getReceiver());
		holder.check_send.setText(mExpressBill.getSender());
		
		// 当listview框框倒滑的时候保证checkBox的状态
		// 先摘掉复用行上一条账单的监听，免得设置勾选状态时改动那条账单
		holder.cb.setOnCheckedChangeListener(null);
		if (checkedMap.size() != 0) {
			boolean checked = false;
			// A missing key reads as unchecked; the null check stops a null Boolean being unboxed
			// into the boolean.
			if (checkedMap.get(mExpressBill.getExpressBillNum()) != null) {
				checked = checkedMap.get(mExpressBill.getExpressBillNum());
			}
			holder.cb.setChecked(checked);
		}

		/**
		 * 重写checkbox的监听事件，添加了每点击一次勾选框对结果显示的改变
		 */
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// position is captured as final, so this listener acts on the bill bound when
					// the row was last built, not on whatever the recycled view shows later.
					chooseList.add(numsList.get(position));
				} else {
					chooseList.remove(numsList.get(position));
				}
				// Recorded so the next getView for this bill, after scrolling, restores the same
				// checkbox state.
				checkedMap.put(mExpressBill.getExpressBillNum(), isChecked);

				// A fresh Message is sent for each change; the handler reads only its what field.
				Message message = new Message();
				message.what = CheckResult.HAND_REP;
				CheckResult.mCheckResultHandler.sendMessage(message);
				 
			}

		});
		// listview的点击事件
		holder.shakeItemLayout
				.setOnClickListener(new OnItemClickListener(numsList
						.get(position), holder.cb));
		// 当listview倒滑的时候保证人为点击的checkbox显示状态
		if (!holder.cb.isChecked()) {
			// A row that binds unchecked also drops its bill from chooseList, so the selection
			// matches what the rows show as they scroll in.
			holder.cb.setChecked(false);
			chooseList.remove(numsList.get(position));
		}
		return convertView;
	}

	// listview实现监听将checkbox变成与其背景点击一致的点击事件
	private class OnItemClickListener implements View.OnClickListener {
		private ExpressBill bill;
		private CheckBox shakeItemCheck;

		public OnItemClickListener(ExpressBill bill, CheckBox shakeItemCheck) {
			super();
			this.bill = bill;
			this.shakeItemCheck = shakeItemCheck;
		}

		@Override
		public void onClick(View v) {
			// Flipping the checkbox fires its change listener, which updates chooseList and
			// checkedMap and sends HAND_REP of its own before this second message goes out.
			shakeItemCheck.setChecked(!shakeItemCheck.isChecked());
			Message message = new Message();
			message.what = CheckResult.HAND_REP;
			CheckResult.mCheckResultHandler.sendMessage(message);
		}
	}

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CheckBox cb;
		TextView tv;
		ImageView iV;
		RelativeLayout shakeItemLayout;
		TextView check_bill_id;
		TextView check_price_text;
		TextView check_receiver;
		TextView check_send;
	}
}
