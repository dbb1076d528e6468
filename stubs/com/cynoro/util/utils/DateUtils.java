/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * @return the calendar as "yyyy-MM-dd HH:mm:ss", or null for null
	 */
	public static String toString(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}
}
