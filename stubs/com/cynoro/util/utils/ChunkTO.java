/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.utils;

import java.io.Serializable;
import java.util.Collection;

/**
 * One page of a longer list: its objects, whether more follow and the total count.
 */
public class ChunkTO<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	private Collection<T> objects;
	private boolean existsMore;
	private int countTotal;

	public ChunkTO(Collection<T> objects, boolean existsMore, int countTotal) {
		this.objects = objects;
		this.existsMore = existsMore;
		this.countTotal = countTotal;
	}

	public Collection<T> getObjects() {
		return objects;
	}

	public boolean getExistsMore() {
		return existsMore;
	}

	public int getCountTotal() {
		return countTotal;
	}
}
