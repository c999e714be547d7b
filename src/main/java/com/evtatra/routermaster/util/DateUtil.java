/*
 * Formats dates in the default locale, either with a given pattern, as a bracketed date followed
 * by a bracketed 24-hour time, or as a plain date; a new formatter is built on each call, so calls
 * share no formatter state.
 */
package com.evtatra.routermaster.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	static final String TIME_FORMAT = "[yyyy-MM-dd][HH:mm:ss]";
	static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String format(String formatStr, Date date) {
		DateFormat sdf = new SimpleDateFormat(formatStr,
				Locale.getDefault());
		return sdf.format(date);
	}

	public static String formatTime(Date date) {
		return format(TIME_FORMAT, date);
	}

	public static String formatDate(Date date) {
		return format(DATE_FORMAT, date);
	}

}
