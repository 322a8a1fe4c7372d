/*
 * Turns a date into a short Chinese relative-time label by comparing it with the current clock,
 * and parses date strings with a given pattern.
 */
package com.valvivia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	/**
	 * A month is fixed at 31 days and a year at 12 of those, 372 days, so labels are approximate.
	 */
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年

	/**
	 * @param str
	 * @param format
	 * @return 时间换成汉字显示
	 */
	public static String getTimeFormatText(String str, String format) {
		return getTimeFormatText(strToDate(str, format));
	}

	/**
	 * @param date
	 * @return 时间换成汉字显示
	 */
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		// Each threshold is strictly greater and the quotient is truncated: 40 days gives 40/31 =
		// 1 and "1月前", exactly one minute still gives "刚刚", and a future date gives a negative
		// difference and also "刚刚".
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}

	/**
	 * @param str
	 * @param format
	 * @return 换成日期对象
	 */
	public static Date strToDate(String str, String format) {
		// On a parse failure the current time is returned, so getTimeFormatText then shows "刚刚".
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		Date date = new Date();
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
