/*
 * Builds a ScheduleTO for a channel between two calendar bounds. The schedule without advertising,
 * the channel and the channel timestamp are fetched from BaliGroupCommunication. The server time
 * is taken as the clock plus the offset, and everything is passed to one of two
 * Transforms.transform overloads.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.channelsfacade.bali.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeChannelTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FindScheduleByChannelIdAction {
	
	private String key;
	private String channelId;
	/**
	 * The start and finish calendars are kept as given, without copying, and passed on to
	 * Transforms.
	 */
	private Calendar startSchedule;
	private Calendar finishSchedule;
	private long offset;
    private List<Locale> locales;

	public FindScheduleByChannelIdAction(String key, String channelId,
			Calendar startSchedule, Calendar finishSchedule, long offset, List<Locale> locales) {
		super();
		this.key = key;
		this.channelId = channelId;
		this.startSchedule = startSchedule;
		this.finishSchedule = finishSchedule;
		this.offset = offset;
        this.locales = locales;
	}

	public ScheduleTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        // Unlike the current/next action, this uses the schedule variant without advertising.
        CompositeScheduleTO scheduleTO = baliCommunication.findScheduleWithoutAdverstisingByChannelId(channelId);
        CompositeChannelTO channelTO = baliCommunication.findChannelByChannelId(channelId);
        long channelTimestamp = baliCommunication.findChannelTimestamp(channelId);
        Calendar now = CalendarUtils.getCalendar();
        // Example: with a clock of 50,000 and an offset of 5,000, Transforms receives 55,000 as
        // the server time.
        long serverTime = now.getTimeInMillis() + offset;
        
        // A non-null key selects the overload that also receives the key. A null key falls back to
        // the overload without it, with all other arguments the same.
        if (key != null) {
        	return Transforms.transform(key, scheduleTO, channelTO, startSchedule, finishSchedule, channelTimestamp, serverTime, locales);
        } else {
        	return Transforms.transform(scheduleTO, channelTO, startSchedule, finishSchedule, channelTimestamp, serverTime, locales);
        }
    }

}
