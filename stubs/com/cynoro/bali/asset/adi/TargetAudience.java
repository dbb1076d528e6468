/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;

/**
 * A target audience known to the server: its id and display value. Note the lower-case "a"
 * in {@link #getTargetaudienceID()}, as the BALI client spells it.
 */
public class TargetAudience implements Serializable {

	private static final long serialVersionUID = 1L;

	private String targetAudienceID;
	private String targetAudienceValue;

	public TargetAudience() {
	}

	public TargetAudience(String targetAudienceID, String targetAudienceValue) {
		this.targetAudienceID = targetAudienceID;
		this.targetAudienceValue = targetAudienceValue;
	}

	public String getTargetaudienceID() {
		return targetAudienceID;
	}

	public void setTargetaudienceID(String targetAudienceID) {
		this.targetAudienceID = targetAudienceID;
	}

	public String getTargetAudienceValue() {
		return targetAudienceValue;
	}

	public void setTargetAudienceValue(String targetAudienceValue) {
		this.targetAudienceValue = targetAudienceValue;
	}

	@Override
	public String toString() {
		return "TargetAudience[" + targetAudienceID + " = " + targetAudienceValue + "]";
	}
}
