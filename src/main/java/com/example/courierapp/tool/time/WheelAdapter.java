package com.example.courierapp.tool.time;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	/**
	 * Returns items count
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * Returns the maximum length reported for the wheel's items.
	 */
	int getMaximumLength();
	
	/**
	 * Returns a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text
	 */
	String getItem(int index);
}
