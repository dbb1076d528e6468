/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.utils;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean emptyOrNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return the text cut to maxLength characters (null stays null)
	 */
	public static String cut(String s, int maxLength) {
		if (s == null || s.length() <= maxLength) {
			return s;
		}
		return s.substring(0, maxLength);
	}
}
