/* Stand-in for the EPG connector's client API, which can't be had: an in-process EPG database that the facade delegate reads. */
package com.interoud.epg.connector.couchdbconnector;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An EPG database living in this process, one per host, port and database name. It holds
 * channels, the events of each channel and parental ratings. Objects are copied when they go in
 * and when they come out, as if they had crossed the network, so changing an answer does not
 * change the stored data.
 */
public class EPGServer {

	private static final Map<String, EPGServer> INSTANCES = new HashMap<String, EPGServer>();

	private final Map<String, EPGChannelTO> channels = new LinkedHashMap<String, EPGChannelTO>();
	private final Map<String, List<EPGEventTO>> events = new HashMap<String, List<EPGEventTO>>();
	private final List<EPGParentalRatingTO> parentalRatings = new ArrayList<EPGParentalRatingTO>();

	private EPGServer() {
	}

	/**
	 * Returns the database at the given host, port and name, creating an empty one the first time.
	 */
	public static synchronized EPGServer getInstance(String host, Integer port, String dbName) {
		final String key = host + ":" + port + "/" + dbName;
		EPGServer server = INSTANCES.get(key);
		if (server == null) {
			server = new EPGServer();
			INSTANCES.put(key, server);
		}
		return server;
	}

	/**
	 * Adds a channel; a channel with the same id is replaced.
	 */
	public synchronized void addChannel(EPGChannelTO channelTO) {
		channels.put(channelTO.getId(), copy(channelTO));
	}

	/**
	 * Adds an event to the schedule of a channel.
	 */
	public synchronized void addEvent(String channelId, EPGEventTO eventTO) {
		List<EPGEventTO> channelEvents = events.get(channelId);
		if (channelEvents == null) {
			channelEvents = new ArrayList<EPGEventTO>();
			events.put(channelId, channelEvents);
		}
		channelEvents.add(copy(eventTO));
	}

	public synchronized void addParentalRating(EPGParentalRatingTO parentalRatingTO) {
		parentalRatings.add(copy(parentalRatingTO));
	}

	/**
	 * Removes all channels, events and parental ratings.
	 */
	public synchronized void clear() {
		channels.clear();
		events.clear();
		parentalRatings.clear();
	}

	/**
	 * @return the channels in the order they were added
	 */
	public synchronized List<EPGChannelTO> findAllChannels() {
		final List<EPGChannelTO> result = new ArrayList<EPGChannelTO>();
		for (EPGChannelTO channelTO : channels.values()) {
			result.add(copy(channelTO));
		}
		return result;
	}

	/**
	 * @return the parental ratings in the order they were added
	 */
	public synchronized List<EPGParentalRatingTO> findAllParentalRatings() {
		final List<EPGParentalRatingTO> result = new ArrayList<EPGParentalRatingTO>();
		for (EPGParentalRatingTO parentalRatingTO : parentalRatings) {
			result.add(copy(parentalRatingTO));
		}
		return result;
	}

	/**
	 * Returns the events of the request's channel that overlap its window, sorted by start, then
	 * skips offset events and keeps at most maxResults. An event overlaps when it finishes after
	 * the start date and starts before the end date. Without both dates the window is "from now
	 * on", that is the current and the following events; with one date the missing bound is open.
	 * A null offset is 0 and a null maxResults is no limit. An unknown channel has no events.
	 */
	public synchronized List<EPGEventTO> findEvents(EPGEventsRequest request) {
		Long from = null;
		Long to = null;
		if (request.getStartDate() == null && request.getEndDate() == null) {
			from = System.currentTimeMillis();
		} else {
			if (request.getStartDate() != null) {
				from = request.getStartDate().getTimeInMillis();
			}
			if (request.getEndDate() != null) {
				to = request.getEndDate().getTimeInMillis();
			}
		}

		final List<EPGEventTO> found = new ArrayList<EPGEventTO>();
		final List<EPGEventTO> channelEvents = events.get(request.getChannelId());
		if (channelEvents != null) {
			for (EPGEventTO eventTO : channelEvents) {
				final long start = eventTO.getStart().getTimeInMillis();
				final long finish = start + (eventTO.getPlayTime() == null ? 0 : eventTO.getPlayTime());
				if ((from == null || finish > from) && (to == null || start < to)) {
					found.add(eventTO);
				}
			}
		}
		found.sort(Comparator.comparingLong((EPGEventTO e) -> e.getStart().getTimeInMillis()));

		final int first = request.getOffset() == null ? 0 : request.getOffset();
		final int last = request.getMaxResults() == null ? found.size()
				: Math.min(found.size(), first + request.getMaxResults());
		final List<EPGEventTO> result = new ArrayList<EPGEventTO>();
		for (int i = first; i < last; i++) {
			result.add(copy(found.get(i)));
		}
		return result;
	}

	/**
	 * Returns the event with the given id, whatever its channel.
	 * 
	 * @throws InstanceNotFoundException if no channel has an event with that id
	 */
	public synchronized EPGEventTO findEvent(String eventId) throws InstanceNotFoundException {
		for (List<EPGEventTO> channelEvents : events.values()) {
			for (EPGEventTO eventTO : channelEvents) {
				if (eventTO.getId() != null && eventTO.getId().equals(eventId)) {
					return copy(eventTO);
				}
			}
		}
		throw new InstanceNotFoundException(eventId, EPGEventTO.class.getName());
	}

	/**
	 * Deep copy through serialization.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T object) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
