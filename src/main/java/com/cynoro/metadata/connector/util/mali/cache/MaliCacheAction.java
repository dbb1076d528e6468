/*
 * Serves a value from a MapCache under a fixed key, refreshing it from the remote side when it is
 * missing or expired and falling back to stale data or a default when the remote side fails.
 * execute decides from the cache outcome whether to fetch now, refresh in a MaliCacheThread, or
 * return what it has. executeAction is the shared fetch-and-store step, and subclasses supply
 * doExecute and getDefaultValue. A failed fetch clears the shared up flag on maliCommunication,
 * and no fetch is attempted while isMauiUp reports false.
 */
package com.cynoro.metadata.connector.util.mali.cache;

import com.cynoro.metadata.connector.util.mali.comm.MaliCommunication;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public abstract class MaliCacheAction<T>
{
    protected MaliCommunication     maliCommunication;

    private MapCache<T>             cache;

    private String                  key;

    private boolean                 updateInBackground;

    public MaliCacheAction(MaliCommunication maliCommunication, MapCache<T> cache, String key)
    {
        this.maliCommunication = maliCommunication;
        this.cache = cache;
        this.key = key;

        // Expired data is refreshed in a background thread
        this.updateInBackground = true;
    }

    public DummyTimestampTO<T> execute()
    {
        boolean firstTime = false;
        boolean renewData = false;

        DummyTimestampTO<T> dummyTimestampTO = null;

        try
        {
            dummyTimestampTO = (DummyTimestampTO<T>) cache.get(key);
            firstTime = false;
            renewData = false;
        }
        catch (InstanceNotFoundException infe)
        {
            firstTime = true;
            renewData = false;
        }
        catch (ExpiredDataTimestampException edte)
        {
            dummyTimestampTO = (DummyTimestampTO<T>) edte.getData();
            firstTime = false;
            renewData = true;
        }

        // When the entry is missing and the remote side is marked down, the fetch is skipped and
        // execute returns null.
        if (firstTime && maliCommunication.isMauiUp())
        {
            try
            {
                dummyTimestampTO = executeAction();
            }
            catch (InternalErrorException se)
            {
                maliCommunication.setMauiUp(false);

                // On this path dummyTimestampTO is still null from the cache miss, so this always
                // wraps getDefaultValue().
                dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO != null ? dummyTimestampTO.getData() : getDefaultValue());
            }
        }
        
        if (renewData && maliCommunication.isMauiUp())
        {
            if (updateInBackground)
            {
                // Return the existing value and update the cache meanwhile
                dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO != null ? dummyTimestampTO.getData() : getDefaultValue());
                // The stale data goes back into the cache in a new wrapper before the thread
                // starts, and this caller returns it without waiting for the refresh.
                cache.put(key, dummyTimestampTO);

                MaliCacheThread<T> ct = new MaliCacheThread<T>(this);
                ct.start();
            }
            else
            {
                try
                {
                    dummyTimestampTO = executeAction();
                }
                catch (InternalErrorException se)
                {
                    maliCommunication.setMauiUp(false);

                    dummyTimestampTO = new DummyTimestampTO<T>(dummyTimestampTO != null ? dummyTimestampTO.getData() : getDefaultValue());
                }
            }
        }

        return dummyTimestampTO;
    }


    public DummyTimestampTO<T> executeAction() throws InternalErrorException
    {
        DummyTimestampTO<T> result = doExecute();

        // This is only reached when doExecute returns normally, so a failed fetch leaves the cache
        // entry untouched.
        cache.put(key, result);

        return result;
    }


    public abstract T getDefaultValue();

    public abstract DummyTimestampTO<T> doExecute() throws InternalErrorException;
}
