/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.util.encoding;

/**
 * Holds the character encoding the BALI client uses for text it exchanges with the server.
 */
public final class Latin {

	private static volatile String encoding = "ISO-8859-1";

	private Latin() {
	}

	public static void setEncoding(String enc) {
		encoding = enc;
	}

	public static String getEncoding() {
		return encoding;
	}
}
