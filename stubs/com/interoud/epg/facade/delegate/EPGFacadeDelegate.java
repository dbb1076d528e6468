/* Stand-in for the EPG connector's client API, which can't be had: the facade that reads an EPG database. */
package com.interoud.epg.facade.delegate;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGChannelEventsTO;
import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;
import java.util.List;

/**
 * Reads channels, events and parental ratings of one EPG database.
 */
public interface EPGFacadeDelegate {

	Collection<EPGChannelTO> findAllChannels() throws InternalErrorException;

	Collection<EPGParentalRatingTO> findAllParentalRatings() throws InternalErrorException;

	/**
	 * @return one {@link EPGChannelEventsTO} per request, in request order, whose id is the
	 *         request's channel id
	 */
	List<EPGChannelEventsTO> findEventsByChannelId(List<EPGEventsRequest> requests)
			throws InternalErrorException;

	EPGEventTO findEventDetails(String eventId)
			throws InstanceNotFoundException, InternalErrorException;
}
