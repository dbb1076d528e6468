/*
 * Answers the frame-URL query for the EPG connector backend; execute returns null for every
 * channel id, without any lookup.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindFrameURLAction 
{
    private String channelId;

    public FindFrameURLAction(String channelId) 
    {
        this.channelId = channelId;
    }

    public String execute() 
    	throws InstanceNotFoundException, InternalErrorException 
    {
        return null;
    }
}
