/*
 * Carries one event's descriptive metadata: identifiers, several lengths of title and summary, a
 * run time, collection ids, artist and listing text, season and chapter numbers, an image asset
 * and parental ratings. Fields are set only in the constructor, and the class has getters but no
 * setters. Commons Lang builders supply the value behaviour. equals and hashCode cover the same
 * twenty fields, so equal instances hash alike and can serve as map keys or set members, as long
 * as the collections they hold are not changed afterwards.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@SuppressWarnings("all")
public class EventTO implements Serializable
{
	/**
	 * Java serialization checks this value on read, and a stream written with a different value
	 * fails with InvalidClassException, so keep it fixed while older serialized forms must still
	 * load.
	 */
	private static final long serialVersionUID = 1L;
	private String assetId;
	private String bahamasAssetId;
	private String title;
	private String shortTitle;
	private String largeTitle;
	private String fullTitle;
	private String summary;
	private String shortSummary;
	private String largeSummary;
	private String fullSummary;
	private String fullLongSummary;
	/**
	 * Primitive, so it is 0 rather than null when no run time is given; equals compares it with
	 * ==, and hashCode folds in both of its 32-bit halves.
	 */
	private long runTime;
	private Collection<String> assetCollectionIds;
	private String artist;
	private String listing;
	/**
	 * These counts are boxed, so they may be null; the builders treat two nulls as equal, and a
	 * null adds only the multiplier step to the hash.
	 */
	private Integer seasonNumber;
	private Integer chapterNumber;
	private Integer numChapters;
	private ImageAssetTO imageAssetTO;
	private Collection<EventParentalRatingTO> parentalRatingTOs;

	/**
	 * Assigns each argument as given, with no null checks and no copies. The two collections and
	 * the image asset stay shared with the caller, so changing them later changes this object's
	 * equals and hashCode results.
	 */
	public EventTO(final String assetId, final String bahamasAssetId, final String title,
			final String shortTitle, final String largeTitle, final String fullTitle, final String summary,
			final String shortSummary, final String largeSummary, final String fullSummary,
			final String fullLongSummary, final long runTime, final Collection<String> assetCollectionIds,
			final String artist, final String listing, final Integer seasonNumber, final Integer chapterNumber,
			final Integer numChapters, final ImageAssetTO imageAssetTO,
			final Collection<EventParentalRatingTO> parentalRatingTOs)
	{
		this.assetId = assetId;
		this.bahamasAssetId = bahamasAssetId;
		this.title = title;
		this.shortTitle = shortTitle;
		this.largeTitle = largeTitle;
		this.fullTitle = fullTitle;
		this.summary = summary;
		this.shortSummary = shortSummary;
		this.largeSummary = largeSummary;
		this.fullSummary = fullSummary;
		this.fullLongSummary = fullLongSummary;
		this.runTime = runTime;
		this.assetCollectionIds = assetCollectionIds;
		this.artist = artist;
		this.listing = listing;
		this.seasonNumber = seasonNumber;
		this.chapterNumber = chapterNumber;
		this.numChapters = numChapters;
		this.imageAssetTO = imageAssetTO;
		this.parentalRatingTOs = parentalRatingTOs;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	public String getAssetId()
	{
		return assetId;
	}

	public String getBahamasAssetId()
	{
		return bahamasAssetId;
	}

	public String getTitle()
	{
		return title;
	}

	public String getShortTitle()
	{
		return shortTitle;
	}

	public String getLargeTitle()
	{
		return largeTitle;
	}

	public String getFullTitle()
	{
		return fullTitle;
	}

	public String getSummary()
	{
		return summary;
	}

	public String getShortSummary()
	{
		return shortSummary;
	}

	public String getLargeSummary()
	{
		return largeSummary;
	}

	public String getFullSummary()
	{
		return fullSummary;
	}

	public String getFullLongSummary()
	{
		return fullLongSummary;
	}

	public long getRunTime()
	{
		return runTime;
	}

	public Collection<String> getAssetCollectionIds()
	{
		return assetCollectionIds;
	}

	public String getArtist()
	{
		return artist;
	}

	public String getListing()
	{
		return listing;
	}

	public Integer getSeasonNumber()
	{
		return seasonNumber;
	}

	public Integer getChapterNumber()
	{
		return chapterNumber;
	}

	public Integer getNumChapters()
	{
		return numChapters;
	}

	public ImageAssetTO getImageAssetTO()
	{
		return imageAssetTO;
	}

	public Collection<EventParentalRatingTO> getParentalRatingTOs()
	{
		return parentalRatingTOs;
	}

	@Override
	public boolean equals(final Object other)
	{
		// instanceof is false for null, so equals(null) returns false without a
		// NullPointerException; it also admits subclasses, and it guarantees that the cast below
		// cannot fail.
		if (!(other instanceof EventTO))
		{
			return false;
		}

		final EventTO castOther = (EventTO) other;
		// Each pair is compared with null-safe equals, and once a pair differs the remaining
		// appends are skipped. Collections use their own equals, so a List and a Set holding the
		// same ids are never equal.
		return new EqualsBuilder().append(assetId, castOther.assetId)//
				.append(bahamasAssetId, castOther.bahamasAssetId)//
				.append(title, castOther.title)//
				.append(shortTitle, castOther.shortTitle)//
				.append(largeTitle, castOther.largeTitle)//
				.append(fullTitle, castOther.fullTitle)//
				.append(summary, castOther.summary)//
				.append(shortSummary, castOther.shortSummary)//
				.append(largeSummary, castOther.largeSummary)//
				.append(fullLongSummary, castOther.fullLongSummary)//
				.append(fullSummary, castOther.fullSummary)//
				.append(runTime, castOther.runTime)//
				.append(assetCollectionIds, castOther.assetCollectionIds)//
				.append(artist, castOther.artist)//
				.append(listing, castOther.listing)//
				.append(seasonNumber, castOther.seasonNumber)//
				.append(chapterNumber, castOther.chapterNumber)//
				.append(numChapters, castOther.numChapters)//
				.append(imageAssetTO, castOther.imageAssetTO)//
				.append(parentalRatingTOs, castOther.parentalRatingTOs)//
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Starts from the builder's default seed 17 and multiplier 37 and folds the fields in the
		// order listed. The order differs from equals only in where fullSummary and
		// fullLongSummary sit, which is harmless because both methods cover the same fields.
		return new HashCodeBuilder()//
				.append(assetId)//
				.append(bahamasAssetId)//
				.append(title)//
				.append(shortTitle)//
				.append(largeTitle)//
				.append(fullTitle)//
				.append(summary)//
				.append(shortSummary)//
				.append(largeSummary)//
				.append(fullSummary)//
				.append(fullLongSummary)//
				.append(runTime)//
				.append(assetCollectionIds)//
				.append(artist)//
				.append(listing)//
				.append(seasonNumber)//
				.append(chapterNumber)//
				.append(numChapters)//
				.append(imageAssetTO)//
				.append(parentalRatingTOs)//
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Prints a class-name and identity header, then one field per line; nested TOs and
		// collections print through their own toString, so image and rating details appear inline.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)//
				.append("assetId", assetId)//
				.append("bahamasAssetId", bahamasAssetId)//
				.append("title", title)//
				.append("shortTitle", shortTitle)//
				.append("largeTitle", largeTitle)//
				.append("fullTitle", fullTitle)//
				.append("summary", summary)//
				.append("shortSummary", shortSummary)//
				.append("largeSummary", largeSummary)//
				.append("fullSummary", fullSummary)//
				.append("runTime", runTime)//
				.append("assetCollectionIds", assetCollectionIds)//
				.append("artist", artist)//
				.append("listing", listing)//
				.append("seasonNumber", seasonNumber)//
				.append("chapterNumber", chapterNumber)//
				.append("numChapters", numChapters)//
				.append("imageAssetTO", imageAssetTO)//
				.append("parentalRatingTOs", parentalRatingTOs)//
				.toString();
	}

}
