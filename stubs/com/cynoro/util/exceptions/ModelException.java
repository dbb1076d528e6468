/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.exceptions;

/**
 * Base of the checked exceptions about the model's data (not found, duplicate).
 */
public class ModelException extends Exception {

	private static final long serialVersionUID = 1L;

	protected ModelException(String message) {
		super(message);
	}
}
