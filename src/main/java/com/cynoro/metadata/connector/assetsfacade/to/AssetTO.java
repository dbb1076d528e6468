/*
 * Full form of an asset: the fields of MinimalAssetTO plus an image descriptor and an MPEG-7
 * annotation. It also holds the int codes for sort field, sort order and where new assets go.
 * equals, hashCode and toString each defer to MinimalAssetTO first and then add the two extra
 * fields, which keeps equals and hashCode consistent.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class AssetTO extends MinimalAssetTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sort field codes, where NO_SORT_BY (-1) means no sort. The collections-priority codes 4, 5
	 * and 6 follow title, creation date and date in the same order as 1, 2 and 3.
	 */
	public static final int NO_SORT_BY = -1;
	public static final int SORT_BY_TITLE = 1;
	public static final int SORT_BY_CREATION_DATE = 2;
	public static final int SORT_BY_DATE = 3;
	public static final int SORT_BY_COLLECTIONS_PRIORITY_TITLE = 4;
	public static final int SORT_BY_COLLECTIONS_PRIORITY_CREATION_DATE = 5;
	public static final int SORT_BY_COLLECTIONS_PRIORITY_DATE = 6;
	public static final int SORT_MANUAL = 7;
	public static final int SORT_BY_ID = 8;

	/**
	 * Sort order codes reuse -1, 1 and 2 like the sort field codes, so a bare int has meaning only
	 * next to the field it came from.
	 */
	public static final int NO_ORDER = -1;
	public static final int ORDER_ASCENDING = 1;
	public static final int ORDER_DESCENDING = 2;

	/**
	 * Position codes for new assets: 1 for top and 2 for bottom. Unlike the two sets above, there
	 * is no -1 value.
	 */
	public static final int NEW_ASSETS_POSITION_TOP = 1;
	public static final int NEW_ASSETS_POSITION_BOTTOM = 2;

	private ImageAssetTO imageAssetTO;
	private MPEG7AnnotationTO mpeg7AnnotationTO;

	/**
	 * Takes every MinimalAssetTO argument in the superclass order, with imageAssetTO and
	 * mpeg7AnnotationTO inserted between numChapters and width, so call sites must place them
	 * there.
	 */
	public AssetTO(String assetId, String bahamasAssetId, String serverName, Calendar creationDate, boolean hasFrames, String title, String shortTitle, String largeTitle, String fullTitle, String date, String summary, String shortSummary, String largeSummary, String fullSummary, String fullLongSummary, String ratingId, long runTime, String genreId, Collection<String> assetCollectionIds, Map<String, ProfileInformationTO> profilesInformationMap, String baseName, String assetType, String releaseDate, String albumTitle, Integer songNumber, String subGenre1, Map<String, String> subGenre1I18n, String subGenre2, Map<String, String> subGenre2I18n, String artist, String director, String actors, String actor1, String actor2, String actor3, String actor4, String actor5, String countries, String country1, String country2, String country3, String targetAudience, String trailer, Collection<String> availableAudios, Collection<String> availableSubtitles, PriceInfoTO priceInfoTO, String listing, Integer seasonNumber, Integer chapterNumber, Integer numChapters, ImageAssetTO imageAssetTO, MPEG7AnnotationTO mpeg7AnnotationTO, Integer width, Integer height, String owner, String externalURL, Map<String, String> properties) {
		super(assetId, bahamasAssetId, serverName, creationDate, hasFrames, title, shortTitle, largeTitle, fullTitle, date, summary, shortSummary, largeSummary, fullSummary, fullLongSummary, ratingId, runTime, genreId, assetCollectionIds, profilesInformationMap, baseName, assetType, releaseDate, albumTitle, songNumber, subGenre1, subGenre1I18n, subGenre2, subGenre2I18n, artist, director, actors, actor1, actor2, actor3, actor4, actor5, countries, country1, country2, country3, targetAudience, trailer, availableAudios, availableSubtitles, priceInfoTO, listing, seasonNumber, chapterNumber, numChapters, width, height, owner, externalURL, properties);
		this.imageAssetTO = imageAssetTO;
		this.mpeg7AnnotationTO = mpeg7AnnotationTO;
	}

	public ImageAssetTO getImageAssetTO() {
		return imageAssetTO;
	}

	public MPEG7AnnotationTO getMpeg7AnnotationTO() {
		return mpeg7AnnotationTO;
	}

	@Override
	public boolean equals(Object other) {
		// Anything that is not an AssetTO, null included, is unequal, so a plain MinimalAssetTO
		// never equals an AssetTO through this method.
		if (!(other instanceof AssetTO)) {
			return false;
		}
		AssetTO castOther = (AssetTO) other;
		// super.equals must hold as well as both extra fields; EqualsBuilder treats two null
		// fields as equal.
		return new EqualsBuilder() //
				.appendSuper(super.equals(other)) //
				.append(imageAssetTO, castOther.imageAssetTO) //
				.append(mpeg7AnnotationTO, castOther.mpeg7AnnotationTO) //
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Starts from the MinimalAssetTO hash and mixes in the same two fields that equals
		// compares, so equal assets get equal hashes.
		return new HashCodeBuilder() //
				.appendSuper(super.hashCode()) //
				.append(imageAssetTO) //
				.append(mpeg7AnnotationTO) //
				.toHashCode();
	}

	@Override
	public String toString() {
		// Multi-line output nests the MinimalAssetTO text first, then the two extra fields by
		// name.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE) //
				.appendSuper(super.toString()) //
				.append("imageAssetTO", imageAssetTO) //
				.append("mpeg7AnnotationTO", mpeg7AnnotationTO) //
				.toString();
	}

}
