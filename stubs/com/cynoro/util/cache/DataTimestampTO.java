/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.cache;

import java.io.Serializable;

/**
 * Cached data with the time (epoch ms) it was taken.
 */
public abstract class DataTimestampTO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract T getData();

	public abstract long getTimestamp();
}
