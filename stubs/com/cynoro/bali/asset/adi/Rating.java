/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;

/**
 * A rating known to the server: its id and display value.
 */
public class Rating implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ratingID;
	private String ratingValue;

	public Rating() {
	}

	public Rating(String ratingID, String ratingValue) {
		this.ratingID = ratingID;
		this.ratingValue = ratingValue;
	}

	public String getRatingID() {
		return ratingID;
	}

	public void setRatingID(String ratingID) {
		this.ratingID = ratingID;
	}

	public String getRatingValue() {
		return ratingValue;
	}

	public void setRatingValue(String ratingValue) {
		this.ratingValue = ratingValue;
	}

	@Override
	public String toString() {
		return "Rating[" + ratingID + " = " + ratingValue + "]";
	}
}
