/*
 * Passes the parental-rating query straight to the shared EPG connector client and returns its
 * collection without converting it to a facade TO.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

public class FindAllParentalRatingsAction 
{
    public FindAllParentalRatingsAction() 
    {
    }

    public Collection<EPGParentalRatingTO> execute() 
    	throws InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	// No copy, filter or sort is made here.
    	return epgConnectorCommunication.findAllParentalRatings();
    }
}
