/*
 * Null-tolerant string checks: a blank test, null-safe equality, and whole-string regex matches
 * for phone numbers and email addresses.
 */
package com.valvivia.util;

import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more.
	 */
	private static final Pattern TEL = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	/** 字符串为null或只有空白 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 两个字符串相同(都为null也算相同) */
	public static boolean compareEquals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/** 11位的大陆手机号码 */
	public static boolean isTelPhoneNumber(String str) {
		return str != null && TEL.matcher(str).matches();
	}

	/** 邮箱地址 */
	public static boolean isEmailNumber(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
