/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.cache;

/**
 * Cached data stamped with the local time of its creation.
 */
public class DummyTimestampTO<T> extends DataTimestampTO<T> {

	private static final long serialVersionUID = 1L;
	private T data;
	private long timestamp;

	public DummyTimestampTO(T data) {
		this.data = data;
		this.timestamp = System.currentTimeMillis();
	}

	@Override
	public T getData() {
		return data;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}
}
