/*
 * Checked exception raised when an id cannot be split into server name and local id; it keeps the
 * rejected id, which may be null.
 */
package com.cynoro.metadata.connector.util.transform;

public class InvalidCompositeKeyException extends Exception {
    private static final long serialVersionUID = 1L;

    private String invalidId;
    
    public InvalidCompositeKeyException(String invalidId) {
        this.invalidId = invalidId;
    }
    
    public String getInvalidId() {
        return invalidId;
    }
}
