/*
 * Gets a channel's timestamp as a cache action, falling back on the channel's schedule. doExecute
 * asks the channel facade for channelTimeStamp. When that throws NumberFormatException or
 * ExternalChannelException, it takes the start time of the first program configuration in the
 * stored schedule, or 0 when there is none. The long is boxed into a DummyTimestampTO, and a
 * ServerException becomes MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.channel.facade.ChannelFacade;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.exception.ExternalChannelException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

public class FindChannelTimestampAction extends CacheAction<Long> {

	private ChannelFacade channelFacade;
	/**
	 * Must be non-null whenever the facade call fails, because both fallback branches read its
	 * program configurations.
	 */
	private Schedule scheduleTO;
	private String channelId;

	public FindChannelTimestampAction(BaliCommunication baliCommunication, MapCache<Long> cache, String key,
			ChannelFacade channelFacade, Schedule scheduleTO, String channelId) {
		super(baliCommunication, cache, key);

		this.channelFacade = channelFacade;
		this.scheduleTO = scheduleTO;
		this.channelId = channelId;
	}

	@Override
	public DummyTimestampTO<Long> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Long> channelTimestampTimestampTO = null;

			// Zero also stands for a schedule with no programs, the same value getDefaultValue
			// returns.
			long channelTimestamp = 0;

			// Para scheduler externo hay que mirar el primer programa
			try {
				channelTimestamp = this.channelFacade.channelTimeStamp(this.channelId);
			} catch (NumberFormatException nfe) {
				// The first program is whatever the configurations' iterator yields first, so the
				// result follows that collection's order; a schedule whose iteration starts at
				// 1,000 gives 1,000.
				if (!this.scheduleTO.getProgramsConfigurations().isEmpty()) {
					channelTimestamp = this.scheduleTO.getProgramsConfigurations().iterator()
							.next().getStartTime();
				} else
					channelTimestamp = 0;
			} catch (ExternalChannelException e) {
				if (!this.scheduleTO.getProgramsConfigurations().isEmpty()) {
					channelTimestamp = this.scheduleTO.getProgramsConfigurations().iterator()
							.next().getStartTime();
				} else
					channelTimestamp = 0;
			}

			channelTimestampTimestampTO = new DummyTimestampTO<Long>(
					new Long(channelTimestamp));

			return channelTimestampTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public Long getDefaultValue() {
		return new Long(0);
	}

}
