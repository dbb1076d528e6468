/*
 * Fetches every EPG channel from the facade delegate as a cache action: the constructor hands the
 * communication object, cache and key to the CacheAction superclass, doExecute performs the remote
 * lookup and wraps the collection in a DummyTimestampTO, and getDefaultValue offers an empty list
 * as the fallback.
 */
package com.cynoro.metadata.connector.util.epgconnector.comm.actions;

import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.facade.delegate.EPGFacadeDelegate;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllChannelsAction extends CacheAction<Collection<EPGChannelTO>>
{
    private EPGFacadeDelegate epgFacadeDelegate;


    public FindAllChannelsAction(EPGConnectorCommunication epgConnectorCommunication, MapCache<Collection<EPGChannelTO>> cache, String key, EPGFacadeDelegate epgFacadeDelegate)
    {
        super(epgConnectorCommunication, cache, key);

        this.epgFacadeDelegate = epgFacadeDelegate;
    }


    public DummyTimestampTO<Collection<EPGChannelTO>> doExecute() throws MetadataConnectionErrorException
    {
        try
        {
            Collection<EPGChannelTO> channelTOs = epgFacadeDelegate.findAllChannels();

            return new DummyTimestampTO(channelTOs);
        }
        catch (InternalErrorException iee)
        {
            // Facade failures are rethrown as MetadataConnectionErrorException, the only checked
            // exception doExecute declares, with the original kept as cause.
            throw new MetadataConnectionErrorException(iee);
        }
    }


    public Collection<EPGChannelTO> getDefaultValue()
    {
        // A new list is built on each call, so no caller shares or changes another caller's
        // default.
        return new ArrayList<EPGChannelTO>();
    }

}
