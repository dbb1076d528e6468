/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.exception;

/**
 * An asset or collection with the same id already exists on the server.
 */
public class DuplicateInstanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateInstanceException() {
		super();
	}

	public DuplicateInstanceException(String message) {
		super(message);
	}
}
