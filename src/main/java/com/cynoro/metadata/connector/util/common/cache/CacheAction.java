package com.cynoro.metadata.connector.util.common.cache;

import com.cynoro.metadata.connector.util.common.comm.StandardCommunication;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;
import com.cynoro.util.sync.SynchronizedExecutor;
import com.cynoro.util.sync.SynchronizedTask;

/**
 * This class represents a command to get data from metadata server and caching it if its result is valid
 */
public abstract class CacheAction<T> extends SynchronizedTask<DummyTimestampTO<T>>{

	/** StandartCommunication to test and set if server is up */
	protected StandardCommunication comm;
	/** MapCache to get timestamp from/set timestamp to cache */
	private MapCache<T> cache;
	/** Cache key to use into MapCache */
	private String key;
	/** Flag to update cache in a background thread */
	private boolean updateInBackground;
		
	/**
	 * Default constructor
	 * @param comm StandardComunication object to test if server is up
	 * @param cache MapCache which to get data from
	 * @param key cache key in MapCache
	 */
	public CacheAction(StandardCommunication comm, MapCache<T> cache, String key){
		super(key);
		this.comm = comm;
		this.cache = cache;
		this.key = key;		
		updateInBackground = true;
	}

	@Override
	public DummyTimestampTO<T> execBeforeSynchronized() throws ModelException, InternalErrorException{
		try{
			// A hit here lets the caller skip the synchronized section entirely; a miss or expired
			// entry is reported as null.
			return getFromCache();
			
		}catch(InstanceNotFoundException infe){
			return null;
		}
	}


	@Override
	public boolean isValidResult(DummyTimestampTO<T> result) {
		// Null means the unsynchronized cache read missed, so the executor must go on to run
		// exec() under the lock.
		return result != null;
	}


	@Override
	public DummyTimestampTO<T> exec() {
		try{
			// The cache is read again inside the lock because another thread may have filled it
			// while this one waited.
			return getFromCache();
			
		}catch(InstanceNotFoundException infe){
			CacheProcessor<T> cacheProcessor = CacheProcessor.getInstance();
			// Only a missing or expired entry reaches the server path, which also handles stale
			// data and server failures.
			return cacheProcessor.getDataFromServer(comm, cache, key, updateInBackground, this);
		}
	}

	/**
	 * Executes caching data in a synchronized way
	 */
	public DummyTimestampTO<T> execute(){
		try{
			// Checked failures collapse to a null result, so callers must handle null as "no
			// data".
			return SynchronizedExecutor.exec(this);
		}catch(ModelException e){
			return null;
		}catch(InternalErrorException e){
			return null;
		}
	}

	/**
	 * Gets data from cache
	 * @return the data retrieved from cache
	 * @throws InstanceNotFoundException if cache has no data
	 */
	private DummyTimestampTO<T> getFromCache() throws InstanceNotFoundException{
		boolean isInCache = false;
		DummyTimestampTO<T> dummyTimestampTO = null;
		try{
			// Expired entries are treated the same as missing ones here; the stale data is only
			// reused by the processor.
			dummyTimestampTO = (DummyTimestampTO<T>) cache.get(key);
			isInCache = true;
			
		}catch(InstanceNotFoundException infe){
			isInCache = false;
		}catch(ExpiredDataTimestampException edte){
			isInCache = false;
		}
		if(isInCache){
			return dummyTimestampTO;
		}
		throw new InstanceNotFoundException(key, DummyTimestampTO.class.getName(), null);
	}
	
	/**
	 * Action to perform: executes the command and caches its result
	 * @return result of the command
	 * @throws MetadataConnectionErrorException
	 */
	public DummyTimestampTO<T> executeAction() throws MetadataConnectionErrorException{		
		DummyTimestampTO<T> result = doExecute();
		
		// Throws NullPointerException if doExecute returns null; subclasses must always return a
		// TO.
		if(cacheResult(result.getData())){
			cache.put(key, result);
		}
		
		return result;
	}

	/**
	 * This method decides about result is stored into the cache
	 * @param result result retrieved from metadata server
	 * @return true to store value into MapCache, false otherwise
	 */
	protected boolean cacheResult(T result) {
		// Default caches every result; subclasses override to keep, for example, empty answers out
		// of the cache.
		return true;
	}

	/**
	 * Real action to perform
	 * @return result of the command
	 * @throws MetadataConnectionErrorException
	 */
	public abstract DummyTimestampTO<T> doExecute() throws MetadataConnectionErrorException;
	/**
	 * Gets a default value if real result can not be retrieved
	 * @return object to set into result when the server fails
	 */
	public abstract T getDefaultValue();
	
}
