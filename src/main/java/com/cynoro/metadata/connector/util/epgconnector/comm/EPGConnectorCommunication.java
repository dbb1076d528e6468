package com.cynoro.metadata.connector.util.epgconnector.comm;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.connector.couchdbconnector.CouchdbConnectorConfiguration;
import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGChannelEventsTO;
import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.facade.delegate.EPGFacadeDelegate;
import com.interoud.epg.facade.delegate.EPGFacadeDelegateFactory;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.metadata.connector.util.common.comm.StandardCommunication;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.metadata.connector.util.epgconnector.comm.actions.FindAllChannelsAction;
import com.cynoro.metadata.connector.util.epgconnector.comm.actions.FindAllParentalRatingsAction;
import com.cynoro.metadata.connector.util.epgconnector.comm.tasks.FindEventDetailsTask;
import com.cynoro.metadata.connector.util.epgconnector.comm.tasks.FindScheduleByChannelIdTask;
import com.cynoro.metadata.connector.util.epgconnector.configuration.EPGConnectorCommunicationConfigurationTO;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.memcached.MemcachedClientManager;
import com.cynoro.util.sync.SynchronizedExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for handling connections to EPG storage.
 */

public class EPGConnectorCommunication extends StandardCommunication {

	/**
	 * Reference to Logger class.
	 */
	final Logger logger = LoggerFactory
			.getLogger(EPGConnectorCommunication.class);

	/**
	 * One key used in EPG metadata access
	 */
	public final String ONE_KEY = "ONE_KEY";

	/**
	 * Timeout value for the cache for the access to couchdbUpMap.
	 */
	private long CACHE_COUCHDB_UP_TIMEOUT = 5 * 60 * 1000;

	/**
	 * Collection {@link EPGChannelTO} cache.
	 */
	private MapCache<Collection<EPGChannelTO>> allChannelsMapOneKey;

	/**
	 * {@link EPGChannelTO} cache.
	 */
	private MapCache<EPGChannelTO> channelsMap;

	/**
	 * Collection {@link EPGParentalRatingTO} cache.
	 */
	private MapCache<Collection<EPGParentalRatingTO>> allParentalRatingsMapOneKey;

	/**
	 * CouchDB up cache.
	 */
	private MapCache<Boolean> couchdbUpMap;

	/**
	 * Last couchdb up value
	 */
	private boolean lastCouchdbUp;

	/**
	 * Instance to handle support layer access.
	 */
	private EPGFacadeDelegate epgFacadeDelegate;

	/**
	 * EPG configuration
	 */
	private CouchdbConnectorConfiguration couchdbConnectorConfiguration;

	/**
	 * Inner class used to avoid synchronization.
	 */
	private static class EPGConnectorCommunicationHolder {

		/**
		 * Singleton instance of the class.
		 */
		private static EPGConnectorCommunication INSTANCE = null;
	}

	static {
		// Forces initialization
		EPGConnectorCommunicationHolder.INSTANCE = new EPGConnectorCommunication();
	}

	/**
	 * Creates a new {@link EPGConnectorCommunication} instance.
	 */
	private EPGConnectorCommunication() {

		init();
	}

	/**
	 * Returns the singleton instance of the class.
	 * 
	 * @return the singleton instance of the class.
	 */
	public static EPGConnectorCommunication getInstance() {

		// A null instance, for example after setInstance(null), is rebuilt lazily here. The check
		// is not synchronized, so concurrent callers can each build an instance.
		if (EPGConnectorCommunicationHolder.INSTANCE == null) {
			EPGConnectorCommunicationHolder.INSTANCE = new EPGConnectorCommunication();
		}
		return EPGConnectorCommunicationHolder.INSTANCE;
	}

