/*
 * Looks up a cached value for a CacheAction and falls back to the metadata server when the entry
 * is absent or expired. CacheAction.exec calls getDataFromServer on the shared instance, which
 * runs CacheAction.executeAction either inline or through a CacheThread. Server failures yield a
 * new DummyTimestampTO holding the old data or the action's default value, and a connection error
 * marks the StandardCommunication down.
 */
package com.cynoro.metadata.connector.util.common.cache;

import com.cynoro.metadata.connector.util.common.comm.StandardCommunication;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataNotFoundException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheProcessor<T> {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private static CacheProcessor<?> instance = null;
		
	private CacheProcessor() {

	}

	/**
	 * Lazily creates one untyped instance shared by every T; the unchecked cast holds because the
	 * class keeps no per-type state.
	 */
	@SuppressWarnings("rawtypes")
	public static <T> CacheProcessor<T> getInstance(){
		if(instance==null){
			instance = new CacheProcessor();
		}
		
		return (CacheProcessor<T>) instance;
	}

	/**
	 * Returns null when the key is missing and the server is marked down; an expired entry with
	 * the server down is returned as it is, stale data included.
	 */
	public DummyTimestampTO<T> getDataFromServer(StandardCommunication comm, MapCache<T> cache, String key, boolean updateInBackground, CacheAction<T> cacheAction) {
		boolean firstTime = false;
		boolean renewData = false;
		DummyTimestampTO<T> dummyTimestampTO = null;
		try{
			dummyTimestampTO = (DummyTimestampTO<T>) cache.get(key);
			firstTime = false;
			renewData = false;
		}catch(InstanceNotFoundException infe){
			firstTime = true;
			renewData = false;
		}catch(ExpiredDataTimestampException edte){
			dummyTimestampTO = (DummyTimestampTO<T>) edte.getData();
			firstTime = false;
			renewData = true;
		}

		if(firstTime && comm.isUp()){
			try{
				dummyTimestampTO = cacheAction.executeAction();
				
			}catch(MetadataNotFoundException mnfe){
				logger.warn("Getting exception trying to get data from metadata server: {}", mnfe);
				dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO!=null?dummyTimestampTO.getData():cacheAction.getDefaultValue());
				
			}catch(MetadataConnectionErrorException mcee){
				logger.warn("Getting exception trying to get data from metadata server: {}", mcee);
				comm.setUp(false);
				dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO!=null?dummyTimestampTO.getData():cacheAction.getDefaultValue());
				
			}catch(Exception e){
				logger.warn("Getting exception trying to get data from metadata server: {}", e);
				dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO!=null?dummyTimestampTO.getData():cacheAction.getDefaultValue());
				
			}
		}
		
		// Si el comando no está actualizado (en base a los timeStamps) realizamos un getData
		if((renewData) && (comm.isUp())){
			// Background mode hands back the expired data at once under a new wrapper, and
			// CacheThread refreshes the entry later; if cacheResult rejects the data, no thread
			// starts and the re-wrapped value is still returned.
			if(updateInBackground && dummyTimestampTO != null){
				// Actualizamos el timestamp
				dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO.getData());
				if(cacheAction.cacheResult(dummyTimestampTO.getData())){
					cache.put(key, dummyTimestampTO);
					
					// Lanzamos hilo de actualización
					CacheThread<T> ct = new CacheThread<T>(cacheAction);
					ct.start();
				}
				
			}else{
				// Without background mode, or with no old data, the caller waits for the server,
				// and errors fall back to the expired data when there is any.
				try{
					dummyTimestampTO = cacheAction.executeAction();
					
				}catch(MetadataNotFoundException mnfe){
					logger.warn("Getting exception trying to get data from metadata server: {}", mnfe);
					dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO!=null?dummyTimestampTO.getData():cacheAction.getDefaultValue());
					
				}catch(MetadataConnectionErrorException mcee){
					logger.warn("Getting exception trying to get data from metadata server: {}", mcee);
					comm.setUp(false);
					dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO!=null?dummyTimestampTO.getData():cacheAction.getDefaultValue());
					
				}catch(Exception e){
					logger.warn("Getting exception trying to get data from metadata server: {}", e);
					dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO!=null?dummyTimestampTO.getData():cacheAction.getDefaultValue());
					
				}
			}
		}

		return dummyTimestampTO;
	}

}
