/*
 * Loads one EPG event's details through a memcached read-through under the task's key.
 * execBeforeSynchronized and exec both read the EPG cache via getValueFromCache. Only when exec
 * finds no entry does it ask the facade delegate and store the answer with the EPG expiry time.
 * isValidResult treats any non-null event as usable, and exec applies it to its second cache read.
 */
package com.cynoro.metadata.connector.util.epgconnector.comm.tasks;

import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.facade.delegate.EPGFacadeDelegate;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.memcached.MemcachedClientManager;
import com.cynoro.util.sync.SynchronizedTask;

public class FindEventDetailsTask extends SynchronizedTask<EPGEventTO>
{
    private EPGFacadeDelegate  epgFacadeDelegate;
    private String             eventId;


    public FindEventDetailsTask(String key, EPGFacadeDelegate epgFacadeDelegate, String eventId)
    {
        super(key);

        this.epgFacadeDelegate = epgFacadeDelegate;
        this.eventId = eventId;
    }


    public EPGEventTO execBeforeSynchronized() throws InternalErrorException
    {
        return getValueFromCache();
    }

    
    public boolean isValidResult(EPGEventTO result)
    {
        return result != null;
    }


    public EPGEventTO exec() throws InstanceNotFoundException, InternalErrorException
    {
        // Try to get the data from the cache once again (another thread may have put data)
        EPGEventTO cacheItems = getValueFromCache();

        if (isValidResult(cacheItems))
        {
            return cacheItems;
        }

        MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
        String key = getKey();

        // This is reached only on a cache miss; an InstanceNotFoundException or
        // InternalErrorException from the facade propagates before anything is written to the
        // cache.
        EPGEventTO result = epgFacadeDelegate.findEventDetails(eventId);

        memcachedClient.put(key, result, Configuration.MEMCACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);

        return result;
    }


    private EPGEventTO getValueFromCache()
    {
        MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
        String key = getKey();

        // The key comes from the superclass, so this read and the put in exec address the same
        // entry.
        return (EPGEventTO) memcachedClient.get(key, Configuration.CACHE_TYPE_EPG);
    }
    
}
