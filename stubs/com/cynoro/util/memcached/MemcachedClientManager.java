/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.memcached;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps values in this process with their expiry, per cache type.
 */
public final class MemcachedClientManager {

	private static final MemcachedClientManager INSTANCE = new MemcachedClientManager();
	private final Map<String, Map<String, Entry>> caches = new ConcurrentHashMap<String, Map<String, Entry>>();

	private static class Entry {
		private final Object value;
		private final long expiry;

		private Entry(Object value, long expiry) {
			this.value = value;
			this.expiry = expiry;
		}
	}

	private MemcachedClientManager() {
	}

	public static MemcachedClientManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true: the store in this process is always there
	 */
	public boolean isConfigured() {
		return true;
	}

	/**
	 * @return the value, or null when it is missing or expired
	 */
	public Object get(String key, String cacheType) {
		Entry entry = caches.computeIfAbsent(cacheType, t -> new ConcurrentHashMap<String, Entry>()).get(key);
		if (entry == null || System.currentTimeMillis() > entry.expiry) {
			return null;
		}
		return entry.value;
	}

	/**
	 * Stores a value for expirationMillis ms; a null value is not stored.
	 */
	public void put(String key, Object value, int expirationMillis, String cacheType) {
		if (value != null) {
			caches.computeIfAbsent(cacheType, t -> new ConcurrentHashMap<String, Entry>())
					.put(key, new Entry(value, System.currentTimeMillis() + expirationMillis));
		}
	}

	/**
	 * Drops every value of the cache type.
	 */
	public void refresh(String cacheType) {
		caches.remove(cacheType);
	}
}
