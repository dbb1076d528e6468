/*
 * Fetches one event by asset id and converts it to a ProgramConfigurationDetailsTO that carries
 * its start, its finish and its current, past and today flags. The flags are judged against the
 * unshifted current time. Unlike the current-next action, this one takes no offset.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.event.to.EPGEventTO;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class FindProgramConfDetailsByAssetIdAction 
{
    private String assetId;
    private List<Locale> locales;
    private String channelId;

    public FindProgramConfDetailsByAssetIdAction(
            String assetId,
            List<Locale> locales,
            String channelId) 
    {
        this.assetId = assetId;
        this.locales = locales;
        this.channelId = channelId;
    }

    public ProgramConfigurationDetailsTO execute() 
    	throws InstanceNotFoundException, InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	Calendar now = CalendarUtils.getCalendar();
        long serverTime = now.getTimeInMillis();
        
        EPGEventTO eventTO = epgConnectorCommunication.findEventDetails(assetId);
        
        // New calendars from CalendarUtils are filled from the event's millis, so the TO never
        // shares the event's own start Calendar object.
        Calendar startTime = CalendarUtils.getCalendar();
        startTime.setTimeInMillis(eventTO.getStart().getTimeInMillis());
        Calendar finishTime = CalendarUtils.getCalendar();
        // The finish is start plus play time in milliseconds; e.g. a start of 20:00 with a play
        // time of 5,400,000 gives 21:30.
        finishTime.setTimeInMillis(eventTO.getStart().getTimeInMillis() + eventTO.getPlayTime());
        // Inclusive at both ends: at exactly 21:30 the event is still current and not yet past.
        boolean current = (startTime.getTimeInMillis() <= serverTime && 
        				   finishTime.getTimeInMillis() >= serverTime);
        boolean past = finishTime.getTimeInMillis() < serverTime;
        // Today is judged by the finish day, not the start, so an event crossing midnight counts
        // by its end date.
        boolean today = DateUtils.isSameDay(finishTime, now);
        
        return Transforms.transform(
        		eventTO, 
        		startTime,
        		finishTime,
        		current, 
        		past, 
        		today);
    }
}
