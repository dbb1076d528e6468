/*
 * Fetches every channel from the shared EPG connector client, converts each one to a ChannelTO
 * with Transforms, and returns them in name order.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FindAllChannelsAction 
{
    public FindAllChannelsAction() 
    {
    }

    public Collection<ChannelTO> execute() 
    	throws InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	Collection<EPGChannelTO> channelTOs = epgConnectorCommunication.findAllChannels();
    	
    	List<ChannelTO> result = new ArrayList<ChannelTO>();
        // One ChannelTO is added per fetched channel, so entries the connector repeats are kept.
        for (EPGChannelTO channelTO : channelTOs)
        {
            result.add(Transforms.transform(channelTO));
        }

        // String.compareTo orders uppercase before lowercase, e.g. "Zeta" before "alpha".
        // Collections.sort is stable, so equal names keep connector order.
        Collections.sort(result, 
        		new Comparator<ChannelTO>() 
	        	{
			        public int compare(ChannelTO c1, ChannelTO c2)
			        {
			        	return c1.getName().compareTo(c2.getName());
			        }
	        	}
		);
    	
        return result;
    }
}
