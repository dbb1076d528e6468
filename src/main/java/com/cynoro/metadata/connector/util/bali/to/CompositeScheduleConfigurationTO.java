/*
 * Holds the schedule-level settings for one channel: its id plus loop and offline flags, all fixed
 * by the constructor and exposed through getters only.
 */
package com.cynoro.metadata.connector.util.bali.to;

public class CompositeScheduleConfigurationTO
{
    private String channelId;
    private boolean loop;
    private boolean offline;

    public CompositeScheduleConfigurationTO(String channelId, boolean loop, boolean offline)
    {
        this.channelId = channelId;
        this.loop = loop;
        this.offline = offline;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public boolean isLoop()
    {
        return loop;
    }

    public boolean isOffline()
    {
        return offline;
    }
}
