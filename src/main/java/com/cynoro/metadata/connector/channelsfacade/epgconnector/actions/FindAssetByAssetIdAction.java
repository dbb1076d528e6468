/*
 * Looks up one event by asset id through the shared EPG connector client and converts it with
 * Transforms into an EventTO.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector.actions;

import com.interoud.epg.event.to.EPGEventTO;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.List;
import java.util.Locale;

public class FindAssetByAssetIdAction 
{
    private String assetId;
    private List<Locale> locales;

    public FindAssetByAssetIdAction(
            String assetId,
            List<Locale> locales) 
    {
        this.assetId = assetId;
        this.locales = locales;
    }

    public EventTO execute() 
        throws InstanceNotFoundException, InternalErrorException 
    {
    	EPGConnectorCommunication epgConnectorCommunication = EPGConnectorCommunication.getInstance();
    	// Nothing is caught here, so exceptions from the client reach the caller unchanged.
    	EPGEventTO eventTO = epgConnectorCommunication.findEventDetails(assetId);
    	// Overload resolution picks the single-argument Transforms form, which yields an EventTO.
    	return Transforms.transform(eventTO);
    }
}
