/*
 * Runs a countdown on one button. Call init before start, because the ticks and the finish write
 * to the stored button and restore the text captured at init. Until finish, the button stays
 * disabled.
 */
package com.example.courierapp.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public class CountDownButton extends CountDownTimer {

	private Button button;

	private CharSequence text;

	public CountDownButton(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void init(Activity activity, Button button) {
		this.button = button;
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division drops the fraction, so 59,400 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(text);
	}
}
