/*
 * Serializable value object describing one schedule request for a channel: a request id, the
 * channel id, optional start and finish bounds and a count of available EPG hours. Equality,
 * hashing and the string form all cover the same five fields.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ChannelEPGRequest implements Serializable {

	
	private static final long serialVersionUID = 1L;
	// Request id
	private String id;
	
	// Attributes
	private String channelId;
	private Calendar startSchedule;
	private Calendar finishSchedule;
	private Integer availableEPGHours;
	
	/**
	 * The Calendars are stored as given, not copied, so changing them afterwards changes this
	 * request's equality and hash.
	 */
	public ChannelEPGRequest(String id, String channelId, Calendar startSchedule,Calendar finishSchedule, Integer availableEPGHours){
		
		this.id = id;
		this.channelId = channelId;
		this.startSchedule = startSchedule;
		this.finishSchedule = finishSchedule;
		this.availableEPGHours = availableEPGHours;
	}
	
	public String getId() {
		return id;
	}
	public String getChannelId() {
		return channelId;
	}
	public Calendar getStartSchedule() {
		return startSchedule;
	}
	public Calendar getFinishSchedule() {
		return finishSchedule;
	}

	public Integer getAvailableEPGHours() {
		return availableEPGHours;
	}
	
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof ChannelEPGRequest) ) {
			return false;
		}
	
		ChannelEPGRequest castOther = (ChannelEPGRequest) other;
		
		// Calendar fields compare with Calendar.equals, so two bounds at the same instant but with
		// different time zones or calendar settings are unequal.
		return new EqualsBuilder()
			.append(id, castOther.id)
			.append(channelId, castOther.channelId)
			.append(startSchedule, castOther.startSchedule)
			.append(finishSchedule, castOther.finishSchedule)			
			.append(availableEPGHours, castOther.availableEPGHours)
			.isEquals();
	}
	
	@Override
	public int hashCode(){
	
	    return new HashCodeBuilder()
    		.append(id)
	    	.append(channelId)
    		.append(startSchedule)
    		.append(finishSchedule)
    		.append(availableEPGHours)
	    	.toHashCode();
	}
	
	@Override
	public String toString() {
		// appendSuper adds Object's class-name-and-hash form ahead of the fields.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
			.appendSuper(super.toString())
			.append("id",id)
			.append("channelId",channelId)
			.append("startSchedule",startSchedule)
			.append("finishSchedule",finishSchedule)
			.append("availableEPGHours",availableEPGHours)
			.toString();
	}
}
