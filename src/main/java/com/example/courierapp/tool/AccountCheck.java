/*
 * Collects query conditions and passes them to CheckResult as Bundle extras. Both dates default to
 * today and are changed through a DatePickerDialog in chooseDate. The company is whatever
 * C_IntentObj holds, and onResume shows it on the label after returning from ExpressChoose. Search
 * reads every field at tap time, so what is on screen is what is sent.
 */
package com.example.courierapp.tool;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.courier.express.ExpressChoose;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 对账查询条件：起止日期、快递公司、寄件人和收件人电话，查询结果在 CheckResult 中显示
 */
public class AccountCheck extends Activity {
	private TextView back, title;
	private TextView startDate, endDate, companyName;
	private FrameLayout frameLayout_start, frameLayout_end, frameLayout_company;
	private EditText send, recevied;
	private Button search;
	/**
	 * One format both writes the date labels and parses them back in chooseDate, so the labels
	 * must stay in yyyy-MM-dd form.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_check);
		init();
		initListener();
	}

	private void init() {
		back = (TextView) findViewById(R.id.app_back_text2);
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("对账");
		frameLayout_start = (FrameLayout) findViewById(R.id.start_date);
		frameLayout_end = (FrameLayout) findViewById(R.id.end_date);
		frameLayout_company = (FrameLayout) findViewById(R.id.account_company);
		startDate = (TextView) findViewById(R.id.start_date_text);
		endDate = (TextView) findViewById(R.id.end_date_text);
		companyName = (TextView) findViewById(R.id.account_company_name);
		send = (EditText) findViewById(R.id.account_send);
		recevied = (EditText) findViewById(R.id.account_recevied);
		search = (Button) findViewById(R.id.account_search_btn);
		// 默认查询当天
		String today = df.format(new Date());
		startDate.setText(today);
		endDate.setText(today);
	}

	private void initListener() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		frameLayout_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDate(startDate);
			}
		});
		frameLayout_end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDate(endDate);
			}
		});
		frameLayout_company.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened with startActivity, not for a result; onResume reads the choice back from
				// C_IntentObj.
				startActivity(new Intent(AccountCheck.this, ExpressChoose.class));
			}
		});
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未选快递公司时查全部公司
				String company = C_IntentObj.getIntentExpress() == null ? "" : C_IntentObj.getIntentExpress().getId();
				Intent intent = new Intent(AccountCheck.this, CheckResult.class);
				Bundle bundle = new Bundle();
				// Key names, including the spelling "recevied", must match what CheckResult reads.
				bundle.putString("start", startDate.getText().toString());
				bundle.putString("end", endDate.getText().toString());
				bundle.putString("company", company);
				bundle.putString("send", send.getText().toString());
				bundle.putString("recevied", recevied.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 用日期选择框改写日期 */
	private void chooseDate(final TextView dateText) {
		Calendar c = Calendar.getInstance();
		// If the label can't be parsed, the exception is swallowed and the dialog opens on the
		// current date instead.
		try {
			c.setTime(df.parse(dateText.getText().toString()));
		} catch (Exception e) {
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar chosen = Calendar.getInstance();
				// DatePicker counts months from 0, the same as Calendar, so the values go in
				// unchanged. The current time of day stays in chosen, but the format drops it.
				chosen.set(year, month, day);
				dateText.setText(df.format(chosen.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onResume() {
		// 从快递公司选择页返回时显示所选公司
		if (C_IntentObj.getIntentExpress() != null) {
			// C_IntentObj is never cleared here, so a company chosen on an earlier visit stays on
			// the label and is sent by search.
			companyName.setText(C_IntentObj.getIntentExpress().getName());
		}
		super.onResume();
	}
}
