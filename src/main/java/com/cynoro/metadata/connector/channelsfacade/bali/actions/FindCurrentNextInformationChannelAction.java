/*
 * Works out which program of a channel's schedule is on now and which come next, by placing
 * programs back to back from the channel timestamp. execute fetches the schedule and the
 * timestamp, then walks the program list while adding each play time to a running start. Each
 * program that matches is passed to toProgramConfigurationDetailsTO, which also loads its asset
 * through the channels facade delegate. For a looping schedule the iterator restarts at the end of
 * the list, so the walk stops only at a future program found after the next list is already full.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateFactory;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeProgramConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleTO;
import com.cynoro.metadata.connector.util.configuration.Constants;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class FindCurrentNextInformationChannelAction {

	private String key;
	private String channelId;
	/**
	 * Upper bound on the number of following programs collected. A value of zero or less collects
	 * none and stops the walk at the first program that starts after the server time.
	 */
	private int maxNextEvents;
	/**
	 * Milliseconds added to the clock to give the time compared against program windows. It does
	 * not shift the now used for the past and today flags.
	 */
	private long offset;
	private List<Locale> locales;

	public FindCurrentNextInformationChannelAction(String key,
			String channelId, int maxNextEvents, long offset, List<Locale> locales) {
		this.key = key;
		this.channelId = channelId;
		this.maxNextEvents = maxNextEvents;
		this.offset = offset;
		this.locales = locales;
	}

	public ScheduleCurrentNextTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        Calendar now = CalendarUtils.getCalendar();
        CompositeScheduleTO scheduleTO = baliCommunication.findScheduleByChannelId(channelId);
        long channelTimestamp = baliCommunication.findChannelTimestamp(channelId);
        // Example: with a clock of 10,000 and an offset of -2,000, programs are matched against
        // 8,000.
        long serverTime = now.getTimeInMillis() + offset;
        
        // Running start of the program being examined. The first program starts at the channel
        // timestamp, and each following one starts where the previous one finished.
        long tmpTime = channelTimestamp;
        ProgramConfigurationDetailsTO currentProgramConfigurationDetailsTO = null;
        List<ProgramConfigurationDetailsTO> nextProgramConfigurationDetailsTOs = new ArrayList<ProgramConfigurationDetailsTO>();
        for (Iterator<CompositeProgramConfigurationTO> it = scheduleTO.getProgramConfigurationTOs().iterator(); it.hasNext();) {
        	CompositeProgramConfigurationTO programConfigurationTO = it.next();

        	long playTime = programConfigurationTO.getPlayTime();
            // Programs without a play time last one hour
            if (playTime == 0L) {
                playTime = DateUtils.MILLIS_PER_HOUR;
            }
            // The finish uses the adjusted play time, so a program with zero play time spans one
            // hour here. The details object still receives the raw getPlayTime value.
            long finishTime = tmpTime + playTime;
        	// The window is inclusive at both ends. At a boundary both neighbouring programs
        	// match, and the later one overwrites current. Example: timestamp 0, play times 1000
        	// and 2000, server time 1000: [0,1000] matches first, then [1000,3000] becomes
        	// current. Programs that end before the server time match neither branch and are
        	// skipped.
        	if (tmpTime <= serverTime && serverTime <= finishTime) {
        		currentProgramConfigurationDetailsTO = toProgramConfigurationDetailsTO(programConfigurationTO, tmpTime, finishTime, true, now);
        	} else if (tmpTime > serverTime) {
        		// The size check comes before the add, so the list never holds more than
        		// maxNextEvents entries. The break fires only on a program that would otherwise
        		// have been added.
        		if (nextProgramConfigurationDetailsTOs.size() >= maxNextEvents) {
        			break;
        		}
        		nextProgramConfigurationDetailsTOs.add(toProgramConfigurationDetailsTO(programConfigurationTO, tmpTime, finishTime, false, now));
        	}

        	// Advancing by the adjusted play time keeps the next program's start equal to this
        	// one's finish.
        	tmpTime += playTime;
            // Looping schedules start over from the first program
            if (!it.hasNext() && scheduleTO.getScheduleConfigurationTO().isLoop()) {
                it = scheduleTO.getProgramConfigurationTOs().iterator();
            }
        }

        return new ScheduleCurrentNextTO(channelId, currentProgramConfigurationDetailsTO, nextProgramConfigurationDetailsTOs);
    }
    
    /**
     * Builds the details for one program from its computed start and finish. The delegate is
     * looked up again on every call. A missing asset leaves assetTO null instead of failing, while
     * an InternalErrorException propagates.
     */
    private ProgramConfigurationDetailsTO toProgramConfigurationDetailsTO(CompositeProgramConfigurationTO programConfigurationTO, long startTime, long finishTime, boolean current, Calendar now) throws InternalErrorException {
    	String dataSourceName = Constants.getDataSourceName(key);
        ChannelsFacadeDelegate channelsFacadeDelegate = ChannelsFacadeDelegateFactory
                .getDelegate(dataSourceName, key);
        Calendar currentStartTime = CalendarUtils.getCalendar();
        currentStartTime.setTimeInMillis(startTime);
        Calendar currentFinishTime = CalendarUtils.getCalendar();
        currentFinishTime.setTimeInMillis(finishTime);

        //Populate the asset from repository
        EventTO assetTO = null;
        try {
            assetTO = channelsFacadeDelegate.findAssetByAssetId(programConfigurationTO.getAssetId(), locales);
        } catch (InstanceNotFoundException infe) {
            assetTO = null;
        }

        // past and today are measured against the unshifted now, while current was decided against
        // serverTime. With a nonzero offset these flags are therefore based on a different
        // instant.
        boolean past = currentFinishTime.getTimeInMillis() < now.getTimeInMillis();
        boolean today = DateUtils.isSameDay(currentStartTime, now);
        return new ProgramConfigurationDetailsTO(programConfigurationTO.getAssetId(), programConfigurationTO.getSamoaProgram(),
                programConfigurationTO.getStartTime(), programConfigurationTO.getOffset(),
                programConfigurationTO.getPlayTime(), currentStartTime, currentFinishTime,
                current, past, today, assetTO);
    }

}
