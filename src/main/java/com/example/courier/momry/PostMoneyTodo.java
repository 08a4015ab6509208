/*
 * Lets the user ask to withdraw part of the stored balance. The available amount is read from
 * C_UserConfig once at creation, while the Alipay account text is refreshed in every onResume, so
 * it is current after returning from C_MotifyUserPageActivity. The submit button checks that an
 * account is set, that an amount is entered and that it does not exceed the balance, then opens
 * C_MotifyUserPageActivity with the amount.
 */
package com.example.courier.momry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.courier.login.C_MotifyUserPageActivity;
import com.example.courier.login.C_UserConfig;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;

import java.text.DecimalFormat;

public class PostMoneyTodo extends Activity {
	private TextView title, back,c_post_money_activity_available_text;
	private FrameLayout c_post_money_activity_fay;
	private TextView c_post_money_activity_text;
	private Button btn_c_post_money;
	private C_UserConfig mUserConfig = C_UserConfig.getInstance();
	DecimalFormat df3 = new DecimalFormat("0.00");
	private EditText mEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_post_money_activity);
		init();
		initListener();
	}

	private void init() {
		title = (TextView) findViewById(R.id.app_title_textview);
		title.setText("余额提现");
		back = (TextView) findViewById(R.id.app_back_text2);
		c_post_money_activity_text = (TextView) findViewById(R.id.c_post_money_activity_text);
		c_post_money_activity_available_text = (TextView) findViewById(R.id.c_post_money_activity_available_text);
		// The stored balance is in hundredths, e.g. "5000" shows as "50.00"; a non-numeric value
		// throws here.
		c_post_money_activity_available_text.setText(df3.format(Integer
				.valueOf(mUserConfig.getBalance()) / 100.0));
		mEditText = (EditText) findViewById(R.id.c_post_moneys_edit);
		btn_c_post_money = (Button) findViewById(R.id.btn_c_post_money);
		c_post_money_activity_fay = (FrameLayout) findViewById(R.id.c_post_money_activity_fay);
	}

	private void initListener() {
		c_post_money_activity_fay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the choose id to 2 before opening the edit page, while the submit path sets
				// 0 for the same page.
				C_IntentObj.setIntentChooseID(2);
				startActivity(new Intent(PostMoneyTodo.this,
						C_MotifyUserPageActivity.class));
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_c_post_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String price = mEditText.getText().toString();
				String alipay = c_post_money_activity_text.getText()
						.toString();
				if (alipay.length() == 0) {
					Toast.makeText(PostMoneyTodo.this, "请先设置支付宝账户", Toast.LENGTH_SHORT).show();
				} else if (price.length() == 0) {
					Toast.makeText(PostMoneyTodo.this, "未输入金额", Toast.LENGTH_SHORT).show();
				} else {
					// Both sides are compared in hundredths: with balance "5000", input "50.01"
					// gives 5001 and is refused, while "50" gives 5000 and passes. Input that is
					// not a number, such as ".", makes parseDouble throw.
					double balance = Integer.valueOf(mUserConfig.getBalance());
					double amount = Math.round(Double.parseDouble(price) * 100);
					if (amount>balance) {
						Toast.makeText(PostMoneyTodo.this, "余额不足，请重新设置提取金额", Toast.LENGTH_SHORT).show();
					}else {
						C_IntentObj.setIntentChooseID(0);
						Intent intent=new Intent(PostMoneyTodo.this,
								C_MotifyUserPageActivity.class);
						Bundle bundle = new Bundle();
						// The amount is passed on exactly as typed, not as the rounded hundredths.
						bundle.putString("price", price);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// A stored account equal to the literal "null" shows blank, which the submit check treats
		// as no account set.
		if (mUserConfig.getAlipayCount().equals("null")) {
			c_post_money_activity_text.setText("");
		} else {
			c_post_money_activity_text
					.setText(mUserConfig.getAlipayCount());
		}
		super.onResume();
	}
}
