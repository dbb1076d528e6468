/* Stand-in for the EPG connector's client API, which can't be had: a request for the events of one channel. */
package com.interoud.epg.event.dao;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Asks for the events of a channel within [startDate, endDate], paged by offset and maxResults.
 * Any of them may be null; see the facade delegate for what null means.
 */
public class EPGEventsRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	private String channelId;
	private Integer offset;
	private Integer maxResults;
	private Calendar startDate;
	private Calendar endDate;

	public EPGEventsRequest(String channelId, Integer offset, Integer maxResults,
			Calendar startDate, Calendar endDate) {
		this.channelId = channelId;
		this.offset = offset;
		this.maxResults = maxResults;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public String getChannelId() {
		return channelId;
	}

	public Integer getOffset() {
		return offset;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	/**
	 * Renders all five fields (dates as epoch milliseconds), so two requests give the same string
	 * only if they ask for the same thing.
	 */
	@Override
	public String toString() {
		return "EPGEventsRequest[channelId=" + channelId + ", offset=" + offset
				+ ", maxResults=" + maxResults
				+ ", startDate=" + (startDate == null ? null : startDate.getTimeInMillis())
				+ ", endDate=" + (endDate == null ? null : endDate.getTimeInMillis()) + "]";
	}
}
