package com.cynoro.metadata.connector.util.common.comm;

/**
 * Class to implements a communication class with a metadata server.
 */
public abstract class StandardCommunication {
	
	/**
	 * Gets server connection state
	 * @return true if connection is established, false otherwise
	 */
	public abstract boolean isUp();

	/**
	 * Sets server connection state
	 * @param up server connection state
	 */
	public abstract void setUp(boolean up);
	
}
