/*
 * Bundles a channel id, a server name, a Channel object and a base name. The constructor sets all
 * four and the class offers getters but no setters, so the held references stay fixed after
 * construction.
 */
package com.cynoro.metadata.connector.util.bali.to;

import com.cynoro.bali.channel.schedule.Channel;

public class CompositeChannelTO
{
    private String channelId;
    private String serverName;
    private Channel bahamasChannel;
    private String  baseName;

    public CompositeChannelTO(String channelId, String serverName, Channel bahamasChannel, String baseName)
    {
        this.channelId = channelId;
        this.serverName = serverName;
        this.bahamasChannel = bahamasChannel;
        this.baseName = baseName;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public String getServerName()
    {
        return serverName;
    }

    public Channel getBahamasChannel()
    {
        return bahamasChannel;
    }

    public String getBaseName()
    {
        return baseName;
    }
}
