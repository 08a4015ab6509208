/*
 * Converts objects to JSON and back with a single Gson instance, shared when callers go through
 * getInstance.
 */
package com.example.courierapp.utils;

import com.google.gson.Gson;

public class MsgHandler {

	private static MsgHandler msgHandler;
	private Gson gson;

	public MsgHandler() {
		gson = new Gson();
	}

	public static MsgHandler getInstance() {
		if (msgHandler == null) {
			msgHandler = new MsgHandler();
		}
		return msgHandler;
	}

	public String getDocString(Object object) {
		return gson.toJson(object);
	}

	/**
	 * A null result, which Gson gives for empty input, becomes MsgException("json error"); any
	 * runtime parse error is printed and rethrown as a MsgException built from that error's cause.
	 */
	public Object getObject(String jsonStr, @SuppressWarnings("rawtypes") Class clas) throws MsgException {
		Object object;
		try {
			object = gson.fromJson(jsonStr, clas);
			if (object == null) {
				throw new MsgException("json error");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new MsgException(e.getCause());
		}
		return object;
	}
}
