/*
 * Tools tab that opens one of four activities. onCreateView inflates the layout and initView(View)
 * stores the four tiles; onActivityCreated then calls initContent and initEvent, which attaches
 * the click handlers. This order matters: initEvent dereferences the tiles, which are only set
 * once onCreateView has run, and the fragment lifecycle guarantees that onCreateView finishes
 * before onActivityCreated.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.courierapp.R;
import com.example.courier.utils.IRule;
import com.example.courierapp.track.BillList;

/**
 * Tools tab with four entries: reconciliation opens AccountCheck, fare opens SearchLetter,
 * sentences opens UsedSentences and bills opens BillList.
 */
public class ToolFragment extends Fragment implements IRule{
	private Handler handler = new Handler();
	private FrameLayout frameLayout_sentence;
	private FrameLayout frameLayout_fare;
	private FrameLayout frameLayout_reconciliation;
	private FrameLayout frameLayout_bills;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initContent();
		initEvent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.main_fragment_tool, container, false); 
		return initView(view);
	}

	@Override
	public void initContent() {
		
	}
	

	/**
	 * The no-argument initView from IRule is unused here; the View overload does the real work.
	 */
	@Override
	public void initView() {
		
	}
	
	/**
	 * Only looks up the tiles; listeners are attached later so that initEvent runs once the
	 * activity exists.
	 */
	@Override
	public View initView(View view) {
		frameLayout_reconciliation = (FrameLayout) view.findViewById(R.id.reconciliation);
		frameLayout_fare = (FrameLayout) view.findViewById(R.id.common_fare);
		frameLayout_sentence = (FrameLayout) view.findViewById(R.id.tool_sentence);
		frameLayout_bills = (FrameLayout) view.findViewById(R.id.tool_bills);
		return view;
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		frameLayout_reconciliation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built with getActivity() as its context, which is only non-null
				// while the fragment is attached; clicks can only arrive while it is shown.
				ToolFragment.this.startActivity(new Intent(getActivity(),AccountCheck.class));
			}
		});
		frameLayout_fare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolFragment.this.startActivity(new Intent(getActivity(),SearchLetter.class));
			}
		});
		frameLayout_sentence.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolFragment.this.startActivity(new Intent(getActivity(),UsedSentences.class));
			}
		});
		frameLayout_bills.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolFragment.this.startActivity(new Intent(getActivity(),BillList.class));
			}
		});
	}

	@Override
	public void initHandler() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
