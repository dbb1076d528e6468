/*
 * Caches and hands out ChannelsFacadeDelegate instances: one default delegate plus one per key,
 * all built for the backend type last set by configure, which is BALI until then. Every static
 * method is synchronized on the class, so the static fields are only read or written under that
 * lock. Calling configure drops both caches, so the next getDelegate call builds instances of the
 * new type. setDelegate installs a ready instance in place of a built one.
 */
package com.cynoro.metadata.connector.channelsfacade.delegate;

import com.cynoro.metadata.connector.channelsfacade.bali.BaliChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.EPGConnectorFacadeDelegate;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.HashMap;
import java.util.Map;

public final class ChannelsFacadeDelegateFactory
{
    private static ChannelsFacadeDelegate channelsFacadeDelegate = null;

    private static ChannelsFacadeDelegateType channelsFacadeDelegateType = ChannelsFacadeDelegateType.BALI;

    private static Map<String, ChannelsFacadeDelegate> channelsFacadeDelegatesMap = new HashMap<String, ChannelsFacadeDelegate>();

    private ChannelsFacadeDelegateFactory()
    {
    }

    /**
     * Returns the shared delegate for the configured type; synchronized, so concurrent first calls
     * share one instance.
     */
    public static synchronized ChannelsFacadeDelegate getDelegate(String dataSourceName)
        throws InternalErrorException
    {
        // The delegate is built once; later calls return the same instance whatever dataSourceName
        // they pass.
        if (channelsFacadeDelegate == null)
        {
        	if (channelsFacadeDelegateType == ChannelsFacadeDelegateType.COUCH_DB)
        	{
        		// The EPG connector delegate is created without the data source name.
        		channelsFacadeDelegate = new EPGConnectorFacadeDelegate();
        	}
        	else
        	{
        		channelsFacadeDelegate = new BaliChannelsFacadeDelegate(dataSourceName);
        	}
        }

        return channelsFacadeDelegate;
    }

    public static synchronized ChannelsFacadeDelegate getDelegate(String dataSourceName, String key)
        throws InternalErrorException
    {
    	// A null key falls back to the default delegate rather than the keyed map.
    	if (key == null)
    	{
            return getDelegate(dataSourceName);
    	}
    	ChannelsFacadeDelegate newChannelsFacadeDelegate = channelsFacadeDelegatesMap.get(key);
    	// The first request for a key builds and stores its delegate, so repeated calls with the
    	// same key share one instance until configure clears the map.
    	if (newChannelsFacadeDelegate == null)
        {
            if (channelsFacadeDelegateType == ChannelsFacadeDelegateType.COUCH_DB)
            {
            	newChannelsFacadeDelegate = new EPGConnectorFacadeDelegate(key);
            }
            else
            {
            	newChannelsFacadeDelegate = new BaliChannelsFacadeDelegate(dataSourceName, key);
            }

            channelsFacadeDelegatesMap.put(key, newChannelsFacadeDelegate);
        }

        return newChannelsFacadeDelegate;
    }

    public static synchronized void setDelegate(ChannelsFacadeDelegate channelsFacadeDelegate)
    {
        ChannelsFacadeDelegateFactory.channelsFacadeDelegate = channelsFacadeDelegate;
    }

    public static synchronized void setDelegate(
            ChannelsFacadeDelegate channelsFacadeDelegate,
            String key)
    {
        channelsFacadeDelegatesMap.put(key, channelsFacadeDelegate);
    }

    /**
     * Points to the ChannelsFacadeDelegate implementation
     * @param channelsFacadeDelegateType
     */
    public static synchronized void configure(
            ChannelsFacadeDelegateType channelsFacadeDelegateType)
    {
    	ChannelsFacadeDelegateFactory.channelsFacadeDelegateType = channelsFacadeDelegateType;
        channelsFacadeDelegate = null;
        channelsFacadeDelegatesMap.clear();
    }

}
