/*
 * Bundles a schedule's configuration with the collection of its program slots. Equality and
 * hashing use only these two instance fields; EMPTY_ID is static and takes no part in either.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@SuppressWarnings("all")
public class ScheduleTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static and not final, so it belongs to the class rather than to any instance, is left out of
	 * serialization and equality, and any code can reassign it.
	 */
	public static String EMPTY_ID = "EMPTY";

	private ScheduleConfigurationTO scheduleConfigurationTO;
	/**
	 * Declared as Collection, so equality follows the runtime type's contract: two Lists compare
	 * in order, two Sets ignore order, and a List never equals a Set.
	 */
	private Collection<ProgramConfigurationDetailsTO> programConfigurationTOs;

	public ScheduleTO(final ScheduleConfigurationTO scheduleConfigurationTO,
			final Collection<ProgramConfigurationDetailsTO> programConfigurationTOs)
	{
		this.scheduleConfigurationTO = scheduleConfigurationTO;
		this.programConfigurationTOs = programConfigurationTOs;
	}

	public ScheduleConfigurationTO getScheduleConfigurationTO()
	{
		return scheduleConfigurationTO;
	}

	public Collection<ProgramConfigurationDetailsTO> getProgramConfigurationTOs()
	{
		return programConfigurationTOs;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (!(other instanceof ScheduleTO))
		{
			return false;
		}

		final ScheduleTO castOther = (ScheduleTO) other;
		return new EqualsBuilder().//
				append(scheduleConfigurationTO, castOther.scheduleConfigurationTO)//
				.append(programConfigurationTOs, castOther.programConfigurationTOs)//
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()//
				.append(scheduleConfigurationTO)//
				.append(programConfigurationTOs)//
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())//
				.append("scheduleConfigurationTO", scheduleConfigurationTO) //
				.append("programConfigurationTOs", programConfigurationTOs) //
				.toString();
	}

}
