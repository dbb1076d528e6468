/*
 * Fetches schedules for a batch of channel requests in one connector call and returns one
 * ScheduleTO per request. A first pass turns each request with a non-empty channel id into an
 * EPGEventsRequest whose start is clamped by the request's availableEPGHours window. A second pass
 * walks the same requests in the same order, looks up each channel, and converts its events with
 * Transforms. Requests with an empty channel id, or whose channel lookup throws
 * InstanceNotFoundException, get an empty schedule marked by a ScheduleConfigurationTO.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.event.dao.EPGEventsRequest;
import com.interoud.epg.event.to.EPGChannelEventsTO;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleConfigurationTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.metadata.connector.util.epgconnector.util.EPGConnectorUtils;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;
import com.cynoro.util.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;

public class FindScheduleByChannelIdAction 
{
    private Collection<ChannelEPGRequest> channelEPGRequests;
    private long offset;
    private List<Locale> locales;

    public FindScheduleByChannelIdAction(
            Collection<ChannelEPGRequest> channelEPGRequests,
            long offset,
            List<Locale> locales) 
    {
        this.channelEPGRequests = channelEPGRequests;
        this.offset = offset;
        this.locales = locales;
    }

    public Map<String, ScheduleTO> execute() 
    	throws InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	Calendar now = CalendarUtils.getCalendar();
        // offset shifts the reference time in milliseconds. It moves both the lookback window and
        // the serverTime passed to Transforms.
        long serverTime = now.getTimeInMillis() + offset;

        List<EPGEventsRequest> epgEventsRequests = new ArrayList<EPGEventsRequest>();
        for (ChannelEPGRequest channelEPGRequest : channelEPGRequests)
        {
        	if (!StringUtils.emptyOrNull(channelEPGRequest.getChannelId()))
        	{
	        	Integer availableEPGHours = channelEPGRequest.getAvailableEPGHours();
	        	Calendar minStartDate = null;
	        	if (availableEPGHours != null)
	        	{
	        		minStartDate = CalendarUtils.getCalendar();
	        		// The window start is the reference time minus the hours, computed in long
	        		// arithmetic because MILLIS_PER_HOUR is a long. For example, 24 hours gives
	        		// serverTime minus 86,400,000 ms, and EPGConnectorUtils.round then adjusts the
	        		// result.
	        		minStartDate.setTimeInMillis(serverTime - (availableEPGHours * DateUtils.MILLIS_PER_HOUR));
	        		minStartDate = EPGConnectorUtils.round(minStartDate);
	        	}
	        	
	        	Calendar startDate = channelEPGRequest.getStartSchedule();
	        	// With no requested start, the window start is used; it is null when
	        	// availableEPGHours is also null.
	        	if (startDate == null)
	        	{
	        		startDate = minStartDate;
	        	}
	        	else
	        	{
	        		// A requested start earlier than the window start is moved up to it; a later
	        		// one is kept.
	        		if (minStartDate != null &&
	        			minStartDate.getTimeInMillis() > startDate.getTimeInMillis())
	        		{
	        			startDate = minStartDate;
	        		}
	        	}
	        	Calendar finishDate = channelEPGRequest.getFinishSchedule();
	            // Only the start is clamped; the finish is forwarded as requested, possibly null.
	            epgEventsRequests.add(new EPGEventsRequest(channelEPGRequest.getChannelId(), null, null, startDate, finishDate));
        	}
        }
        Map<String, EPGChannelEventsTO> epgChannelEvents = epgConnectorCommunication.findScheduleByChannelId(epgEventsRequests);        
        
        Map<String, ScheduleTO> result = new HashMap<String, ScheduleTO>();

        int i = 0;
        for (ChannelEPGRequest channelEPGRequest : channelEPGRequests)
        {
        	ScheduleTO scheduleTO = null;
        	if (!StringUtils.emptyOrNull(channelEPGRequest.getChannelId()))
        	{
	        	// Looked up by channel id, so two requests for one channel read the same fetched
	        	// events.
	        	EPGChannelEventsTO epgChannelEventsTO = epgChannelEvents.get(channelEPGRequest.getChannelId());
	        	try
	        	{
		    		EPGChannelTO channelTO = epgConnectorCommunication.findChannelByChannelId(channelEPGRequest.getChannelId());
		    		// Transforms receives the request's own start and finish, not the clamped
		    		// start that was sent to the connector.
		    		scheduleTO = Transforms.transform(
		    				epgChannelEventsTO.getEpgEventTOs(),
		    				channelTO,
		    				channelEPGRequest.getStartSchedule(),
		    				channelEPGRequest.getFinishSchedule(),
		    				serverTime);
	        	}
	        	catch (InstanceNotFoundException infe)
	        	{
	        		scheduleTO = new ScheduleTO(
			        		new ScheduleConfigurationTO(channelEPGRequest.getChannelId(), false, true), 
			        		new ArrayList<>());
	        	}
	        	i++;
        	}
        	else
        	{
        		scheduleTO = new ScheduleTO(
		        		new ScheduleConfigurationTO(channelEPGRequest.getChannelId(), false, true), 
		        		new ArrayList<>());
        		
        	}
            // Keyed by request id, so a later request whose id is already present replaces the
            // earlier entry.
            result.put(channelEPGRequest.getId(), scheduleTO);
        }

        return result;
    }
}
