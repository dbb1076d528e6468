/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.exception;

/**
 * The server answered but has no page for the request ("no data"). Unlike a plain
 * {@link ServerException}, the connector keeps the server marked up.
 */
public class PageNotFoundException extends ServerException {

	private static final long serialVersionUID = 1L;

	public PageNotFoundException() {
		super();
	}

	public PageNotFoundException(String message) {
		super(message);
	}
}
