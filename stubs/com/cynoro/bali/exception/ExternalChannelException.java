/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.exception;

/**
 * The channel is external (its schedule is marked offline) and the server keeps no timestamp
 * for it. The connector then takes the start of the channel's first program instead.
 */
public class ExternalChannelException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExternalChannelException() {
		super();
	}

	public ExternalChannelException(String message) {
		super(message);
	}
}
