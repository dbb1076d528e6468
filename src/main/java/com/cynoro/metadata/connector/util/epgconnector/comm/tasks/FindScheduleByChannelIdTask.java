/*
 * Loads EPG schedules for a list of channel requests through a memcached read-through under the
 * task's key. execBeforeSynchronized and exec both read the EPG cache, and on a miss exec calls
 * findScheduleByChannelId and stores its map with the EPG expiry time. findScheduleByChannelId
 * asks the facade for events per channel and rebuilds each channel's entry with its events cleaned
 * up by EPGConnectorUtils.processPrograms.
 */
package com.cynoro.metadata.connector.util.epgconnector.comm.tasks;

import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGChannelEventsTO;
import com.interoud.epg.facade.delegate.EPGFacadeDelegate;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.metadata.connector.util.epgconnector.util.EPGConnectorUtils;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.memcached.MemcachedClientManager;
import com.cynoro.util.sync.SynchronizedTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindScheduleByChannelIdTask extends SynchronizedTask<Map<String, EPGChannelEventsTO>>
{
    private EPGFacadeDelegate     epgFacadeDelegate;
    private List<EPGEventsRequest> epgEventsRequests;


    public FindScheduleByChannelIdTask(String key, EPGFacadeDelegate epgFacadeDelegate, List<EPGEventsRequest> epgEventsRequests)
    {
        super(key);

        this.epgFacadeDelegate = epgFacadeDelegate;
        this.epgEventsRequests = epgEventsRequests;
    }


    public Map<String, EPGChannelEventsTO> execBeforeSynchronized() throws InternalErrorException
    {
        return getValueFromCache();
    }


    public boolean isValidResult(Map<String, EPGChannelEventsTO> result)
    {
        return result != null;
    }


    public Map<String, EPGChannelEventsTO> exec() throws InternalErrorException
    {
        // Try to get the data from the cache once again (another thread may have put data)
        Map<String, EPGChannelEventsTO> cacheItems = getValueFromCache();

        // This is the same non-null test as isValidResult; an empty map is non-null and so counts
        // as a cache hit.
        if (cacheItems != null)
        {
            return cacheItems;
        }

        MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
        String key = getKey();

        Map<String, EPGChannelEventsTO> result = findScheduleByChannelId(epgEventsRequests);

        memcachedClient.put(key, result, Configuration.MEMCACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);

        return result;

    }
    

    public Map<String, EPGChannelEventsTO> findScheduleByChannelId(List<EPGEventsRequest> epgEventsRequests) throws InternalErrorException
    {
        // Each returned entry is keyed by its channel id, and if two share an id the later one
        // replaces the earlier in the HashMap. An empty list from the facade yields an empty map,
        // which exec still caches.
        List<EPGChannelEventsTO> epgChannelEventsTOs = epgFacadeDelegate.findEventsByChannelId(epgEventsRequests);
        Map<String, EPGChannelEventsTO> result = new HashMap<String, EPGChannelEventsTO>();

        for (EPGChannelEventsTO epgChannelEventsTO : epgChannelEventsTOs)
        {
            // processPrograms copies the event list, sorts it by start time and shortens, on the
            // event objects themselves, any event that runs past the next one's start: an event at
            // 10:00 with play time 3600000 ms followed by one at 10:30 is cut to 1800000 ms.
            result.put(epgChannelEventsTO.getId(), new EPGChannelEventsTO(epgChannelEventsTO.getId(), EPGConnectorUtils.processPrograms(epgChannelEventsTO.getEpgEventTOs())));
        }

        return result;
    }


    private Map<String, EPGChannelEventsTO> getValueFromCache()
    {
        MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
        String key = getKey();

        return (Map<String, EPGChannelEventsTO>) memcachedClient.get(key, Configuration.CACHE_TYPE_EPG);
    }
    
}
