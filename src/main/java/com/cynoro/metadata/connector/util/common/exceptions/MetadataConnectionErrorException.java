package com.cynoro.metadata.connector.util.common.exceptions;

import com.cynoro.util.exceptions.InternalErrorException;

/**
 * Exception thrown when there is a connection error between Metadata objects and its data server.
 * 
 */
public class MetadataConnectionErrorException extends InternalErrorException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Default constructor
     * 
     * @param exception original exception
     */
    public MetadataConnectionErrorException (Exception exception) {
        // Wraps the cause so it remains available to whoever catches this exception.
        super(exception);
    }
    
}
