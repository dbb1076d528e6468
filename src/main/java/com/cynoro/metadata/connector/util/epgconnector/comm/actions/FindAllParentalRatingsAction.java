/*
 * Fetches every parental rating from the EPG facade delegate as a cache action, taking the same
 * path as the channel action: the superclass receives the communication object, cache and key,
 * doExecute performs the lookup and wraps the result in a DummyTimestampTO, and getDefaultValue
 * offers an empty list as the fallback.
 */
package com.cynoro.metadata.connector.util.epgconnector.comm.actions;

import com.interoud.epg.facade.delegate.EPGFacadeDelegate;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllParentalRatingsAction extends CacheAction<Collection<EPGParentalRatingTO>>
{
    private EPGFacadeDelegate epgFacadeDelegate;


    public FindAllParentalRatingsAction(EPGConnectorCommunication epgConnectorCommunication, MapCache<Collection<EPGParentalRatingTO>> cache, String key, EPGFacadeDelegate epgFacadeDelegate)
    {
        super(epgConnectorCommunication, cache, key);

        this.epgFacadeDelegate = epgFacadeDelegate;
    }


    public DummyTimestampTO<Collection<EPGParentalRatingTO>> doExecute() throws MetadataConnectionErrorException
    {
        try
        {
            Collection<EPGParentalRatingTO> parentalRatingTOs = epgFacadeDelegate.findAllParentalRatings();

            return new DummyTimestampTO(parentalRatingTOs);
        }
        catch (InternalErrorException iee)
        {
            // The facade's InternalErrorException is wrapped, so callers see only
            // MetadataConnectionErrorException, with the original kept as cause.
            throw new MetadataConnectionErrorException(iee);
        }
    }


    public Collection<EPGParentalRatingTO> getDefaultValue()
    {
        // The list is built fresh per call, so a caller altering its default cannot change it for
        // others.
        return new ArrayList<EPGParentalRatingTO>();
    }

}
