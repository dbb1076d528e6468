/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.exceptions;

/**
 * Thrown when the instance with a key does not exist.
 */
public class InstanceNotFoundException extends ModelException {

	private static final long serialVersionUID = 1L;

	public InstanceNotFoundException(Object key, String className) {
		this(key, className, null);
	}

	public InstanceNotFoundException(Object key, String className, String fieldName) {
		super("Instance not found (key = '" + key + "' - className = '" + className
				+ (fieldName == null ? "" : "' - fieldName = '" + fieldName) + "')");
	}
}
