/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.exception;

/**
 * The asset, channel or schedule asked for does not exist on the server.
 */
public class InstanceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstanceNotFoundException() {
		super();
	}

	public InstanceNotFoundException(String message) {
		super(message);
	}
}
