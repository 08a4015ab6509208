/*
 * Both touch hooks return false, so the pager never takes gestures from its children and never
 * scrolls under a finger. Views inside a page still get their taps.
 */
package com.example.courier.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the registration wizard: the pages move only through setCurrentItem, after the
 * page's own checks, so swiping is switched off.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return false;
	}
}
