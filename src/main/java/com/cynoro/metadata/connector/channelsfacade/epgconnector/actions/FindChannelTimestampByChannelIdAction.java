/*
 * Answers the channel-timestamp query for the EPG connector backend; execute returns the constant
 * 0 for every channel id and contacts no service.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindChannelTimestampByChannelIdAction 
{
    private String channelId;

    public FindChannelTimestampByChannelIdAction(String channelId) 
    {
        this.channelId = channelId;
    }

    public long execute() 
    	throws InstanceNotFoundException, InternalErrorException 
    {
        return 0;
    }
}
