/*
 * Builds styled dialogs from a layout and five view ids. The setters only record text and
 * listeners; create() inflates the layout, applies cancelability, fills in the title and message,
 * and wires each button. An id of 0 turns every step for that view into a no-op, which is how the
 * subclasses drop views their layouts lack. Only the builder's fields persist, so one builder can
 * create several dialogs.
 */
package com.example.courierapp.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.courierapp.R;

/**
 * 提示对话框：标题、内容和“是/否”两个按钮。按钮的监听器收到的 DialogInterface 就是这个对话框，
 * 由监听器自己 dismiss。Builder 也是 CustomPhoneDialog、CustomCodeDialog、CustomZxingDialog 的实现，
 * 它们只换布局和控件 id。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		/** 返回键可否关闭对话框 */
		private boolean cancelable;
		private int layoutId, titleId, messageId, positiveId, negativeId;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		/**
		 * Defaults to the normal layout, with all five views present.
		 */
		public Builder(Context context, boolean cancelable) {
			this(context, cancelable, R.layout.dialog_normal_layout, R.id.title,
					R.id.message, R.id.positiveButton, R.id.negativeButton);
		}

		/** id 为 0 的控件在该布局中没有 */
		Builder(Context context, boolean cancelable, int layoutId, int titleId,
				int messageId, int positiveId, int negativeId) {
			this.context = context;
			this.cancelable = cancelable;
			this.layoutId = layoutId;
			this.titleId = titleId;
			this.messageId = messageId;
			this.positiveId = positiveId;
			this.negativeId = negativeId;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Every dialog uses the R.style.Dialog theme. The layout is inflated without a parent,
			// so no root layout params apply to it.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			setText(layout, titleId, title);
			setText(layout, messageId, message);
			setButton(dialog, layout, positiveId, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, layout, negativeId, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/** 没有设置文字时保留布局里的文字，布局里也没有则隐藏 */
		private void setText(View layout, int id, String text) {
			if (id == 0) {
				return;
			}
			TextView view = (TextView) layout.findViewById(id);
			if (text != null) {
				view.setText(text);
			} else if (view.getText().length() == 0) {
				view.setVisibility(View.GONE);
			}
		}

		private void setButton(final Dialog dialog, View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// An id of 0 skips the button entirely; the code dialog's negative button is one such
			// case.
			if (id == 0) {
				return;
			}
			TextView button = (TextView) layout.findViewById(id);
			// A button without text is hidden even if a listener was set.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, a click just dismisses the dialog. With one, the dialog
					// stays open unless the listener closes it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
