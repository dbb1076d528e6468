/*
 * Groups a channel id with one current program slot and a list of following slots. equals and
 * hashCode use all three, and each nested ProgramConfigurationDetailsTO is compared by its own
 * full-field equality.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@SuppressWarnings("all")
public class ScheduleCurrentNextTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String channelId;
	/**
	 * Compared null-safely, so two instances that both hold null here match on this field.
	 */
	private ProgramConfigurationDetailsTO currentProgramDetailsTO;
	/**
	 * A List, so order counts for equality: the same slots in a different order make two instances
	 * unequal.
	 */
	private List<ProgramConfigurationDetailsTO> nextProgramDetailsTOs;

	public ScheduleCurrentNextTO(final String channelId,
			final ProgramConfigurationDetailsTO currentProgramDetailsTO,
			final List<ProgramConfigurationDetailsTO> nextProgramDetailsTOs)
	{
		this.channelId = channelId;
		this.currentProgramDetailsTO = currentProgramDetailsTO;
		// The list is kept by reference, so adding to or reordering it after construction changes
		// this object's hash; avoid that while the object sits in a hash-based collection.
		this.nextProgramDetailsTOs = nextProgramDetailsTOs;
	}

	public String getChannelId()
	{
		return channelId;
	}

	public ProgramConfigurationDetailsTO getCurrentProgramDetailsTO()
	{
		return currentProgramDetailsTO;
	}

	public List<ProgramConfigurationDetailsTO> getNextProgramDetailsTOs()
	{
		return nextProgramDetailsTOs;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (!(other instanceof ScheduleCurrentNextTO))
		{
			return false;
		}

		final ScheduleCurrentNextTO castOther = (ScheduleCurrentNextTO) other;
		return new EqualsBuilder().//
				append(channelId, castOther.channelId)//
				.append(currentProgramDetailsTO, castOther.currentProgramDetailsTO)//
				.append(nextProgramDetailsTOs, castOther.nextProgramDetailsTOs)//
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()//
				.append(channelId)//
				.append(currentProgramDetailsTO)//
				.append(nextProgramDetailsTOs)//
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Nested slots print through their own multi-line toString, so the output nests each
		// program and its event.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())//
				.append("channelId", channelId)//
				.append("currentProgramDetailsTO", currentProgramDetailsTO)//
				.append("nextProgramDetailsTOs", nextProgramDetailsTOs)//
				.toString();
	}

}
