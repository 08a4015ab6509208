/*
 * Edits one stored common phrase. With no extras it starts blank and saving inserts a new row,
 * while extras carrying "name" and "id" prefill the text and saving updates that row by id.
 * onCreate must bind views in init before initBundle writes to them. Both save paths close the
 * screen after writing to the sentences DAO.
 */
package com.example.courier.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.bean.C_SentencesBean;
import com.example.courier.datebase.DatabaseBox;
import com.example.courierapp.R;

/**
 * 增加或修改常用语句
 * 
 */
@SuppressLint("ShowToast")
public class C_AddSentences extends Activity{

	private TextView back;
	private TextView Add;
	private TextView mTitle;
	private EditText mEditText1;
	/**
	 * Null unless the launching intent carried a "name" extra; a non-null value switches saving
	 * from insert to update.
	 */
	private String sentenceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_add_sentences);
		init();
		initListener();
		Bundle bundle = getIntent().getExtras();
		initBundle(bundle);
	}

	private void initBundle(Bundle bundle) {
		if(bundle != null)
		{
			if(bundle.containsKey("name"))
			{
				String name = bundle.getString("name");
				sentenceId = bundle.getString("id");
				// An empty name still leaves sentenceId set, so the title stays as adding but
				// saving updates that id.
				if(name.length() > 0)
				{
					mEditText1.setText(name);	
					mTitle.setText("修改常用语");
				}
			}
		}
	}

	private void init() {
		back=(TextView)findViewById(R.id.app_back_text);
		mTitle=(TextView)findViewById(R.id.app_title_textview);
		mTitle.setText("增加常用语");
		mEditText1 = (EditText)findViewById(R.id.sentences_input);
		Add=(TextView)findViewById(R.id.c_app_save_text);
		Add.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String name = mEditText1.getText().toString();
				// Blank input only shows a toast and keeps the screen open; nothing is written.
				if(name.length() == 0)
				{
					Toast.makeText(C_AddSentences.this, "未输入常用语句", Toast.LENGTH_SHORT).show();
				}else
				{
					if(sentenceId != null)
					{
						DatabaseBox.getInstance().getSentencesDao().updateSentence(sentenceId, name);
					}else
					{
						C_SentencesBean mSentence = new C_SentencesBean();
						mSentence.setS_statement_name(name);
						DatabaseBox.getInstance().getSentencesDao().insert(mSentence);
					}
					finish();
				}
			}
		});
	}
}
