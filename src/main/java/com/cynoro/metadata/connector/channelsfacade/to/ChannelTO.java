/*
 * Serializable channel description that JAXB marshals as an epgChannel element by reading the
 * fields directly, so binding needs no setters. Transforms fills it from an EPG channel with only
 * ids, name and logo URL set, port 0 and the rest null. Only ip and port can change after
 * construction, and both take part in equals and hashCode.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@XmlRootElement(name = "epgChannel")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChannelTO implements Serializable {

	
	private static final long serialVersionUID = 1L;
	/**
	 * Transforms puts the same EPG id here and in bahamasChannelId.
	 */
	private String channelId;
	private String bahamasChannelId;
	private String serverName;
	private String name;
	private String description;
	private String ratingId;
	private String ip;
	/**
	 * Primitive, so an unset port reads as 0 rather than null.
	 */
	private int port;
	private String baseName;
	private String logo;
	private String logoUrl;
	private String profileId;
	private String group;
	/**
	 * The map is stored by reference, and its entries take part in equals, hashCode and toString.
	 */
	private Map<String, String> audioLanguagePids;
	
	/**
	 * Needed by JAXB to create instances before filling fields; used directly it leaves every
	 * field null and port 0.
	 */
	public ChannelTO(){
		
	}
	
	public ChannelTO(String channelId, String bahamasChannelId,
			String serverName, String name, String description,
			String ratingId, String ip, int port, 
			String baseName, String logo, String logoUrl, String profileId, String group, Map<String, String> audioLanguagePids) {
		
		this.channelId = channelId;
		this.bahamasChannelId = bahamasChannelId;
		this.serverName = serverName;
		this.name = name;
		this.description = description;
		this.ratingId = ratingId;
		
		this.ip = ip;
		this.port = port;
		
		this.baseName = baseName;
		this.logo = logo;
		this.logoUrl = logoUrl;
		this.profileId = profileId;
		this.group = group;
		this.audioLanguagePids = audioLanguagePids;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getBahamasChannelId() {
		return bahamasChannelId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getDescription() {
		return description;
	}

	public String getIp() {
		return ip;
	}
	
	/**
	 * ip and port are the only mutators; since both feed hashCode, changing them while the object
	 * is held in a hash-based collection leaves it filed under its old hash.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLogo() {
		return logo;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public int getPort() {
		return port;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getRatingId() {
		return ratingId;
	}

	public String getProfileId() {
		return profileId;
	}
	
	public String getGroup() {
		return group;
	}

	public Map<String, String> getAudioLanguagePids() {
		return audioLanguagePids;
	}

	@Override
	public boolean equals(Object other){
		
		// An instanceof test lets a subclass instance compare equal and returns false for null.
		if ( !(other instanceof ChannelTO) ) return false;
		
		ChannelTO castOther = (ChannelTO) other;
		
		return new EqualsBuilder()
		.append(channelId, castOther.channelId)
		.append(bahamasChannelId, castOther.bahamasChannelId)
		.append(serverName, castOther.serverName)
		.append(name, castOther.name)
		.append(description, castOther.description)
		.append(ratingId, castOther.ratingId)
		.append(ip, castOther.ip)
		.append(port, castOther.port)
		.append(baseName, castOther.baseName)
		.append(logo, castOther.logo)
		.append(logoUrl, castOther.logoUrl)
		.append(profileId, castOther.profileId)
		.append(group, castOther.group)
		.append(audioLanguagePids, castOther.audioLanguagePids)
		.isEquals();
	}
	
	@Override
	public int hashCode(){
		
		// Uses the same fourteen fields as equals, so equal objects always get equal hashes.
		return new HashCodeBuilder()
		.append(channelId)
		.append(bahamasChannelId)
		.append(serverName)
		.append(name)
		.append(description)
		.append(ratingId)
		.append(ip)
		.append(port)
		.append(baseName)
		.append(logo)
		.append(logoUrl)
		.append(profileId)
		.append(group)
		.append(audioLanguagePids)
		.toHashCode();
	}
	
	@Override
	public String toString(){
		
		// No appendSuper here, so only the field values appear, without the identity hash.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
		.append("channelId", channelId)
		.append("bahamasChannelId", bahamasChannelId)
		.append("serverName", serverName)
		.append("name", name)
		.append("description", description)
		.append("ratingId", ratingId)
	    .append("ip", ip)
	    .append("port", port)
	    .append("baseName", baseName)
	    .append("logo", logo)
	    .append("logoUrl", logoUrl)
	    .append("profileId", profileId)
	    .append("group", group)
	    .append("audioLanguagePids", audioLanguagePids)
	    .toString();
	}
}
