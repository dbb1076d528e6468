/* Stand-in for the EPG connector's client API, which can't be had: a parental rating of the EPG. */
package com.interoud.epg.parentalrating.to;

import java.io.Serializable;

/**
 * A parental rating, known by its name.
 */
public class EPGParentalRatingTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	public EPGParentalRatingTO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
