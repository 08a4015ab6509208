/*
 * Has only the Context constructor, so layout XML cannot inflate it; it must be created in code.
 */
package com.example.courierapp.tool.time;

import android.content.Context;
import android.view.View;

/**
 * The wheel that OnWheelChangedListener and OnWheelScrollListener report on. No screen shows one, so it holds
 * nothing beyond its place as a view.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
