/* Stand-in for the EPG connector's client API, which can't be had: gives the facade delegate for a configuration. */
package com.interoud.epg.facade.delegate;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.connector.couchdbconnector.CouchdbConnectorConfiguration;
import com.interoud.epg.connector.couchdbconnector.EPGServer;
import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGChannelEventsTO;
import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds {@link EPGFacadeDelegate}s that read the {@link EPGServer} named by a configuration.
 */
public final class EPGFacadeDelegateFactory {

	private EPGFacadeDelegateFactory() {
	}

	/**
	 * A null configuration gives a delegate whose calls all fail with
	 * {@link InternalErrorException}.
	 */
	public static EPGFacadeDelegate getDelegate(CouchdbConnectorConfiguration configuration) {
		return new ServerFacadeDelegate(configuration);
	}

	/**
	 * Answers every call from the {@link EPGServer} of the configuration's host, port and database.
	 */
	private static class ServerFacadeDelegate implements EPGFacadeDelegate {

		private final CouchdbConnectorConfiguration configuration;

		ServerFacadeDelegate(CouchdbConnectorConfiguration configuration) {
			this.configuration = configuration;
		}

		private EPGServer getServer() throws InternalErrorException {
			if (configuration == null) {
				throw new InternalErrorException(new IllegalStateException("No EPG database configured"));
			}
			return EPGServer.getInstance(configuration.getHost(), configuration.getPort(),
					configuration.getDbName());
		}

		@Override
		public Collection<EPGChannelTO> findAllChannels() throws InternalErrorException {
			return getServer().findAllChannels();
		}

		@Override
		public Collection<EPGParentalRatingTO> findAllParentalRatings() throws InternalErrorException {
			return getServer().findAllParentalRatings();
		}

		@Override
		public List<EPGChannelEventsTO> findEventsByChannelId(List<EPGEventsRequest> requests)
				throws InternalErrorException {
			final EPGServer server = getServer();
			final List<EPGChannelEventsTO> result = new ArrayList<EPGChannelEventsTO>();
			for (EPGEventsRequest request : requests) {
				result.add(new EPGChannelEventsTO(request.getChannelId(), server.findEvents(request)));
			}
			return result;
		}

		@Override
		public EPGEventTO findEventDetails(String eventId)
				throws InstanceNotFoundException, InternalErrorException {
			return getServer().findEvent(eventId);
		}
	}
}
