/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.exceptions;

/**
 * Checked exception that encapsulates an internal error.
 */
public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;
	private Exception encapsulatedException;

	public InternalErrorException(Exception exception) {
		super(exception);
		this.encapsulatedException = exception;
	}

	public Exception getEncapsulatedException() {
		return encapsulatedException;
	}
}
