/* Stand-in for the EPG connector's client API, which can't be had: a category of an event. */
package com.interoud.epg.event.to;

import java.io.Serializable;

/**
 * A category of an event, known by its name.
 */
public class EPGCategoryTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	public EPGCategoryTO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
