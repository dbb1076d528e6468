/*
 * Describes one program slot in a channel schedule and links it to the EventTO it plays. Relative
 * timing is held as boxed longs that may be null, and the absolute bounds as Calendar objects.
 * Three caller-supplied flags mark the slot as current, past or today, and nothing here derives
 * them. equals and hashCode cover all eleven fields, including the nested EventTO.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import com.cynoro.util.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@SuppressWarnings("all")
public class ProgramConfigurationDetailsTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String assetId;
	private String samoaProgram;
	/**
	 * Boxed, like offset and playTime, so a slot may lack any of these values; the builders
	 * compare and hash them null-safely.
	 */
	private Long startTime;
	private Long offset;
	private Long playTime;
	/**
	 * Both Calendar fields are mutable and kept by reference, so a caller that shifts one after
	 * construction changes this object's equality and hash.
	 */
	private Calendar absoluteStartTime;
	private Calendar absoluteFinishTime;
	private boolean current;
	private boolean past;
	private boolean today;
	private EventTO assetTO;

	// @formatter:off
	public ProgramConfigurationDetailsTO(
			final String assetId, 
			final String samoaProgram,
			final Long startTime,
			final Long offset,
			final Long playTime,
			final Calendar absoluteStartTime,
			final Calendar absoluteFinishTime,
			final boolean current,
			final boolean past,
			final boolean today,
			final EventTO assetTO)
	{
		// Arguments are stored unchecked: nothing ties the flags to the Calendar bounds or to the
		// relative times, so callers must pass consistent values.
		this.assetId = assetId;
		this.samoaProgram = samoaProgram;
		this.startTime = startTime;
		this.offset = offset;
		this.playTime = playTime;
		this.absoluteStartTime = absoluteStartTime;
		this.absoluteFinishTime = absoluteFinishTime;
		this.current = current;
		this.past = past;
		this.today = today;
		this.assetTO = assetTO;
	}
	// @formatter:on

	public String getAssetId()
	{
		return assetId;
	}

	public Long getOffset()
	{
		return offset;
	}

	public Long getPlayTime()
	{
		return playTime;
	}

	public String getSamoaProgram()
	{
		return samoaProgram;
	}

	public Long getStartTime()
	{
		return startTime;
	}

	public boolean getCurrent()
	{
		return current;
	}

	public boolean getPast()
	{
		return past;
	}

	public boolean getToday()
	{
		return today;
	}

	public Calendar getAbsoluteFinishTime()
	{
		return absoluteFinishTime;
	}

	public Calendar getAbsoluteStartTime()
	{
		return absoluteStartTime;
	}

	public EventTO getAssetTO()
	{
		return assetTO;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (!(other instanceof ProgramConfigurationDetailsTO))
		{
			return false;
		}

		final ProgramConfigurationDetailsTO castOther = (ProgramConfigurationDetailsTO) other;
		// Calendar.equals compares the instant and also the time zone and other calendar settings,
		// so the same start held in two zones makes the whole objects unequal.
		return new EqualsBuilder().//
				append(assetId, castOther.assetId)//
				.append(samoaProgram, castOther.samoaProgram)//
				.append(startTime, castOther.startTime)//
				.append(offset, castOther.offset)//
				.append(playTime, castOther.playTime)//
				.append(absoluteStartTime, castOther.absoluteStartTime)//
				.append(absoluteFinishTime, castOther.absoluteFinishTime)//
				.append(current, castOther.current)//
				.append(past, castOther.past)//
				.append(today, castOther.today)//
				.append(assetTO, castOther.assetTO)//
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()//
				.append(assetId)//
				.append(samoaProgram)//
				.append(startTime)//
				.append(offset)//
				.append(playTime)//
				.append(absoluteStartTime)//
				.append(absoluteFinishTime)//
				.append(current)//
				.append(past)//
				.append(today)//
				.append(assetTO)//
				.toHashCode();
	}

	/**
	 * The output begins with Object.toString, which includes the identity hash, so two equal
	 * instances still print differently. Both Calendar fields are rendered through
	 * DateUtils.toString rather than appended directly.
	 */
	@Override
	public String toString()
	{
		// @formatter:off
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())//
				.append("assetId", assetId)//
				.append("samoaProgram", samoaProgram)//
				.append("startTime", startTime)//
				.append("offset", offset)//
				.append("playTime", playTime)//
				.append("absoluteStartTime", DateUtils.toString(absoluteStartTime))//
				.append("absoluteFinishTime", DateUtils.toString(absoluteFinishTime))//
				.append("current", current)//
				.append("past", past)//
				.append("today", today)//
				.append("assetTO", assetTO)//
				.toString();
		// @formatter:on
	}

}
