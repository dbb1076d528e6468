/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.cache;

/**
 * Thrown by MapCache.get for an entry older than the cache's timeout; it carries the old entry.
 */
public class ExpiredDataTimestampException extends Exception {

	private static final long serialVersionUID = 1L;
	private DataTimestampTO<?> data;

	public ExpiredDataTimestampException(DataTimestampTO<?> data) {
		super("Expired data");
		this.data = data;
	}

	public DataTimestampTO<?> getData() {
		return data;
	}
}
