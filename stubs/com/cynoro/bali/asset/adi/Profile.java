/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;

/**
 * A transcoding profile known to the server: its id and display value. The keys of
 * {@link Asset#getProfiles()} are profile ids.
 */
public class Profile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String profileID;
	private String profileValue;

	public Profile() {
	}

	public Profile(String profileID, String profileValue) {
		this.profileID = profileID;
		this.profileValue = profileValue;
	}

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public String getProfileValue() {
		return profileValue;
	}

	public void setProfileValue(String profileValue) {
		this.profileValue = profileValue;
	}

	@Override
	public String toString() {
		return "Profile[" + profileID + " = " + profileValue + "]";
	}
}
