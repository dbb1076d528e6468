package com.cynoro.metadata.connector.channelsfacade.epgconnector.util;

import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGChannelEventsTO;
import com.interoud.epg.event.to.EPGEventTO;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the current and next EPG events per channel id, and fetches the channels that are not
 * cached from the EPG server.
 */
public class EPGConnectorCache {

	// Attributes
	private MapCache<List<EPGEventTO>> currentNextEventsMap;

	// Eagerly create the singleton instance on class load
	static {
		EPGConnectorCacheHolder.INSTANCE = new EPGConnectorCache();
	}

	// Singleton object holder
	private static class EPGConnectorCacheHolder{

		private static EPGConnectorCache INSTANCE = null;
	}

	/**
	 * The static block has already created the instance when the class loads, so the null check
	 * only matters if INSTANCE is reset; the check is not synchronized.
	 */
	public static EPGConnectorCache getInstance(){

		if (EPGConnectorCacheHolder.INSTANCE==null){

			EPGConnectorCacheHolder.INSTANCE =  new EPGConnectorCache();

		}

		return EPGConnectorCacheHolder.INSTANCE;		
	}

	private  EPGConnectorCache(){

		init();
	}

	private void init(){

		currentNextEventsMap = new MapCache<List<EPGEventTO>>("EPGConnectorCommunication/currentNextEventsMap",Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_EPG_EVENTS,Configuration.CACHE_TYPE_EPG);

	}

	/**
	 * Returns events keyed by channel id; null ids are skipped. When minNextEvents exceeds
	 * maxEventsCache, the cache is neither read nor written, and every channel is fetched.
	 */
	public Map<String,List<EPGEventTO>> getCurrentNextEPGEvents(Collection<String> channelIds, EPGConnectorCommunication epgConnectorCommunication, int minNextEvents){
		
		
		int maxEventsCache = 5;

		List<EPGEventsRequest> epgEventsRequests = new ArrayList<EPGEventsRequest>();
		Map<String,List<EPGEventTO>> result = new HashMap<String,List<EPGEventTO>>();


		// Making a list of channels which are not cached
		Collection<String> notCachedChannelIds = new ArrayList<String>();

		if(minNextEvents <= maxEventsCache){
			
			for (String channelId : channelIds) {
	
				if(channelId != null){
					
					try{
					
						result.put(channelId, getFromCache(channelId));
					}
					catch (InstanceNotFoundException infe) {
	
						// It is not cached, add it to notCachedChannelIds list
						notCachedChannelIds.add(channelId);
					}
				}
			}
		
		}
		else{
			notCachedChannelIds.addAll(channelIds);
		}

		
		for (String channelId : notCachedChannelIds) {

			if(channelId != null){
				// Each request asks for twice the larger of maxEventsCache and minNextEvents from
				// offset 0, so 10 events while the cache is used.
				epgEventsRequests.add(new EPGEventsRequest(channelId, new Integer(0),new Integer(Math.max(maxEventsCache, minNextEvents)*2), null, null));
			}
		}

		// Get EPGEvents from an EPGServer.
		// Obtain a list of epgChannelEventsTOs for all channelIds requested.		
		Map<String,EPGChannelEventsTO> epgChannelEvents = epgConnectorCommunication.findScheduleByChannelId(epgEventsRequests);


		// Cache this EPGEvents for each request
		if(minNextEvents <= maxEventsCache){
			
			// Only results fetched with the cache enabled are stored, so fetches made for larger
			// minNextEvents never replace cached lists.
			updateCache(epgChannelEvents);
		}


		// Include this values inside this result map <ChannelId, List<EPGEventTO>>
		for(EPGChannelEventsTO epgChannelEventsTO : epgChannelEvents.values()){
			// Fetched entries overwrite any cached entry with the same channel id.
			result.put(epgChannelEventsTO.getId(), epgChannelEventsTO.getEpgEventTOs());
		}


		return result;
	}

	/**
	 * An expired entry is reported as InstanceNotFoundException, so callers treat it as a miss.
	 */
	public List<EPGEventTO> getFromCache(String channelId) throws InstanceNotFoundException{

		try{

			return currentNextEventsMap.get(channelId).getData();

		}catch(InstanceNotFoundException infe){

			throw infe;
		}catch(ExpiredDataTimestampException edte){

			throw new InstanceNotFoundException(channelId,List.class.getName());
		}

	}

	private void updateCache(Map<String, EPGChannelEventsTO> epgChannelEvents) {

		for(EPGChannelEventsTO epgChannelEventsTO : epgChannelEvents.values()){

			// Verify time
			if(cacheEvents(epgChannelEventsTO.getEpgEventTOs())){
				
				// Add this events in cache
				currentNextEventsMap.put(epgChannelEventsTO.getId(), new DummyTimestampTO<List<EPGEventTO>>(epgChannelEventsTO.getEpgEventTOs()));
			}
		}
	}

	/**
	 * Caches a list only if its summed play time exceeds the cache lifetime, so cached events
	 * still cover the time it is held; events with a null play time add 0. For example, with a
	 * lifetime of 600000 and two events of 300000 each, the total is 600000, which is not greater,
	 * so the list is not cached.
	 */
	private boolean cacheEvents(List<EPGEventTO> epgEventTOs) {

		long totalDuration = 0;

		for(EPGEventTO epgEventTO : epgEventTOs){

			if(epgEventTO.getPlayTime() != null){
				
				totalDuration += epgEventTO.getPlayTime();
			}
		}

		return totalDuration > Configuration.CACHE_TIME_EPG_EVENTS;
	}
}
