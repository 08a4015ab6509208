/*
 * Static regex checks for form input: an 11-digit mainland mobile number, a digits-only integer,
 * and a decimal that needs digits on both sides of the dot, so "5.0" passes but "5" and ".5" fail;
 * null always fails.
 */
package com.example.courierapp.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验：手机号码、整数金额、小数金额。
 */
public class ClassPathResource {

	/** 大陆手机号码：1开头，第二位3-9，共11位 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 整数 */
	public static boolean isNumeric(String str) {
		return str != null && Pattern.matches("^\\d+$", str);
	}

	/** 小数 */
	public static boolean isDoubleNumeric(String str) {
		return str != null && Pattern.matches("^\\d+\\.\\d+$", str);
	}
}
