/*
 * Fetches one channel by id from the shared EPG connector client and converts it to a facade
 * ChannelTO. Each execute call queries the client again, with no caching in this class.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindChannelByChannelIdAction 
{
    private String channelId;

    public FindChannelByChannelIdAction(String channelId) 
    {
        this.channelId = channelId;
    }

    public ChannelTO execute() 
    	throws InstanceNotFoundException, InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	// Nothing is caught, so a lookup failure from the client reaches the caller as thrown.
    	EPGChannelTO channelTO = epgConnectorCommunication.findChannelByChannelId(channelId);
        return Transforms.transform(channelTO);
    }
}
