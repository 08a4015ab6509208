/*
 * Reuses CustomDialog.Builder with the phone layout. All five ids are non-zero, so the title,
 * message and both buttons behave exactly as in CustomDialog.
 */
package com.example.courierapp.common;

import android.content.Context;

import com.example.courierapp.R;

/**
 * 电话对话框：标题显示电话号码，下面是问题和“是/否”（或“拨打/取消”）两个按钮。
 */
public class CustomPhoneDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context, boolean cancelable) {
			super(context, cancelable, R.layout.dialog_phone_layout, R.id.phone_title,
					R.id.phone_message, R.id.phone_positiveButton, R.id.phone_negativeButton);
		}
	}
}
