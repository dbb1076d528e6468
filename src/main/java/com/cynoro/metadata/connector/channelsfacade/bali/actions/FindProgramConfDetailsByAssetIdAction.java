/*
 * Returns the details of the first program in a channel's schedule whose asset id equals the
 * requested one, with its start and finish calendars, status flags and asset. Here times come from
 * each program's own start time, not from a running sum from the channel timestamp, and no offset
 * is added to the clock. A single pass is made, so loop settings are ignored and later entries for
 * the same asset are never reached. If nothing matches, InstanceNotFoundException is thrown
 * carrying the asset id.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateFactory;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeProgramConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleTO;
import com.cynoro.metadata.connector.util.configuration.Constants;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class FindProgramConfDetailsByAssetIdAction {

    private String key;
    private String assetId;
    private List<Locale> locales;
    private String channelId;

    public FindProgramConfDetailsByAssetIdAction(String key, String assetId, List<Locale> locales, String channelId) {
        this.key = key;
        this.assetId = assetId;
        this.locales = locales;
        this.channelId = channelId;
    }

    public ProgramConfigurationDetailsTO execute() throws InstanceNotFoundException, InternalErrorException {
        // Resolved once before the loop but used only when a match is found.
        String dataSourceName = Constants.getDataSourceName(key);
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        CompositeScheduleTO scheduleTO = baliCommunication.findScheduleByChannelId(channelId);
        Calendar now = CalendarUtils.getCalendar();
        long serverTime = now.getTimeInMillis();
        for (Iterator<CompositeProgramConfigurationTO> it =
                scheduleTO.getProgramConfigurationTOs().iterator(); it.hasNext();) {
            CompositeProgramConfigurationTO programConfigurationTO = it.next();

            //Populate dates
            if (programConfigurationTO.getAssetId() != null
                    && programConfigurationTO.getAssetId().equals(assetId) ) {
                // There is no one-hour default for a zero play time here. Example: start 1000,
                // play time 0 gives finish 1000, a window that is current only when the server
                // time is exactly 1000.
                long finishTime =
                        programConfigurationTO.getStartTime()
                                + programConfigurationTO.getPlayTime();

                ChannelsFacadeDelegate channelsFacadeDelegate =
                        ChannelsFacadeDelegateFactory.getDelegate(dataSourceName, key);
                Calendar currentStartTime = CalendarUtils.getCalendar();
                currentStartTime.setTimeInMillis(programConfigurationTO.getStartTime());
                Calendar currentFinishTime = CalendarUtils.getCalendar();
                currentFinishTime.setTimeInMillis(finishTime);

                // Populate the asset from repository
                EventTO assetTO = null;
                // A missing asset leaves the asset null in the result instead of failing the
                // lookup.
                try {
                    assetTO = channelsFacadeDelegate.findAssetByAssetId(programConfigurationTO.getAssetId(), locales);
                } catch (InstanceNotFoundException infe) {
                    assetTO = null;
                }

                // Both ends are inclusive. Because serverTime equals now here, current and past
                // (finish strictly before now) never both hold, and a program that has not started
                // yet is neither.
                boolean current =
                        (currentStartTime.getTimeInMillis() <= serverTime)
                                && (currentFinishTime.getTimeInMillis() >= serverTime);
                boolean past = currentFinishTime.getTimeInMillis() < now.getTimeInMillis();
                boolean today = DateUtils.isSameDay(currentStartTime, now);
                return new ProgramConfigurationDetailsTO(programConfigurationTO.getAssetId(),
                        programConfigurationTO.getSamoaProgram(),
                        programConfigurationTO.getStartTime(),
                        programConfigurationTO.getOffset(),
                        programConfigurationTO.getPlayTime(),
                        currentStartTime, currentFinishTime,
                        current, past, today,
                        assetTO);

            }
        }
        // Reached for an empty program list or when no entry carries the requested asset id.
        throw new InstanceNotFoundException(assetId, ProgramConfigurationDetailsTO.class.getName());
    }
}
