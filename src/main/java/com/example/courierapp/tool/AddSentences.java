/*
 * Lets the user type a frequently used phrase and either stores it as a new row or updates an
 * existing one through the sentences DAO from DatabaseBox. onCreate looks up the views, attaches
 * the listeners, then reads the launch extras. Extras carrying "name" switch the screen to edit
 * mode and supply the id that the save handler later checks.
 */
package com.example.courierapp.tool;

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
 * 添加或修改常用语界面
 */
@SuppressLint("ShowToast") 
public class AddSentences extends Activity {
	private TextView back,mTitle,Add;
	private EditText mSentenceInput;
	/**
	 * Set only from the "id" extra when "name" is present; while it stays null the save button
	 * inserts a new bean instead of updating.
	 */
	private String sentenceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_sentences);
		
		init();
		
		initListener();
		
		Bundle bundle=getIntent().getExtras();
		
		// Must run after init, because it writes into mSentenceInput and mTitle, which init looks
		// up.
		initBundle(bundle);
	}
	
	//初始化传递参数
	private void initBundle(Bundle bundle) {
		//判断修改还是添加，修改则EditText中有包含字段
		if (bundle != null && bundle.containsKey("name")) {
			String name=bundle.getString("name");
			sentenceId=bundle.getString("id");
			
			// An empty "name" keeps the add title and a blank input, but sentenceId is still kept,
			// so saving will update that id rather than insert.
			if (name.length()>0) {
				mSentenceInput.setText(name);
				mTitle.setText("修改常用语");
			}
		}
	}

	private void init() {
		back = (TextView) this.findViewById(R.id.app_back_text);
		mTitle = (TextView) this.findViewById(R.id.app_title_textview);
		mTitle.setText("增加常用语");

		mSentenceInput = (EditText) this.findViewById(R.id.sentences_input);
		Add = (TextView) this.findViewById(R.id.app_save_text);
		Add.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddSentences.this.finish();

			}
		});
		Add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mSentenceInput.getText().toString();
				if (name.length() == 0) {
					Toast.makeText(AddSentences.this, "未输入常用语句", Toast.LENGTH_SHORT).show();
				} else {
					if(sentenceId!=null){
						DatabaseBox.getInstance().getSentencesDao().updateSentence(sentenceId, name);
					}else{
						C_SentencesBean mSentence=new C_SentencesBean();
						mSentence.setS_statement_name(name);
						DatabaseBox.getInstance().getSentencesDao().insert(mSentence);
					}
				}
				// Reached on both branches, so an empty input shows the toast and the screen still
				// closes without writing anything.
				AddSentences.this.finish();
			}
		});
	}
}
