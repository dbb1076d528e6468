/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.channel.facade;

import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.exception.ExternalChannelException;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.bali.util.configuration.BaliConfiguration;

import java.util.Collection;

/**
 * Client of the channel side of a BALI server: the {@link BaliServer} of the configuration's url.
 * Without a url every call fails with a {@link ServerException}. What each call does is
 * described on the {@link BaliServer} method of the same name.
 */
public class ChannelFacade {

	private final BaliConfiguration configuration;

	protected ChannelFacade(BaliConfiguration configuration) {
		this.configuration = configuration;
	}

	public static ChannelFacade createInstance(BaliConfiguration configuration) {
		return new ChannelFacade(configuration);
	}

	public BaliConfiguration getConfiguration() {
		return configuration;
	}

	/** The server this facade talks to. */
	protected BaliServer server() throws ServerException {
		String url = (configuration == null) ? null : configuration.getUrl();
		if (url == null || url.trim().length() == 0) {
			throw new ServerException("no BALI server url configured");
		}
		return BaliServer.getInstance(url);
	}

	public Collection<Channel> findBMXAntaresChannels() throws ServerException {
		return server().findBMXAntaresChannels();
	}

	public Collection<Channel> findBMXAntaresOnAirChannels() throws ServerException {
		return server().findBMXAntaresOnAirChannels();
	}

	public Channel findChannel(String channelId) throws ServerException, InstanceNotFoundException {
		return server().findChannel(channelId);
	}

	/** A fresh Schedule (and fresh programs) on every call: callers may change it. */
	public Schedule loadSchedule(String channelId) throws ServerException, InstanceNotFoundException {
		return server().loadSchedule(channelId);
	}

	public long channelTimeStamp(String channelId) throws ServerException, ExternalChannelException {
		return server().channelTimeStamp(channelId);
	}

	/** URL of the channel's latest live frame. */
	public String getFrameUrl(String channelId) throws ServerException, InstanceNotFoundException {
		return server().getChannelFrameUrl(channelId);
	}
}
