/* Stand-in for the EPG connector's client API, which can't be had: a channel of the EPG. */
package com.interoud.epg.channel.to;

import java.io.Serializable;

/**
 * A channel: its id, name and logo URL.
 */
public class EPGChannelTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String imageURL;

	public EPGChannelTO(String id, String name, String imageURL) {
		this.id = id;
		this.name = name;
		this.imageURL = imageURL;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
