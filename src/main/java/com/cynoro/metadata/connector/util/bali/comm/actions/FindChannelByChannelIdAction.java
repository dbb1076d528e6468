/*
 * Loads one channel by its id through the channel facade as a cache action. doExecute wraps the
 * channel it finds in a DummyTimestampTO. When the facade throws InstanceNotFoundException, the
 * wrapper holds null instead, and a ServerException is rethrown as
 * MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.channel.facade.ChannelFacade;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

public class FindChannelByChannelIdAction extends CacheAction<Channel> {

	private ChannelFacade channelFacade;
	private String channelId;

	public FindChannelByChannelIdAction(BaliCommunication baliCommunication,
			MapCache<Channel> cache, String key,
			ChannelFacade channelFacade, String channelId) {
		super(baliCommunication, cache, key);

		this.channelFacade = channelFacade;
		this.channelId = channelId;
	}

	@Override
	public DummyTimestampTO<Channel> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Channel> channelTimestampTO = null;

			// A missing channel is a normal outcome here, so its null stays distinct from a
			// connection error, which the outer catch converts.
			try {
				Channel channelTO = channelFacade
						.findChannel(this.channelId);

				channelTimestampTO = new DummyTimestampTO<Channel>(channelTO);
			} catch (InstanceNotFoundException infe) {
				channelTimestampTO = new DummyTimestampTO<Channel>(null);
			}

			return channelTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public Channel getDefaultValue() {
		// Matches the value wrapped for a channel that is not found.
		return null;
	}

}
