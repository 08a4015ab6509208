/*
 * Lists stored common sentences and opens AddSentences to edit or add one. onResume reloads every
 * sentence from the sentences DAO and sets a new adapter, so changes saved on the AddSentences
 * screen appear on return. A row click passes that sentence's name and id; the add button passes
 * nothing.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courier.bean.C_SentencesBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courierapp.R;

import java.util.ArrayList;
import java.util.List;

public class UsedSentences extends Activity {
	private TextView back;
	private TextView title;
	private Button add_btn;
	private ListView sentencesListView;
	private SentencesListAdapter mAdapter;
	/**
	 * Replaced by the DAO result in each onResume; the click listener reads this field at click
	 * time, so positions match the current adapter.
	 */
	private List<C_SentencesBean> mList = new ArrayList<C_SentencesBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedsentences);
		init();
		initListener();
	}

	@Override
	protected void onResume() {
		mList.clear();
		// Reloading here, rather than in onCreate, also covers coming back from AddSentences.
		mList = DatabaseBox.getInstance().getSentencesDao().getAllSentence();
		mAdapter = new SentencesListAdapter(this, mList);
		sentencesListView.setAdapter(mAdapter);
		super.onResume();
	}

	private void init() {
		back = (TextView) findViewById(R.id.app_back_text);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("常用语管理");
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setVisibility(View.VISIBLE);
		add_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_ico));
		sentencesListView = (ListView) findViewById(R.id.sentencesList);
	}

	private void initListener() {
		sentencesListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("name", mList.get(position)
						.getS_statement_name());
				// The id is sent as a String, so the receiving screen has to read it with
				// getString.
				bundle.putString("id", String.valueOf(mList.get(position)
						.getS_statement_id()));
				Intent intent = new Intent(UsedSentences.this,
						AddSentences.class);
				intent.putExtras(bundle);
				UsedSentences.this.startActivity(intent);

			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		add_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras are sent, which sets adding a new sentence apart from editing a row.
				startActivity(new Intent(UsedSentences.this, AddSentences.class));
			}
		});
	}

}
