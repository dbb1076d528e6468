/*
 * Immutable value pair of a parental rating id and its name. Equality, hash code and text output
 * all use both fields through the commons-lang builders, so two instances with the same id and
 * name are interchangeable as set members or map keys.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * One parental rating of an event.
 */
public class EventParentalRatingTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentalRatingId;
	private String name;

	public EventParentalRatingTO(String parentalRatingId, String name) {
		this.parentalRatingId = parentalRatingId;
		this.name = name;
	}

	public String getParentalRatingId() {
		return parentalRatingId;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check; a subclass instance with the same fields still compares equal.
		if ( !(other instanceof EventParentalRatingTO) ) {
			return false;
		}

		EventParentalRatingTO castOther = (EventParentalRatingTO) other;

		return new EqualsBuilder()
			.append(parentalRatingId, castOther.parentalRatingId)
			.append(name, castOther.name)
			.isEquals();
	}

	@Override
	public int hashCode(){
	    // Appends the same two fields in the same order as equals, which keeps equal objects on
	    // equal hash codes; the builder accepts null fields.
	    return new HashCodeBuilder()
    		.append(parentalRatingId)
	    	.append(name)
	    	.toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
			.append("parentalRatingId",parentalRatingId)
			.append("name",name)
			.toString();
	}
}
