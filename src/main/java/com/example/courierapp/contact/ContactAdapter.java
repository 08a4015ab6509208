/*
 * List adapter for letter-grouped rows of contact User items; it is also the SectionIndexer that
 * Sidebar queries. getView shows a row's header only where the header differs from the row above.
 * getSections rebuilds the section list, and the first row of each section, from the current
 * items. Sidebar calls getSections, then getPositionForSection with the matching index.
 */
package com.example.courierapp.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.courierapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组显示的快递公司列表，每组第一行显示字母头
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

	private LayoutInflater layoutInflater;
	private int res;
	private Sidebar sidebar;
	private List<String> sections = new ArrayList<String>();
	private List<Integer> positions = new ArrayList<Integer>();

	public ContactAdapter(Context context, int resource, List<User> objects, Sidebar sidebar) {
		super(context, resource, objects);
		this.res = resource;
		this.sidebar = sidebar;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.name);
		TextView headerText = (TextView) convertView.findViewById(R.id.header);
		User user = getItem(position);
		// Position 0 always shows its header, even a null one; later rows with a null header never
		// show one.
		String header = user.getHeader();
		// 每组的第一行显示首字母
		if (position == 0 || header != null && !header.equals(getItem(position - 1).getHeader())) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(header);
		} else {
			headerText.setVisibility(View.GONE);
		}
		nameText.setText(user.getName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		sections.clear();
		positions.clear();
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			// Only the first row of each header counts: headers A, A, B, A give sections [A, B]
			// and positions [0, 2].
			if (!sections.contains(header)) {
				sections.add(header);
				positions.add(i);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// The index is built lazily if getSections has not run yet, and an out-of-range section
		// returns -1.
		if (positions.isEmpty()) {
			getSections();
		}
		if (section < 0 || section >= positions.size()) {
			return -1;
		}
		return positions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		getSections();
		return sections.indexOf(getItem(position).getHeader());
	}
}
