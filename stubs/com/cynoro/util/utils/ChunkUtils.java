/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.utils;

import java.util.ArrayList;
import java.util.List;

public final class ChunkUtils {

	private ChunkUtils() {
	}

	/**
	 * @return a copy of the count items from the 0-based startIndex on, clamped to the list
	 */
	public static <T> ChunkTO<T> getChunk(List<T> list, int startIndex, int count) {
		int start = Math.min(Math.max(startIndex, 0), list.size());
		int end = Math.min(start + Math.max(count, 0), list.size());
		return new ChunkTO<T>(new ArrayList<T>(list.subList(start, end)), end < list.size(), list.size());
	}
}
