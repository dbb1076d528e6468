/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.sync;

import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;

/**
 * A task that SynchronizedExecutor runs: an unlocked check first, then exec() under the lock of
 * its key.
 */
public abstract class SynchronizedTask<T> {

	private String key;

	public SynchronizedTask(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public abstract T execBeforeSynchronized() throws ModelException, InternalErrorException;

	public abstract boolean isValidResult(T result);

	public abstract T exec() throws ModelException, InternalErrorException;
}
