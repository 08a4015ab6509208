/*
 * Reuses CustomDialog.Builder with the code layout. The negative id is 0, so setNegativeButton has
 * no effect and only one button appears.
 */
package com.example.courierapp.common;

import android.content.Context;

import com.example.courierapp.R;

/**
 * 告知对话框：只有一个按钮，默认内容是语音验证码即将来电的提示。
 */
public class CustomCodeDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context, boolean cancelable) {
			super(context, cancelable, R.layout.dialog_code_layout, R.id.code_title,
					R.id.code_message, R.id.code_positiveButton, 0);
		}
	}
}
