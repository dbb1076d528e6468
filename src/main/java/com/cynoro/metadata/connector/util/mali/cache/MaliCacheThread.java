/*
 * Runs one MaliCacheAction.executeAction call on its own thread so the cache is refreshed without
 * blocking the caller; any exception is discarded.
 */
package com.cynoro.metadata.connector.util.mali.cache;

public class MaliCacheThread<T> extends Thread
{
    private MaliCacheAction<T> action;

    public MaliCacheThread(MaliCacheAction<T> action)
    {
        this.action = action;
    }    

    @Override
    public void run()
    {
        try
        {
            action.executeAction();
        }
        catch(Exception e)
        {
        }
    }
}
