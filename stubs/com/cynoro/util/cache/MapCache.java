/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cynoro.util.exceptions.InstanceNotFoundException;

/**
 * Bounded in-memory cache of its own (instances never share storage). The least recently used
 * entry goes when it is full. An entry expires timeout ms after its own timestamp (-1 never); an
 * expired entry stays until it is replaced or cleared.
 */
public class MapCache<T> {

	private String name;
	private long timeout;
	private Map<String, DataTimestampTO<T>> map;

	public MapCache(String name, int maxSize, long timeout, String cacheType) {
		this.name = name;
		this.timeout = timeout;
		this.map = new LinkedHashMap<String, DataTimestampTO<T>>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, DataTimestampTO<T>> eldest) {
				return size() > maxSize;
			}
		};
	}

	public synchronized DataTimestampTO<T> get(String key)
			throws InstanceNotFoundException, ExpiredDataTimestampException {
		DataTimestampTO<T> value = map.get(key);
		if (value == null) {
			throw new InstanceNotFoundException(key, name);
		}
		if (timeout != -1 && System.currentTimeMillis() - value.getTimestamp() > timeout) {
			throw new ExpiredDataTimestampException(value);
		}
		return value;
	}

	public synchronized void put(String key, DataTimestampTO<T> value) {
		map.put(key, value);
	}

	public synchronized void clear() {
		map.clear();
	}

	public synchronized Collection<String> getKeys() {
		return new ArrayList<String>(map.keySet());
	}
}
