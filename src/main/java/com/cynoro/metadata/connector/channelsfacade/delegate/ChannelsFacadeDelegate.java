/*
 * Defines the query contract for channel and EPG data: channel lookups, current-and-next listings,
 * schedules over a time window, single events, program configuration details, frame URLs and
 * parental ratings. ChannelsFacadeDelegateFactory hands out implementations and picks the Bali or
 * EPG-connector backend by the configured type. Each time-based query comes in a plain form and an
 * offset form, and in a single-channel form and a batch form that returns a map. The batch forms
 * declare only InternalErrorException, so a missing channel cannot surface from them as
 * InstanceNotFoundException.
 */
package com.cynoro.metadata.connector.channelsfacade.delegate;

import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface ChannelsFacadeDelegate
{
    public ChannelTO findChannelByChannelId(String channelId)
        throws InstanceNotFoundException, InternalErrorException;

    public Collection<ChannelTO> findAllChannels()
        throws InternalErrorException;

    public Collection<ChannelTO> findAllChannels(boolean includeAnalog)
        throws InternalErrorException;

    public Collection<ChannelTO> findOnAirChannels()
        throws InternalErrorException;

    public Collection<ChannelTO> findOnAirChannels(boolean includeAnalog)
        throws InternalErrorException;

    public ScheduleCurrentNextTO findCurrentNextInformationChannel(
            String channelId,
            int maxNextEvents,
            List<Locale> locales)
        throws InstanceNotFoundException, InternalErrorException;

    /**
     * The offset overloads take a shift in milliseconds. The shown current-next and schedule
     * actions add it to the current clock reading before deciding which events are current, next
     * or past.
     */
    public ScheduleCurrentNextTO findCurrentNextInformationChannel(
            String channelId,
            int maxNextEvents,
            long offset,
            List<Locale> locales)
        throws InstanceNotFoundException, InternalErrorException;

    /**
     * In the shown current-next action, the returned map is keyed by channel id and holds one
     * entry per channel the cache returned.
     */
    public Map<String, ScheduleCurrentNextTO> findCurrentNextInformationChannel(
            Collection<String> channelIds,
            int maxNextEvents,
            List<Locale> locales)
        throws InternalErrorException;

    public Map<String, ScheduleCurrentNextTO> findCurrentNextInformationChannel(
            Collection<String> channelIds,
            int maxNextEvents,
            long offset,
            List<Locale> locales)
        throws InternalErrorException;

    public ScheduleTO findScheduleByChannelId(
            ChannelEPGRequest channelEPGRequest,
            List<Locale> locales)
        throws InstanceNotFoundException, InternalErrorException;
    
    public ScheduleTO findScheduleByChannelId(
            ChannelEPGRequest channelEPGRequest,
            long offset,
            List<Locale> locales)
        throws InstanceNotFoundException, InternalErrorException;

    /**
     * In the shown schedule action, the map is keyed by each request's own id, not its channel id,
     * so two requests for one channel stay separate.
     */
    public Map<String, ScheduleTO> findScheduleByChannelId(
            Collection<ChannelEPGRequest> channelEPGRequests,
            List<Locale> locales)
        throws InternalErrorException;

    public Map<String, ScheduleTO> findScheduleByChannelId(
            Collection<ChannelEPGRequest> channelEPGRequests,
            long offset,
            List<Locale> locales)
        throws InternalErrorException;

    public long findChannelTimestampByChannelId(String channelId)
        throws InstanceNotFoundException, InternalErrorException;

    public EventTO findAssetByAssetId(
            String assetId,
            List<Locale> locales)
        throws InstanceNotFoundException, InternalErrorException;

    public ProgramConfigurationDetailsTO findProgramConfDetailsByAssetId(
            String assetId,
            List<Locale> locales,
            String channelId)
        throws InstanceNotFoundException, InternalErrorException;

    public String findFrameURL(String channelId)
        throws InstanceNotFoundException, InternalErrorException;

    /**
     * Returns the library's EPGParentalRatingTO directly instead of a facade TO.
     */
    public Collection<EPGParentalRatingTO> findAllParentalRatings()
        throws InternalErrorException;

}
