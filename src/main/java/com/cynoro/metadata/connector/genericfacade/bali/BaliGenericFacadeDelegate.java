/*
 * Adapts the generic facade contract to key-based Bali actions. Each call builds a fresh action
 * with the stored key, runs it, and wraps any exception in InternalErrorException.
 */
package com.cynoro.metadata.connector.genericfacade.bali;

import com.cynoro.metadata.connector.genericfacade.bali.actions.GetServerTimeAction;
import com.cynoro.metadata.connector.genericfacade.bali.actions.RefreshAction;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegate;
import com.cynoro.util.exceptions.InternalErrorException;

public class BaliGenericFacadeDelegate implements GenericFacadeDelegate {

	/**
	 * Passed unchanged to every action. It is null when built with the no-argument constructor,
	 * which the factory uses for its default delegate.
	 */
	private String key;

	public BaliGenericFacadeDelegate(String key) {
		this.key = key;
	}

	public BaliGenericFacadeDelegate() {
		this.key = null;
	}

	@Override
	public void refresh() throws InternalErrorException {

		RefreshAction action = new RefreshAction(this.key);
		try {
			action.execute();
		} catch (Exception e) {
			// Catches Exception, so an InternalErrorException thrown by RefreshAction is wrapped
			// again rather than passed through.
			throw new InternalErrorException(e);
		}

	}

	public long getServerTime() throws InternalErrorException {

		// Same as getServerTime(0): with a server time of 1000 the result is 1000, while the
		// offset overload given 250 returns 1250.
		GetServerTimeAction action = new GetServerTimeAction(this.key, 0);
		try {
			return action.execute();
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}

	}

	public long getServerTime(long offset) throws InternalErrorException {

		GetServerTimeAction action = new GetServerTimeAction(this.key, offset);
		try {
			return action.execute();
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}

	}
}
