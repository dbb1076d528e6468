/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.channel.schedule;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A channel as the BALI server stores it. {@link #getIp()}/{@link #getPort()} is where the
 * channel is streamed (an external channel is kept by the connector only while Boji receives
 * that stream). {@link #getPaddingAsset()} fills the "EMPTY" slots of its schedule.
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelID;
	private String name;
	private String description;
	private String rating;
	private String ip;
	private int port;
	private String logoBase64;
	private String logoUrl;
	private String profile;
	private String group;
	private Map<String, String> audioLanguagePids = new LinkedHashMap<String, String>();
	private String paddingAsset;

	public Channel() {
	}

	public Channel(String channelID, String name) {
		this.channelID = channelID;
		this.name = name;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getLogoBase64() {
		return logoBase64;
	}

	public void setLogoBase64(String logoBase64) {
		this.logoBase64 = logoBase64;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/** Audio language code -> PID (live map, never null). */
	public Map<String, String> getAudioLanguagePids() {
		return audioLanguagePids;
	}

	public void setAudioLanguagePids(Map<String, String> audioLanguagePids) {
		this.audioLanguagePids = (audioLanguagePids == null) ? new LinkedHashMap<String, String>()
				: new LinkedHashMap<String, String>(audioLanguagePids);
	}

	/** Id of the asset that fills the schedule's "EMPTY" slots, or null. */
	public String getPaddingAsset() {
		return paddingAsset;
	}

	public void setPaddingAsset(String paddingAsset) {
		this.paddingAsset = paddingAsset;
	}

	@Override
	public String toString() {
		return "Channel[" + channelID + ", " + name + "]";
	}
}
