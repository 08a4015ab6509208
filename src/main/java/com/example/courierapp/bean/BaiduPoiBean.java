/*
 * Mutable holder for one search result. The coordinates are strings, so lat and lng must be parsed
 * before any arithmetic, and unset fields stay null.
 */
package com.example.courierapp.bean;

/**
 * One place from the place search: name, uid and its location (lat, lng as text).
 */
public class BaiduPoiBean {
	private String name;
	private String uid;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
