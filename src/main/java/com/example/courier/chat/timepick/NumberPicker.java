/*
 * Two buttons step a stored value up or down by one and wrap at the ends. setValue changes the
 * value and its text without telling anyone. Only button taps go through change, which notifies
 * the listener with the old and new values.
 */
package com.example.courier.chat.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.courierapp.R;

/**
 * 数字选择器：上下两个按钮加减，中间显示当前值，超出范围时从另一端接着走
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	/**
	 * All three start at 0. The range setters do not clamp mValue, so callers set the range before
	 * the value.
	 */
	private int mMinValue, mMaxValue, mValue;
	private TextView mInput;
	private OnValueChangeListener mListener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.c_number_picker_with_selector_wheel, this, true);
		mInput = (TextView) findViewById(R.id.np__numberpicker_input);
		findViewById(R.id.np__increment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(mValue + 1);
			}
		});
		findViewById(R.id.np__decrement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(mValue - 1);
			}
		});
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}

	/**
	 * Does not call the listener, so changes made from code stay silent.
	 */
	public void setValue(int value) {
		mValue = value;
		mInput.setText(String.valueOf(value));
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	/**
	 * With min 0 and max 59, tapping up at 59 gives 60, which wraps to 0. Tapping down at 0 gives
	 * -1, which wraps to 59.
	 */
	private void change(int value) {
		if (value > mMaxValue) {
			value = mMinValue;
		} else if (value < mMinValue) {
			value = mMaxValue;
		}
		// Read before setValue overwrites mValue; otherwise old and new would be equal.
		int old = mValue;
		setValue(value);
		if (mListener != null) {
			mListener.onValueChange(this, old, value);
		}
	}
}