	/**
	 * Sets the singleton instance of the class.
	 * 
	 * @param newInstance
	 *            new instance of {@link EPGConnectorCommunication} to set
	 */
	public static void setInstance(final EPGConnectorCommunication newInstance) {

		// Replaces the shared instance for every caller of getInstance(). Passing null makes the
		// next getInstance() build a fresh instance.
		EPGConnectorCommunicationHolder.INSTANCE = newInstance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynoro.metadata.connector.util.common.comm.Communication#
	 * isUp()
	 */
	@Override
	public boolean isUp() {

		DummyTimestampTO<Boolean> dummyTimestampTO = null;
		boolean renewData = false;
		try {
			dummyTimestampTO = (DummyTimestampTO<Boolean>) couchdbUpMap
					.get(ONE_KEY);
			renewData = false;
		} catch (InstanceNotFoundException infe) {
			renewData = true;
		} catch (ExpiredDataTimestampException edte) {
			dummyTimestampTO = (DummyTimestampTO<Boolean>) edte.getData();
			renewData = true;
		}

		// A missing or expired status entry counts as up. Only a fresh entry written by
		// setUp(false) within the timeout can make this return false.
		if (renewData) {
			if (!lastCouchdbUp) {
				logger.info("CouchDB is up!");
			}
			lastCouchdbUp = true;
			return true;
		}
		if (dummyTimestampTO != null && dummyTimestampTO.getData() != null) {
			final boolean isUp = dummyTimestampTO.getData();
			if (!lastCouchdbUp && isUp) {
				logger.info("CouchDB is up!");
			} else {
				if (lastCouchdbUp && !isUp) {
					logger.warn("CouchDB is down!");
				}
			}
			lastCouchdbUp = isUp;
			return isUp;
		}
		if (!lastCouchdbUp) {
			logger.info("CouchDB is up!");
		}
		lastCouchdbUp = true;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynoro.metadata.connector.util.common.comm.Communication#
	 * setUp(boolean)
	 */
	@Override
	public void setUp(boolean couchdbUp) {

		if (couchdbUp && !lastCouchdbUp) {
			logger.info("CouchDB is up!");
		}
		// Writes the entry whenever the state is up or has just gone from up to down. A repeated
		// false while already down writes nothing, so the earlier "down" entry keeps its original
		// timestamp and still expires after CACHE_COUCHDB_UP_TIMEOUT.
		if (couchdbUp || (lastCouchdbUp && !couchdbUp)) {
			if (lastCouchdbUp && !couchdbUp) {
				logger.warn("CouchDB is down!");
			}
			final DummyTimestampTO<Boolean> dummyTimestampTO = new DummyTimestampTO<Boolean>(
					new Boolean(couchdbUp));
			couchdbUpMap.put(ONE_KEY, dummyTimestampTO);
		}
		lastCouchdbUp = couchdbUp;
	}

	/**
	 * Sets the current communication configuration used to connect with the
	 * support layer.
	 * 
	 * @param communicationConfigurationTO
	 *            a {@link EPGConnectorCommunicationConfigurationTO} object with
	 *            the communication configuration
	 */
	public void configure(
			final EPGConnectorCommunicationConfigurationTO communicationConfigurationTO) {

		couchdbConnectorConfiguration = new CouchdbConnectorConfiguration(
				communicationConfigurationTO.getHost(),
				communicationConfigurationTO.getPort(),
				communicationConfigurationTO.getDbName(),
				communicationConfigurationTO.getToken());
		// Dropping the delegate after the new configuration is stored makes getEPGFacadeDelegate()
		// build a new one from it on next use. The cleared caches also stop data from the old
		// database being served.
		epgFacadeDelegate = null;
		// Clears the channel and parental rating caches but not couchdbUpMap, so the last up or
		// down state outlives a reconfiguration.
		refresh();
	}

	/**
	 * Map caches initialization.
	 */
	private void init() {

		// The "all" caches hold a single entry under ONE_KEY, which is why their capacity is 1.
		allChannelsMapOneKey = new MapCache<Collection<EPGChannelTO>>(
				"EPGConnectorCommunication/allChannelsMapOneKey",
				1,
				Configuration.CACHE_TIME_CHANNELS,
				Configuration.CACHE_TYPE_EPG);
		channelsMap = new MapCache<EPGChannelTO>(
				"EPGConnectorCommunication/channelsMap",
				Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_CHANNELS,
				Configuration.CACHE_TYPE_EPG);
		allParentalRatingsMapOneKey = new MapCache<Collection<EPGParentalRatingTO>>(
				"EPGConnectorCommunication/allParentalRatingsMapOneKey",
				1,
				Configuration.CACHE_TIME_PARENTAL_RATINGS,
				Configuration.CACHE_TYPE_EPG);
		// couchdbUpMap holds a single entry under ONE_KEY. A "down" value is trusted for only 5 *
		// 60 * 1000 = 300000 ms (five minutes), after which isUp() reports up again.
		couchdbUpMap = new MapCache<Boolean>(
				"EPGConnectorCommunication/couchdbUpMap", 1,
				CACHE_COUCHDB_UP_TIMEOUT, Configuration.CACHE_TYPE_EPG);
		// Starts as down, so the first call that finds the service up logs "CouchDB is up!".
		lastCouchdbUp = false;
	}

	/**
	 * Gets the current {@link EPGFacadeDelegate} instance to manage the access
	 * to the support layer. If the {@link EPGFacadeDelegate} does not exist, is
	 * created and initialized with the current configuration.
	 * 
	 * @return the current {@link EPGFacadeDelegate} instance for support layer
	 *         access
	 */
	private EPGFacadeDelegate getEPGFacadeDelegate() {

		// Built lazily so that configure() can take effect before the first delegate is created.
		// Calling a finder before configure() passes a null configuration to the factory.
		if (epgFacadeDelegate == null) {
			epgFacadeDelegate = EPGFacadeDelegateFactory
					.getDelegate(couchdbConnectorConfiguration);
		}
		return epgFacadeDelegate;
	}

	/**
	 * Removes cache entries. The entries that would be cleaned up will be
	 * retrieved on next call to find
	 * 
	 */
	private void refresh() {

		allChannelsMapOneKey.clear();
		channelsMap.clear();
		allParentalRatingsMapOneKey.clear();
	}

	/**
	 * Find all {@link EPGChannelTO}'s.
	 * 
	 * @return The collection of {@link EPGChannelTO}'s available. Will return
	 *         an empty collection if no data could be recovered
	 */
	public Collection<EPGChannelTO> findAllChannels() {

		// Every full channel list is cached under the one shared key.
		final String key = ONE_KEY;
		final FindAllChannelsAction action = new FindAllChannelsAction(this,
				allChannelsMapOneKey, key, getEPGFacadeDelegate());
		final DummyTimestampTO<Collection<EPGChannelTO>> channelsTimestampTO = action
				.execute();
		// A null result from the action gives an empty list, never null.
		if (channelsTimestampTO != null) {
			return channelsTimestampTO.getData();
		}
		return new ArrayList<EPGChannelTO>();
	}

	/**
	 * Find a {@link EPGChannelTO} associated to the given id.
	 * 
	 * @param channelId
	 *            channel id to look for
	 * 
	 * @return a {@link EPGChannelTO} object
	 * 
	 * @throws InstanceNotFoundException
	 *             if no instance is found for the given id
	 */
	public EPGChannelTO findChannelByChannelId(final String channelId)
			throws InstanceNotFoundException {

		final Collection<EPGChannelTO> channelTOs = findAllChannels();
		for (EPGChannelTO channelTO : channelTOs) {
			// Linear scan over the cached channel list. channelTO.getId() must not be null, and
			// the first match wins if ids repeat.
			if (channelTO.getId().equals(channelId)) {
				return channelTO;
			}
		}

		throw new InstanceNotFoundException(channelId,
				EPGChannelTO.class.getName());
	}

	/**
	 * Method to find a schedule for one {@link EPGChannelTO} according to
	 * parametrized start date, end date and max results
	 * 
	 * @param epgEventsRequest
	 *            a {@link EPGEventsRequest} object filled with the request
	 *            parameters
	 * 
	 * @return the collection of {@link EPGEventTO} objects of the channel
	 * @throws InstanceNotFoundException
	 *             if no schedule is found for the requested channel id
	 */
	public Collection<EPGEventTO> findScheduleByChannelId(
			final EPGEventsRequest epgEventsRequest)
			throws InstanceNotFoundException {

		final List<EPGEventsRequest> epgEventsRequests = new ArrayList<EPGEventsRequest>();
		epgEventsRequests.add(epgEventsRequest);
		final Map<String, EPGChannelEventsTO> epgChannelEvents = findScheduleByChannelId(epgEventsRequests);
		// The result map is keyed by channel id. If it has no entry for the requested channel, the
		// caller gets InstanceNotFoundException instead of null.
		if (epgChannelEvents != null
				&& epgChannelEvents
						.containsKey(epgEventsRequest.getChannelId())) {

			return epgChannelEvents.get(epgEventsRequest.getChannelId())
					.getEpgEventTOs();
		}

		throw new InstanceNotFoundException(epgEventsRequest.getChannelId(),
				EPGEventTO.class.getName());
	}

	/**
	 * Method to find a schedule events list for one {@link EPGChannelTO}
	 * according to parametrized start date, end date and max results
	 * 
	 * @param epgEventsRequests
	 *            list of {@link EPGEventsRequest} filled with the request
	 *            parameters to obtaint the schedules
	 * 
	 * @return a {@link Map} with all the channels events found
	 */
	public Map<String, EPGChannelEventsTO> findScheduleByChannelId(
			final List<EPGEventsRequest> epgEventsRequests) {

		try {
			if (epgEventsRequests.size() > 0) {
				final MemcachedClientManager memcachedClient = MemcachedClientManager
						.getInstance();
				if (!memcachedClient.isConfigured()) {
					// A null key is passed when memcached is not configured, and the task is run
					// directly instead of through SynchronizedExecutor.
					final FindScheduleByChannelIdTask task = new FindScheduleByChannelIdTask(
							null, getEPGFacadeDelegate(), epgEventsRequests);
					return task.findScheduleByChannelId(epgEventsRequests);
				} else {
					// The key is a name-based UUID of the sorted request list, so the same set of
					// requests in any order maps to the same key. It keeps the key the same fixed
					// length however many requests are sent.
					final String key = UUID
							.nameUUIDFromBytes(
									getKeyForFindScheduleByChannelId(
											epgEventsRequests).getBytes())
							.toString();
					final FindScheduleByChannelIdTask task = new FindScheduleByChannelIdTask(
							key, getEPGFacadeDelegate(), epgEventsRequests);
					try {
						return SynchronizedExecutor
								.exec(task);
					} catch (Exception e) {
						// fall back to empty event lists when an error occurs
						// while recovering the data
					}
				}
			}
		} catch (InternalErrorException iee) {
			// fall back to empty event lists when an error occurs in
			// memcached call
		}

		// Fallback for an empty request list, a failed task or a memcached error. Every requested
		// channel id gets an empty event list, so callers never get a missing key from this path.
		Map<String, EPGChannelEventsTO> result = new HashMap<String, EPGChannelEventsTO>();
		for (EPGEventsRequest epgEventsRequest : epgEventsRequests) {
			result.put(epgEventsRequest.getChannelId(),
					new EPGChannelEventsTO(epgEventsRequest.getChannelId(),
							new ArrayList<EPGEventTO>()));
		}
		return result;
	}

	/**
	 * Method that retrieves the {@link EPGEventTO} object with the given
	 * unambiguous identifier
	 * 
	 * @param eventId
	 *            event id
	 * 
	 * @return a {@link EPGEventTO} object
	 * 
	 * @throws InternalErrorException
	 *             if errors occur during the execution
	 * @throws InstanceNotFoundException
	 *             if no instance is found for the given id
	 */
	public EPGEventTO findEventDetails(final String eventId)
			throws InternalErrorException, InstanceNotFoundException {

		final MemcachedClientManager memcachedClient = MemcachedClientManager
				.getInstance();
		if (memcachedClient.isConfigured()) {
			final String key = UUID.nameUUIDFromBytes(
					getKeyForFindEventDetails(eventId).getBytes()).toString();
			final FindEventDetailsTask task = new FindEventDetailsTask(key,
					getEPGFacadeDelegate(), eventId);
			try {
				return SynchronizedExecutor.exec(task);
			} catch (InstanceNotFoundException e) {
				throw e;
			} catch (Exception e) {
				throw new InternalErrorException(e);
			}
		} else {
			// Without memcached the delegate is called directly, with no key and no synchronized
			// execution.
			return getEPGFacadeDelegate().findEventDetails(eventId);
		}
	}

	/**
	 * Returns all configured {@link EPGParentalRatingTO} instances.
	 * 
	 * @return a collection with all {@link EPGParentalRatingTO} instances or
	 *         empty collection on error
	 */
	public Collection<EPGParentalRatingTO> findAllParentalRatings() {

		// Every full parental rating list is cached under the one shared key.
		final String key = ONE_KEY;
		final FindAllParentalRatingsAction action = new FindAllParentalRatingsAction(
				this, allParentalRatingsMapOneKey, key, getEPGFacadeDelegate());
		final DummyTimestampTO<Collection<EPGParentalRatingTO>> parentalRatingsTimestampTO = action
				.execute();
		if (parentalRatingsTimestampTO != null) {
			return parentalRatingsTimestampTO
					.getData();
		}
		return new ArrayList<EPGParentalRatingTO>();
	}

	/**
	 * Returns the memcached key used in
	 * {@link #findScheduleByChannelId(List)}.
	 * 
	 * @param epgEventsRequests
	 *            List of {@link EPGEventsRequest} to find
	 * 
	 * @return the memcached key used in
	 *         {@link #findScheduleByChannelId(List)}.
	 */
	private String getKeyForFindScheduleByChannelId(
			final List<EPGEventsRequest> epgEventsRequests) {

		// The sort works on a copy so the caller's list keeps its order. Sorting by channel id
		// makes the key independent of request order. Two requests for the same channel with
		// different parameters still sort in their given order, so their order can change the key.
		final List<EPGEventsRequest> sortedEpgEventsRequests = new ArrayList<EPGEventsRequest>(
				epgEventsRequests);
		Collections.sort(sortedEpgEventsRequests,
				new Comparator<EPGEventsRequest>() {

					@Override
					public int compare(final EPGEventsRequest e1,
							final EPGEventsRequest e2) {

						return e1.getChannelId().compareTo(e2.getChannelId());
					}
				});
		final StringBuffer sb = new StringBuffer();
		sb.append("EPGConnectorCommunication/findScheduleByChannelId:");
		for (EPGEventsRequest epgEventsRequest : sortedEpgEventsRequests) {
			// The key depends on EPGEventsRequest.toString(), so every request field that should
			// tell cached results apart has to appear in that string.
			sb.append(epgEventsRequest.toString());
			sb.append("|");
		}
		return sb.toString();
	}

	/**
	 * Returns the memcached key used in
	 * {@link #findEventDetails(String)}.
	 * 
	 * @param eventId
	 *            Event id to find
	 * 
	 * @return the memcached key used in
	 *         {@link #findEventDetails(String)}.
	 */
	private String getKeyForFindEventDetails(
			final String eventId) {

		final StringBuffer sb = new StringBuffer();
		sb.append("EPGConnectorCommunication/findEventDetails:");
		sb.append(eventId);
		return sb.toString();
	}
}
