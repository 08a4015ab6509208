/*
 * Lists every stored common phrase and opens C_AddSentences, either empty for a new phrase or with
 * a tapped phrase's name and id for editing. The list is reloaded from the sentences DAO in
 * onResume, so changes saved in C_AddSentences appear when this screen comes back.
 */
package com.example.courier.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courier.bean.C_SentencesBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courierapp.R;
import com.example.courierapp.tool.SentencesListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语列表 增加 修改
 * 
 */
public class C_UsedSentences extends Activity {

	private TextView title;
	private TextView back;
	private Button add_btn;
	private ListView numsListView;
	
	private SentencesListAdapter mAdapter;
	/**
	 * Replaced by the DAO's list on every resume; the click listener reads whichever list is
	 * current, matching the adapter's rows.
	 */
	private List<C_SentencesBean> mList = new ArrayList<C_SentencesBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_usedsentences);
		init();
		initListener();
	}

	@Override
	protected void onResume() {
		// Clears the old list before the field is pointed at the fresh query result; the new
		// adapter is then built on that result.
		mList.clear();
		mList = DatabaseBox.getInstance().getSentencesDao().getAllSentence();
		mAdapter = new SentencesListAdapter(this,mList);
		numsListView.setAdapter(mAdapter);
		super.onResume();
	}

	private void init() {
		back = (TextView) findViewById(R.id.app_back_text);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("常用语管理");
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setVisibility(View.VISIBLE);
		numsListView = (ListView) findViewById(R.id.sentencesList);
	}

	private void initListener() {
		numsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("name", mList.get(position).getS_statement_name());
				// The id is passed as a string; its presence is what makes C_AddSentences update
				// rather than insert.
				bundle.putString("id", String.valueOf(mList.get(position).getS_statement_id()));
				Intent intent = new Intent(C_UsedSentences.this,
						C_AddSentences.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras are attached, so C_AddSentences starts blank and inserts.
				startActivity(new Intent(C_UsedSentences.this,
						C_AddSentences.class));
			}
		});
	}
}
