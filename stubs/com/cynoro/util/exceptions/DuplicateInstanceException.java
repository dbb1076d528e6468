/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.exceptions;

/**
 * Thrown when an instance with the same key already exists.
 */
public class DuplicateInstanceException extends ModelException {

	private static final long serialVersionUID = 1L;

	public DuplicateInstanceException(Object key, String className) {
		this(key, className, null);
	}

	public DuplicateInstanceException(Object key, String className, String fieldName) {
		super("Duplicate instance (key = '" + key + "' - className = '" + className
				+ (fieldName == null ? "" : "' - fieldName = '" + fieldName) + "')");
	}
}
