/*
 * Builds the current-and-next listing for a batch of channels from events that the shared
 * EPGConnectorCache supplies. execute reads the clock and shifts it by offset to get the reference
 * time. It then scans each channel's event list once. An event spanning the reference time becomes
 * the current entry, and later-starting events fill the next list until maxNextEvents of them are
 * kept. Each channel the cache returned gets one ScheduleCurrentNextTO, keyed by channel id.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.event.to.EPGEventTO;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.EPGConnectorCache;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;

public class FindCurrentNextInformationChannelAction 
{
	private String key;
    private Collection<String> channelIds;
    private int maxNextEvents;
    private long offset;
    private List<Locale> locales;

    public FindCurrentNextInformationChannelAction(
    		String key,
            Collection<String> channelIds,
            int maxNextEvents,
            long offset,
            List<Locale> locales) 
    {
    	this.key = key;
        this.channelIds = channelIds;
        this.maxNextEvents = maxNextEvents;
        this.offset = offset;
        this.locales = locales;
    }

    public Map<String, ScheduleCurrentNextTO> execute() 
    	throws InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	EPGConnectorCache epgConnectorCache = EPGConnectorCache.getInstance();
    	Calendar now = CalendarUtils.getCalendar();
        // offset is in milliseconds, e.g. 3,600,000 makes the listing answer for one hour from
        // now. now itself stays unshifted and is used for the same-day test.
        long serverTime = now.getTimeInMillis() + offset;

        // The cache is handed the connector client and maxNextEvents. The key set of the map it
        // returns decides which channels appear in the result.
        Map<String, List<EPGEventTO>> epgEventsTOs = epgConnectorCache.getCurrentNextEPGEvents(channelIds, epgConnectorCommunication, maxNextEvents);
        
        Map<String, ScheduleCurrentNextTO> result = new HashMap<String, ScheduleCurrentNextTO>();
        
        for (String channelId : epgEventsTOs.keySet())
        {
        	// Stays null when no event spans the reference time, e.g. during a gap in the
        	// schedule.
        	ProgramConfigurationDetailsTO currentProgramConfigurationDetailsTO = null;
        	List<ProgramConfigurationDetailsTO> nextProgramConfigurationDetailsTOs = new ArrayList<ProgramConfigurationDetailsTO>();
        	
            for (EPGEventTO eventTO : epgEventsTOs.get(channelId))
            {
            	// The end is start plus play time, taken as milliseconds because it is added to
            	// getTimeInMillis().
            	long finishTime = eventTO.getStart().getTimeInMillis() + eventTO.getPlayTime();
                // Both bounds are inclusive. With A from 10:00 to 11:00, B from 11:00 to 12:00 and
                // a reference time of 11:00, both match, and whichever is scanned last stays
                // current.
                if (eventTO.getStart().getTimeInMillis() <= serverTime && 
                	finishTime >= serverTime)
                {
                	Calendar currentStartTime = CalendarUtils.getCalendar();
                    currentStartTime.setTimeInMillis(eventTO.getStart().getTimeInMillis());
                    Calendar currentFinishTime = CalendarUtils.getCalendar();
                    currentFinishTime.setTimeInMillis(finishTime);
                    boolean past = currentFinishTime.getTimeInMillis() < serverTime;
                    // today compares the event's start day with the unshifted clock, so with a
                    // large offset a current event can be flagged as not today.
                    boolean today = DateUtils.isSameDay(currentStartTime, now);
                    currentProgramConfigurationDetailsTO = Transforms.transform(
                            eventTO,
                            currentStartTime,
                            currentFinishTime,
                            true,
                            past,
                            today);
                }
                else if (eventTO.getStart().getTimeInMillis() > serverTime) 
                {
                	Calendar nextStartTime = CalendarUtils.getCalendar();
                    nextStartTime.setTimeInMillis(eventTO.getStart().getTimeInMillis());
                    Calendar nextFinishTime = CalendarUtils.getCalendar();
                    nextFinishTime.setTimeInMillis(finishTime);
                    boolean past = nextFinishTime.getTimeInMillis() < serverTime;
                    boolean today = DateUtils.isSameDay(nextStartTime, now);
                    
                    // The size test runs before adding, so the scan for this channel stops at the
                    // first future event beyond the limit. With maxNextEvents 0, the next list
                    // stays empty and the scan ends at the first future event.
                    if (nextProgramConfigurationDetailsTOs.size() >= maxNextEvents)
                    {
                    	// Resultado final
                        break;
                    }
                    else
                    {
                        nextProgramConfigurationDetailsTOs.add(
                            Transforms.transform(
                                    eventTO,
                                    nextStartTime,
                                    nextFinishTime,
                                    false,
                                    past,
                                    today));
                    }
                }
            }
            
            ScheduleCurrentNextTO scheduleCurrentNext = new ScheduleCurrentNextTO(
                    channelId,
                    currentProgramConfigurationDetailsTO,
                    nextProgramConfigurationDetailsTOs);
            
            result.put(channelId, scheduleCurrentNext);
        }
        
        return result;
    }
}
