/*
 * Holds a channel's schedule settings, the channel id plus loop and offline flags, as a value
 * object whose equals, hashCode and toString all use those three fields.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@SuppressWarnings("all")
public class ScheduleConfigurationTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String channelId;
	private boolean loop;
	private boolean offline;

	public ScheduleConfigurationTO(final String channelId, final boolean loop, final boolean offline)
	{
		this.channelId = channelId;
		this.loop = loop;
		this.offline = offline;
	}

	public String getChannelId()
	{
		return channelId;
	}

	public boolean getLoop()
	{
		return loop;
	}

	public boolean getOffline()
	{
		return offline;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (!(other instanceof ScheduleConfigurationTO))
		{
			return false;
		}

		final ScheduleConfigurationTO castOther = (ScheduleConfigurationTO) other;
		return new EqualsBuilder().//
				append(channelId, castOther.channelId) //
				.append(loop, castOther.loop) //
				.append(offline, castOther.offline) //
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Worked example with seed 17 and multiplier 37: a null id gives 17*37 = 629; loop true
		// adds 0, giving 629*37 = 23273; offline false adds 1, giving 23273*37+1 = 861102.
		return new HashCodeBuilder()//
				.append(channelId)//
				.append(loop)//
				.append(offline)//
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// appendSuper adds Object.toString with its identity hash, so two equal configurations
		// print different headers.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())//
				.append("channelId", channelId)//
				.append("loop", loop)//
				.append("offline", offline)//
				.toString();
	}

}
