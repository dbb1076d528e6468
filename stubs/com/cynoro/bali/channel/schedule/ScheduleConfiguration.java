/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.channel.schedule;

import java.io.Serializable;

/**
 * How a channel's schedule runs: {@code loop} repeats the program list, {@code offline} marks an
 * external channel (its programs are not played out by BALI).
 */
public class ScheduleConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelID;
	private boolean loop;
	private boolean offline;

	public ScheduleConfiguration() {
	}

	public ScheduleConfiguration(String channelID, boolean loop, boolean offline) {
		this.channelID = channelID;
		this.loop = loop;
		this.offline = offline;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public boolean getLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean getOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	@Override
	public String toString() {
		return "ScheduleConfiguration[" + channelID + ", loop=" + loop + ", offline=" + offline + "]";
	}
}
