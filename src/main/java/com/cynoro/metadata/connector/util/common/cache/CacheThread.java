package com.cynoro.metadata.connector.util.common.cache;

import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a thread which caches data in background.
 */
public class CacheThread<T> extends Thread {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private CacheAction<T> action;
		
	/**
	 * Default constructor
	 * @param action CacheAction to execute
	 */
	public CacheThread(CacheAction<T> action){
		this.action = action;
	}

	/**
	 * Executes action over metadata server
	 */
	@Override
	public void run() {
		try{
			action.executeAction();
			
		}catch(MetadataConnectionErrorException mcee){
			logger.warn("Getting exception trying to get data from metadata server: {}", mcee);
			// Same rule as the synchronous path: a connection failure marks the server down, other
			// failures only log.
			action.comm.setUp(false);
			
		}catch(Exception e){
			logger.warn("Getting exception trying to get data from metadata server: {}", e);
			
		}
	}

}
