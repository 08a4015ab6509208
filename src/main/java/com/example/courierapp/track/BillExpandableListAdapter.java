/*
 * Adapts a map from group key to a list of express bills for an expandable list. The constructor
 * copies the map's keys into groupKeys and orders them descending. Every group lookup then goes
 * through groupKeys by position before reading that key's bill list from the map. Group rows show
 * the key text, and child rows show a bill's company name, number, sender and receiver.
 */
package com.example.courierapp.track;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.bean.ExpressBill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

//自定义适配器
public class BillExpandableListAdapter extends BaseExpandableListAdapter {

	Context mContext;
	/**
	 * Group keys in display order; entry n is group n, and the other lookups depend on this list.
	 */
	private ArrayList<String> groupKeys = new ArrayList<String>();
	private int deletePost = -1;
	private HashMap<String, ArrayList<ExpressBill>> mHashMap = new HashMap<String, ArrayList<ExpressBill>>();
	

	/**
	 * The map is kept as passed in. Group positions index groupKeys, which is built only here, so
	 * the map's keys must not change afterwards or positions and counts will disagree.
	 */
	public BillExpandableListAdapter(Context context,HashMap<String, ArrayList<ExpressBill>> map) {

		mContext = context;
		mHashMap = map;
		
		Set<Entry<String, ArrayList<ExpressBill>>> set = mHashMap.entrySet(); // 把hashmap转为Set
		Iterator<Entry<String, ArrayList<ExpressBill>>> iterator = set.iterator(); // 获得遍历器
		while (iterator.hasNext()) { // 通过遍历器的hasNext()方法来判断是否有元素 *
			Entry<String, ArrayList<ExpressBill>> mapentry = iterator
					.next(); // 通过next()获得一个Entry
			String key = mapentry.getKey(); // 通过getKey()来获得key的数值
			groupKeys.add(key);
		}
		System.out.println("排序之前快递单"+groupKeys.toString());
		// Sorting ascending and then reversing gives descending string order, so the largest key
		// becomes group 0. For example, keys "9", "10" and "8" sort to "10", "8", "9" and end as
		// "9", "8", "10", because strings compare character by character and not by numeric value.
		Collections.sort(groupKeys);
		System.out.println("升序快递单"+groupKeys.toString());
		Collections.reverse(groupKeys);
		System.out.println("降序快递单"+groupKeys.toString());
	}

	/**
	 * Builds a plain label row that is full width and 64 px high, with text centred vertically, 36
	 * px of left padding and 20 sp black text.
	 */
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(20);
		textView.setTextColor(Color.BLACK);

		return textView;
	}

	// Group Item Count
	public int getGroupCount() {
		// This equals groupKeys.size() only while the map's keys match those read in the
		// constructor.
		return mHashMap.size();
	}

	// Group Item
	public Object getGroup(int groupPosition) {
		return groupKeys.get(groupPosition);
	}

	// Group Item Id
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// Get each group of ChildCount
	public int getChildrenCount(int groupPosition) {
		// The key at this position is resolved first; a position past the end of groupKeys makes
		// ArrayList.get throw IndexOutOfBoundsException.
		String key = groupKeys.get(groupPosition);
		return mHashMap.get(key).size();
	}

	// Get each group of Item
	public Object getChild(int groupPosition, int childPosition) {
		String key = groupKeys.get(groupPosition);
		return mHashMap.get(key).get(childPosition);
	}

	// Get each group of ChildId
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are positions, so an id stays tied to the same bill only while the map and its lists are
	 * not changed.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A recycled group row already holds the inflated layout, so only a new row is inflated.
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bill_groups, null);
		}
		TextView groupTextView =  (TextView) convertView.findViewById(R.id.groups_time);
		// Shows the key string itself, in the order set by the constructor's sort.
		groupTextView.setText(getGroup(groupPosition).toString());
		groupTextView.setTextColor(Color.BLACK);
		
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		String key = groupKeys.get(groupPosition);
		// Copies the group's bills into a new list on every call and reads the entry at
		// childPosition from that copy; the map's own list is left as it is.
		ArrayList<ExpressBill> listchild = new ArrayList<ExpressBill>();
		listchild.addAll(mHashMap.get(key));

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bill_childs, null);
		}

		TextView excpressName = (TextView) convertView
				.findViewById(R.id.excpress_name);
		excpressName.setText(listchild.get(childPosition).getCompanyName());

		TextView billNum = (TextView) convertView
				.findViewById(R.id.excpress_item_id);
		billNum.setText(listchild.get(childPosition).getExpressBillNum());
		
		TextView sender = (TextView) convertView
				.findViewById(R.id.excpree_item_sender_text);
		sender.setText(listchild.get(childPosition).getSender());
		
		TextView receiveder = (TextView) convertView
				.findViewById(R.id.excpree_item_receiveder_text);
		receiveder.setText(listchild.get(childPosition).getReceiver());

		return convertView;
	}

	/**
	 * Every child row reports itself selectable, so clicks on children reach the list's child
	 * click handling.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
