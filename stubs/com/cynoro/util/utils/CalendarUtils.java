/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.utils;

import java.util.Calendar;

public final class CalendarUtils {

	private CalendarUtils() {
	}

	/**
	 * @return a new calendar set to now, in the default time zone
	 */
	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}
}
