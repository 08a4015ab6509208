/*
 * Carries one company code, and the auto request hands a list of these to its callback.
 */
package com.example.courierapp.webserver.bean;

/**
 * One company guessed for a bill number: its tracking code.
 */
public class ComapnyBean {
	private String comCode;

	public String getComCode() {
		return comCode;
	}

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}
}
