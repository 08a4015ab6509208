/*
 * Holds one tracking step. queryOrder passes a list of these, parsed from the tracking reply, to
 * the query callback.
 */
package com.example.courierapp.webserver.bean;

/**
 * One step of a parcel's track: time ("yyyy-MM-dd HH:mm:ss") and what happened.
 */
public class TraceItemBean {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
