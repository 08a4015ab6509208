/*
 * Declares the setup steps a screen implements: views, events, data, content and handler.
 */
package com.example.courier.utils;

import android.view.View;

public interface IRule {
	
	public void initView();
	
	public View initView(View view);
	
	public void initEvent();
	
	public void initDataSet();
	
	public void initContent();
	
	public void initHandler();
	
}
