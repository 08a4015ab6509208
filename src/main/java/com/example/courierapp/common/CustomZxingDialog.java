/*
 * Reuses CustomDialog.Builder with the scan layout. The message id is 0, so setMessage has no
 * effect, while the title and both buttons work as in CustomDialog.
 */
package com.example.courierapp.common;

import android.content.Context;

import com.example.courierapp.R;

/**
 * 扫码下单对话框：标题是说明文字，下面两个按钮。
 */
public class CustomZxingDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context, boolean cancelable) {
			super(context, cancelable, R.layout.dialog_zxing_layout, R.id.zxing_title,
					0, R.id.phone_zxing_positiveButton, R.id.phone_zxing_negativeButton);
		}
	}
}
