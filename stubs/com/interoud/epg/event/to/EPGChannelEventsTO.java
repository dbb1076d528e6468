/* Stand-in for the EPG connector's client API, which can't be had: the events found for one channel. */
package com.interoud.epg.event.to;

import java.io.Serializable;
import java.util.List;

/**
 * The events of one channel, as answered for one events request.
 */
public class EPGChannelEventsTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private List<EPGEventTO> epgEventTOs;

	/**
	 * @param id the channel id
	 * @param epgEventTOs the events of the channel
	 */
	public EPGChannelEventsTO(String id, List<EPGEventTO> epgEventTOs) {
		this.id = id;
		this.epgEventTOs = epgEventTOs;
	}

	public String getId() {
		return id;
	}

	public List<EPGEventTO> getEpgEventTOs() {
		return epgEventTOs;
	}
}
