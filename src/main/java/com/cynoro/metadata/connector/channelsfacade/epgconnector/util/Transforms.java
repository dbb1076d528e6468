/*
 * Converts EPG server transfer objects into the connector's own channel, event and schedule
 * objects. The schedule overload turns each event into a ProgramConfigurationDetailsTO, either for
 * every event or, when both schedule bounds are given, only for those overlapping the window via
 * getProgramConfigurationTOs. Each detail in turn embeds the EventTO built by the single-event
 * transform. Timing flags are computed against a caller-supplied reference time rather than the
 * clock, so the same input and refTime always give the same flags.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.util;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.event.to.EPGCategoryTO;
import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventParentalRatingTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleConfigurationTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.util.transform.WebString;
import com.cynoro.util.encrypter.StringEncrypter;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.lang.time.DateUtils;

public class Transforms {
    
    
    /*
     * Transform EPGEventTO to its equivalent EventTO
     * 
     */
    
    public static EventTO transform(EPGEventTO eventTO) throws InternalErrorException{
        
     
        // The single id fills both asset id fields, the name fills all four title variants and the
        // description fills all five summary variants, so the EventTO carries no distinct short or
        // long texts.
        String assetId = eventTO.getId();
        String bahamasAssetId = eventTO.getId();
        String title = eventTO.getName();
        String shortTitle = eventTO.getName();
        String largeTitle = eventTO.getName();
        String fullTitle = eventTO.getName();
        String summary = eventTO.getDescription();
        String shortSummary = eventTO.getDescription();
        String largeSummary = eventTO.getDescription();
        String fullSummary = eventTO.getDescription();
        String fullLongSummary = eventTO.getDescription();
        // Play time is unboxed into a long here, so the event must carry one; the schedule code
        // treats it as milliseconds added to the start.
        long runTime = eventTO.getPlayTime();
        Collection<String> assetCollectionIds = new ArrayList<String>();
        
        // A null category list leaves assetCollectionIds empty rather than null.
        if(eventTO.getCategoryTOs() != null){
        	
        	for(EPGCategoryTO categoryTO : eventTO.getCategoryTOs()){
        		
        		// Category names are used as asset collection ids
        		
        		assetCollectionIds.add(categoryTO.getName());
        	}
        }
        
        String artist = eventTO.getContributionsDisplay();
        String listing = eventTO.getListing();
        Integer seasonNumber = eventTO.getSessionNumber();
        Integer chapterNumber = eventTO.getChapterNumber();
        Integer numChapters = eventTO.getNumChapters();
        
        ImageAssetTO imageAssetTO = null;
        Collection<String> imageURLs=eventTO.getImageURLs();
        
        // Only the first image URL is used
        if(imageURLs != null && imageURLs.size() > 0){
        	
        	// The URL is passed twice as is and twice through StringEncrypter.encrypt; with no
        	// URLs imageAssetTO stays null.
        	String imageAssetURL=imageURLs.iterator().next();
        	imageAssetTO = new ImageAssetTO(imageAssetURL, imageAssetURL, StringEncrypter.encrypt(imageAssetURL) ,StringEncrypter.encrypt(imageAssetURL));
        }
        
        Collection<EventParentalRatingTO> parentalRatingTOs = new ArrayList<EventParentalRatingTO>();
        
        // Parental ratings are iterated without a null check, so the event must supply a
        // collection; each rating's name fills both fields of EventParentalRatingTO.
        for(EPGParentalRatingTO parentalRatingTO : eventTO.getParentalRatingTOs()){
        	
        	parentalRatingTOs.add(new EventParentalRatingTO(parentalRatingTO.getName(), parentalRatingTO.getName()));
        }
        
        
        return new EventTO(assetId, bahamasAssetId, title, shortTitle, largeTitle, fullTitle, summary, shortSummary, largeSummary, fullSummary, fullLongSummary, runTime, assetCollectionIds, artist, listing, seasonNumber, chapterNumber, numChapters, imageAssetTO, parentalRatingTOs);
    }
    
    /*
     * Transform EPGChannelTO to its equivalent ChannelTO
     * 
     */
    
    public static ChannelTO transform(EPGChannelTO channelTO) throws InternalErrorException{
        
        // Only id, name and image URL are mapped: the id fills both channelId and
        // bahamasChannelId, the name goes through WebString.transform, the image URL becomes
        // logoUrl, port is 0 and every other field is null.
        return new ChannelTO(channelTO.getId(), channelTO.getId(), null, WebString.transform(channelTO.getName()), null, null, null, 0, null, null, channelTO.getImageURL(), null, null, null);
    }
    
    public static ScheduleTO transform(Collection<EPGEventTO> eventTOs, EPGChannelTO channelTO, Calendar startSchedule, Calendar finishSchedule, long refTime) throws InternalErrorException{
        
        // now is built from refTime, so the today flag compares against the reference instant, not
        // the wall clock.
        Calendar now = CalendarUtils.getCalendar();
        now.setTimeInMillis(refTime);
        
        ScheduleConfigurationTO scheduleConfigurationTO = new ScheduleConfigurationTO(channelTO.getId(), false, true);
        
        Collection<ProgramConfigurationDetailsTO> programConfigurationTOs = new ArrayList<ProgramConfigurationDetailsTO>();
        
        if(startSchedule != null && finishSchedule != null){
            
            // Filtering keeps only events overlapping the window and stops early once past it.
            programConfigurationTOs = getProgramConfigurationTOs(eventTOs, startSchedule, finishSchedule, refTime);
            
        } else{ // startSchedule or finishSchedule is missing: include every event
            
            for(EPGEventTO eventTO: eventTOs){
                
                ProgramConfigurationDetailsTO programConfigurationDetailsTO;
                
                // Fresh Calendars are set from the event's millis, so the returned details do not
                // share the event's own start object.
                Calendar startTime = CalendarUtils.getCalendar();
                startTime.setTimeInMillis(eventTO.getStart().getTimeInMillis());
                
                Calendar finishTime = CalendarUtils.getCalendar();
                finishTime.setTimeInMillis(eventTO.getStart().getTimeInMillis() + eventTO.getPlayTime());
                
                // Both ends are inclusive: an event from 10:00 with play time 3,600,000 ms ends at
                // 11:00, and a refTime of exactly 11:00 makes it current but not past; one
                // millisecond later it is past and no longer current.
                boolean current = (refTime >= startTime.getTimeInMillis() && refTime <= finishTime.getTimeInMillis());
                
                boolean past = (finishTime.getTimeInMillis() < refTime);
                
                // isSameDay compares the calendar fields of both Calendars, so the result follows
                // their time zone.
                boolean today = DateUtils.isSameDay(startTime, now);
                
                programConfigurationDetailsTO = transform(eventTO, startTime, finishTime, current, past, today);
                
                if (programConfigurationDetailsTO!=null)
                {
                    programConfigurationTOs.add(programConfigurationDetailsTO); 
                }
            }
        }
        
        return new ScheduleTO(scheduleConfigurationTO, programConfigurationTOs);
    }
    
    public static ProgramConfigurationDetailsTO transform(EPGEventTO eventTO, Calendar startTime, Calendar finishTime, boolean current, boolean past, boolean today) throws InternalErrorException{
        
        // The event start is passed both as boxed millis and as the Calendar copy, and the full
        // EventTO is nested by calling the single-event transform.
        return new ProgramConfigurationDetailsTO(eventTO.getId(), null, new Long(eventTO.getStart().getTimeInMillis()), null, eventTO.getPlayTime(), startTime, finishTime, current, past, today, Transforms.transform(eventTO));
        
    }
    
    /**
     * Returns details for events overlapping the window, with the same current, past and today
     * flags as the unfiltered branch of the schedule transform.
     */
    private static Collection<ProgramConfigurationDetailsTO> getProgramConfigurationTOs(Collection<EPGEventTO> eventTOs, Calendar startSchedule, Calendar finishSchedule, long refTime) throws InternalErrorException{
        
        Calendar now = CalendarUtils.getCalendar();
        now.setTimeInMillis(refTime);
        
        Collection<ProgramConfigurationDetailsTO> result = new ArrayList<ProgramConfigurationDetailsTO>();
       
        // Run all eventTOs of a channel to know which they are between start and finish time
        
        for(EPGEventTO eventTO: eventTOs){
            
            ProgramConfigurationDetailsTO programConfigurationDetailsTO;
            
            Calendar startTime = CalendarUtils.getCalendar();
            startTime.setTimeInMillis(eventTO.getStart().getTimeInMillis());
            
            // finishTime is calculated from the start time and the play time
            
            Calendar finishTime = CalendarUtils.getCalendar();
            finishTime.setTimeInMillis(startTime.getTimeInMillis() + eventTO.getPlayTime());
            
            // insert in schedule only if it overlaps the range between startSchedule and finishSchedule
            
            if (startTime.getTimeInMillis() < finishSchedule.getTimeInMillis() && finishTime.getTimeInMillis() > startSchedule.getTimeInMillis()){
                
                // Overlap is strict at both ends: for a 12:00 to 14:00 window an event from 11:30
                // to 12:00 is skipped, one from 13:59 to 15:00 is kept, and one starting exactly
                // at 14:00 is skipped.
                boolean current = (refTime >= startTime.getTimeInMillis() && refTime <= finishTime.getTimeInMillis());
                boolean past = (finishTime.getTimeInMillis() < refTime);
                boolean today = DateUtils.isSameDay(startTime, now);
                
                programConfigurationDetailsTO = transform(eventTO, startTime, finishTime, current, past, today);
                if (programConfigurationDetailsTO!=null)
                {
                    result.add(programConfigurationDetailsTO);
                }
                
            } else{
                // Events are expected in start time order, so once an event starts after the finish
                // no later event can be included and the loop can be finished.
                if (startTime.getTimeInMillis() > finishSchedule.getTimeInMillis()){
                    // An event starting exactly at finishSchedule fails the overlap test but does
                    // not stop the loop; only a strictly later start does.
                    break;
                }
            }
            
        }
        
        // Empty input, or a window that no event overlaps, gives an empty collection, not null.
        return result;
        
    }
}
