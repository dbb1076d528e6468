/*
 * Fetches channels from ChannelFacade.findBMXAntaresChannels and wraps the collection as this
 * action's result. When the filter flag is set, it first narrows them with
 * BaliCommunication.filterExternalChannels.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.channel.facade.ChannelFacade;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllChannelsAction extends CacheAction<Collection<Channel>>{

	private ChannelFacade channelFacade;
	/**
	 * Fixed at construction; false returns the facade's collection as is.
	 */
	private boolean filter;

	public FindAllChannelsAction(BaliCommunication baliCommunication, MapCache<Collection<Channel>> cache, String key, ChannelFacade channelFacade, boolean filter) {
		super(baliCommunication, cache, key);
		this.channelFacade = channelFacade;
		this.filter = filter;
	}

	@Override
	public DummyTimestampTO<Collection<Channel>> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Collection<Channel>> channelsTimestampTO = null;
			Collection<Channel> channelTOs = channelFacade.findBMXAntaresChannels();
			if(filter){
				// comm is inherited from CacheAction; the cast throws ClassCastException if it
				// holds another type.
				channelTOs = ((BaliCommunication)comm).filterExternalChannels(channelTOs);
			}
			
			channelsTimestampTO = new DummyTimestampTO<Collection<Channel>>(channelTOs);
			return channelsTimestampTO;
		}catch(ServerException se){
			// Only ServerException is translated here; runtime exceptions pass through.
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * A fresh empty list on each call.
	 */
	@Override
	public Collection<Channel> getDefaultValue() {
		return new ArrayList<Channel>();
	}
}
