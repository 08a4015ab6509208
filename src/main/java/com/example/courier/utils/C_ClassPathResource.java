/*
 * Adds a static ID-card format check. Null yields false, and the pattern must match the whole
 * string.
 */
package com.example.courier.utils;

import java.util.regex.Pattern;

import com.example.courierapp.utils.ClassPathResource;

/**
 * 快递员端的格式校验：手机号码沿用 ClassPathResource，另加身份证号码。
 */
public class C_ClassPathResource extends ClassPathResource {

	/** 身份证号码：15位数字，或17位数字加数字/X */
	public static boolean isNumber(String number) {
		return number != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", number);
	}
}
