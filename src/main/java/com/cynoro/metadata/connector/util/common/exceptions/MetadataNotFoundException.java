package com.cynoro.metadata.connector.util.common.exceptions;

/**
 * Exception thrown when the requested metadata is not found.
 * 
 */
public class MetadataNotFoundException extends MetadataConnectionErrorException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * Default constructor
     * 
     * @param exception original exception
     */
    public MetadataNotFoundException (Exception exception) {
        // Being a subclass of MetadataConnectionErrorException, this must be caught before it
        // where it needs distinct handling.
        super(exception);
    }
    
}
