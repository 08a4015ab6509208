/*
 * Checked exception that MsgHandler throws when JSON cannot be turned into an object; each
 * constructor only passes its arguments on to Exception.
 */
package com.example.courierapp.utils;

public class MsgException extends Exception {

	private static final long serialVersionUID = 1L;

	public MsgException() {

	}

	public MsgException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);

	}

	public MsgException(String detailMessage) {
		super(detailMessage);

	}

	public MsgException(Throwable throwable) {
		super(throwable);

	}

}
