/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Creates scheduled executors whose threads are daemons, so that they never keep a program alive.
 */
public final class SchedulerManager {

	private static final SchedulerManager INSTANCE = new SchedulerManager();

	private SchedulerManager() {
	}

	public static SchedulerManager getInstance() {
		return INSTANCE;
	}

	public ScheduledExecutorService create() {
		return Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "SchedulerManager");
			thread.setDaemon(true);
			return thread;
		});
	}
}
