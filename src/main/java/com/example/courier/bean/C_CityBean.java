/*
 * Set once by the constructor and never changed afterwards; getCityName returns the name exactly
 * as it was given.
 */
package com.example.courier.bean;

/**
 * Pairs a region id (a city or a province of s_global_region) with its name.
 */
public class C_CityBean {
	private int mCityId;

	private String mCityName;

	public C_CityBean(int cityId, String cityName)
	{
		mCityId = cityId;
		mCityName = cityName;
	}

	public String getCityName()
	{
		return mCityName;
	}
}
