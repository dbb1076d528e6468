/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.sync;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;

/**
 * Runs a task's unlocked check and, when its result is not valid, the task's exec() under a lock
 * per key. Each task gets its own result.
 */
public final class SynchronizedExecutor {

	private static final Object NULL_KEY_LOCK = new Object();
	private static final ConcurrentMap<String, Object> LOCKS = new ConcurrentHashMap<String, Object>();

	private SynchronizedExecutor() {
	}

	public static <T> T exec(SynchronizedTask<T> task) throws ModelException, InternalErrorException {
		T result = task.execBeforeSynchronized();
		if (task.isValidResult(result)) {
			return result;
		}
		Object lock = task.getKey() == null ? NULL_KEY_LOCK : LOCKS.computeIfAbsent(task.getKey(), k -> new Object());
		synchronized (lock) {
			return task.exec();
		}
	}
}
