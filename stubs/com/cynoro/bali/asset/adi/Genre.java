/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;

/**
 * A genre known to the server: its id and display value.
 */
public class Genre implements Serializable {

	private static final long serialVersionUID = 1L;

	private String genreID;
	private String genreValue;

	public Genre() {
	}

	public Genre(String genreID, String genreValue) {
		this.genreID = genreID;
		this.genreValue = genreValue;
	}

	public String getGenreID() {
		return genreID;
	}

	public void setGenreID(String genreID) {
		this.genreID = genreID;
	}

	public String getGenreValue() {
		return genreValue;
	}

	public void setGenreValue(String genreValue) {
		this.genreValue = genreValue;
	}

	@Override
	public String toString() {
		return "Genre[" + genreID + " = " + genreValue + "]";
	}
}
