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
