/*
 * Callback interface with one method that receives an int when a view change is reported.
 */
package com.example.courierapp.utils;

public interface OnViewChangeListener
{
	public void OnViewChange(int view);
}
