/*
 * Loads a channel's schedule as a cache action. doExecute calls loadSchedule for channelId,
 * replaces the schedule's program configurations with the result of BaliUtils.processPrograms, and
 * wraps the schedule in a DummyTimestampTO. InstanceNotFoundException yields a wrapped null, and
 * ServerException is rethrown as MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.channel.facade.ChannelFacade;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.bali.comm.util.BaliUtils;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

public class FindScheduleByChannelIdAction extends CacheAction<Schedule> {

	private ChannelFacade channelFacade;
	private String channelId;

	public FindScheduleByChannelIdAction(BaliCommunication baliCommunication, MapCache<Schedule> cache,
			String key, ChannelFacade channelFacade, String channelId) {
		super(baliCommunication, cache, key);

		this.channelFacade = channelFacade;
		this.channelId = channelId;
	}

	@Override
	public DummyTimestampTO<Schedule> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Schedule> scheduleTimestampTO = null;

			try {
				Schedule scheduleTO = channelFacade
						.loadSchedule(this.channelId);

				// The schedule from the facade is changed in place before wrapping, so callers
				// receive the processed programs, not the raw list.
				scheduleTO.setProgramsConfigurations(BaliUtils
						.processPrograms(scheduleTO.getProgramsConfigurations()));

				scheduleTimestampTO = new DummyTimestampTO<Schedule>(
						scheduleTO);
			} catch (InstanceNotFoundException infe) {
				// Null, matching getDefaultValue, so an unknown channel and the default look alike
				// to a caller.
				scheduleTimestampTO = new DummyTimestampTO<Schedule>(null);
			}

			return scheduleTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public Schedule getDefaultValue() {
		return null;
	}

}
