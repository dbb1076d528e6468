/*
 * Holds a mutable set of asset search criteria and gives the whole set value semantics. The
 * criteria are included, excluded and alternative collection ids; rating, audience, profile,
 * language and genre ids; keyword text with three on/off search flags; several date ranges;
 * single-value country, director, actor and owner fields; sort and order codes; and a position
 * code for new assets. Every field starts as null, false or an AssetTO constant, and each setter
 * replaces one field, so callers fill in only the criteria they need, in any order. equals,
 * hashCode and toString all read the fields through commons-lang builders, so a filled
 * configuration can be compared, hashed or logged as one value.
 */
package com.cynoro.metadata.connector.assetsfacade.util;

import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.FilterCollectionTO;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A null field and an empty collection are different values here: equals treats null as equal only
 * to null, so an unset criterion and an empty one make two configurations unequal.
 */
public class AssetsFacadeSearchConfiguration {

	/**
	 * Null means the criterion was never set; the class stores whatever reference it is given and
	 * never copies, checks or combines these collections.
	 */
	private Collection<String> assetCollectionIds = null;
	private Collection<String> notAssetCollectionIds = null;
	private Collection<String> orAssetCollectionIds = null;
	
	private Collection<String> ratingIds = null;
	private Collection<String> targetAudienceIds = null;
	private Collection<String> notTargetAudienceIds = null;

	/**
	 * The keyword text and the three flags below are independent fields; nothing here requires a
	 * flag when keywords are present, or the reverse.
	 */
	private String keywords = null;
	private boolean titleSearch = false;
	private boolean summarySearch = false;
	private boolean mauiSearch = false;

	/**
	 * Creation-date bounds; no check keeps start before end, and either bound may stay null.
	 */
	private Date startCreationDate = null;
	private Date endCreationDate = null;

	/**
	 * Declared without an initializer, so both default to null like the dates set to null
	 * explicitly above.
	 */
	private Date startDate, endDate;
	
	/**
	 * Compared through the collection's own equals, so equality of two configurations also depends
	 * on how FilterCollectionTO defines equals.
	 */
	private Collection<FilterCollectionTO> filterCollectionTOs = null;
	
	private Collection<String> profileIds = null;
	private Collection<String> orProfileIds = null;
	private Collection<String> audioLangs = null;
	private Collection<String> genreIds = null;
	private String country = null;
	private String director = null;
	private String actor = null;
	/**
	 * Release-date bounds, kept apart from the creation dates and from startDate/endDate; each
	 * pair is stored and compared on its own.
	 */
	private Date startReleaseDate = null;
	private Date endReleaseDate = null;
	
	private String owner = null;
	/**
	 * Sort and order are int codes that start at AssetTO's no-sort and no-order constants; the
	 * setters accept any int without checking it against those constants.
	 */
	private int sortBy = AssetTO.NO_SORT_BY;
	private int order = AssetTO.NO_ORDER;
	private boolean filter = false;
	/**
	 * Like filterCollectionTOs, equality here rests on the element type's equals.
	 */
	private Collection<AssetCollectionPriorityTO> assetCollectionPriorityTOs = null;

	private Collection<String> assetIds = null;
	
	/**
	 * Defaults to AssetTO's bottom position code until setNewAssetsPosition replaces it.
	 */
	private int newAssetsPosition = AssetTO.NEW_ASSETS_POSITION_BOTTOM;
	
	public Collection<String> getAssetCollectionIds() {
		return assetCollectionIds;
	}

	/**
	 * Stores the caller's collection itself, so changes made later through the caller's reference
	 * also change this configuration and its hash code.
	 */
	public void setAssetCollectionIds(Collection<String> assetCollectionIds) {
		this.assetCollectionIds = assetCollectionIds;
	}

	public Collection<String> getNotAssetCollectionIds() {
		return notAssetCollectionIds;
	}

	public void setNotAssetCollectionIds(Collection<String> notAssetCollectionIds) {
		this.notAssetCollectionIds = notAssetCollectionIds;
	}

	public Collection<String> getOrAssetCollectionIds() {
		return orAssetCollectionIds;
	}

	public void setOrAssetCollectionIds(Collection<String> orAssetCollectionIds) {
		this.orAssetCollectionIds = orAssetCollectionIds;
	}

	public Collection<String> getRatingIds() {
		return ratingIds;
	}

	public void setRatingIds(Collection<String> ratingIds) {
		this.ratingIds = ratingIds;
	}

	public Collection<String> getTargetAudienceIds() {
		return targetAudienceIds;
	}

	public Collection<String> getNotTargetAudienceIds() {
		return notTargetAudienceIds;
	}

	public void setTargetAudienceIds(Collection<String> targetAudienceIds) {
		this.targetAudienceIds = targetAudienceIds;
	}

	public void setNotTargetAudienceIds(Collection<String> notTargetAudienceIds) {
		this.notTargetAudienceIds = notTargetAudienceIds;
	}
	
	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public boolean getTitleSearch() {
		return titleSearch;
	}

	public void setTitleSearch(boolean titleSearch) {
		this.titleSearch = titleSearch;
	}

	public boolean getSummarySearch() {
		return summarySearch;
	}

	public void setSummarySearch(boolean summarySearch) {
		this.summarySearch = summarySearch;
	}

	public boolean getMauiSearch() {
		return mauiSearch;
	}

	public void setMauiSearch(boolean mauiSearch) {
		this.mauiSearch = mauiSearch;
	}

	public Date getStartCreationDate() {
		return startCreationDate;
	}

	public void setStartCreationDate(Date startCreationDate) {
		this.startCreationDate = startCreationDate;
	}

	public Date getEndCreationDate() {
		return endCreationDate;
	}

	public void setEndCreationDate(Date endCreationDate) {
		this.endCreationDate = endCreationDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Date is mutable and only the reference is kept, so changing the passed Date afterwards
	 * changes this configuration as well.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Collection<FilterCollectionTO> getFilterCollectionTOs() {
		return filterCollectionTOs;
	}

	public void setFilterCollectionTOs(Collection<FilterCollectionTO> filterCollectionTOs) {
		this.filterCollectionTOs = filterCollectionTOs;
	}	
	
	public Collection<String> getProfileIds() {
		return profileIds;
	}

	public void setProfileIds(Collection<String> profileIds) {
		this.profileIds = profileIds;
	}

	public Collection<String> getOrProfileIds() {
		return orProfileIds;
	}

	public void setOrProfileIds(Collection<String> orProfileIds) {
		this.orProfileIds = orProfileIds;
	}

	public Collection<String> getAudioLangs() {
		return audioLangs;
	}

	public void setAudioLangs(Collection<String> audioLangs) {
		this.audioLangs = audioLangs;
	}

	public Collection<String> getGenreIds() {
		return genreIds;
	}

	public void setGenreIds(Collection<String> genreIds) {
		this.genreIds = genreIds;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}
	
	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}
	
	public Date getStartReleaseDate() {
		return startReleaseDate;
	}

	public void setStartReleaseDate(Date startReleaseDate) {
		this.startReleaseDate = startReleaseDate;
	}

	public Date getEndReleaseDate() {
		return endReleaseDate;
	}

	public void setEndReleaseDate(Date endReleaseDate) {
		this.endReleaseDate = endReleaseDate;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getSortBy() {
		return sortBy;
	}

	/**
	 * Any int is stored as given; the value is only compared, hashed and printed within this
	 * class.
	 */
	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean getFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public Collection<AssetCollectionPriorityTO> getAssetCollectionPriorityTOs() {
		return assetCollectionPriorityTOs;
	}

	public void setAssetCollectionPriorityTOs(Collection<AssetCollectionPriorityTO> assetCollectionPriorityTOs) {
		this.assetCollectionPriorityTOs = assetCollectionPriorityTOs;
	}

	public Collection<String> getAssetIds() {
		return assetIds;
	}

	public void setAssetIds(Collection<String> assetIds) {
		this.assetIds = assetIds;
	}
	
	public int getNewAssetsPosition() {
		return newAssetsPosition;
	}

	public void setNewAssetsPosition(int newAssetsPosition) {
		this.newAssetsPosition = newAssetsPosition;
	}

	/**
	 * Returns true at once for the same reference and false for null or any object that is not
	 * this type, since instanceof is false for null. Otherwise EqualsBuilder compares every field:
	 * booleans and ints by value, objects with equals, and two nulls as equal. Two freshly built
	 * configurations are therefore equal, and a single differing field, for example sortBy 1
	 * against sortBy 2, makes the result false.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof AssetsFacadeSearchConfiguration)) {
			return false;
		}
		AssetsFacadeSearchConfiguration castOther = (AssetsFacadeSearchConfiguration) other;
		return new EqualsBuilder().append(assetCollectionIds, castOther.assetCollectionIds)
			.append(notAssetCollectionIds, castOther.notAssetCollectionIds)
			.append(orAssetCollectionIds, castOther.orAssetCollectionIds)
			.append(ratingIds, castOther.ratingIds)
			.append(targetAudienceIds, castOther.targetAudienceIds)
			.append(notTargetAudienceIds, castOther.notTargetAudienceIds)
			.append(keywords, castOther.keywords)
			.append(titleSearch, castOther.titleSearch)
			.append(summarySearch, castOther.summarySearch)
			.append(mauiSearch, castOther.mauiSearch)
			.append(startCreationDate, castOther.startCreationDate)
			.append(endCreationDate, castOther.endCreationDate)
			.append(startDate, castOther.startDate)
			.append(endDate, castOther.endDate)
			.append(filterCollectionTOs, castOther.filterCollectionTOs)
			.append(profileIds, castOther.profileIds)
			.append(orProfileIds, castOther.orProfileIds)
			.append(audioLangs, castOther.audioLangs)
			.append(genreIds, castOther.genreIds)
			.append(country, castOther.country)
			.append(director, castOther.director)
			.append(actor, castOther.actor)
			.append(startReleaseDate, castOther.startReleaseDate)
			.append(endReleaseDate, castOther.endReleaseDate)
			.append(owner, castOther.owner)
			.append(sortBy, castOther.sortBy)
			.append(order, castOther.order)
			.append(filter, castOther.filter)
			.append(assetCollectionPriorityTOs, castOther.assetCollectionPriorityTOs)
			.append(assetIds, castOther.assetIds)
			.append(newAssetsPosition, castOther.newAssetsPosition)
			.isEquals();
	}

	/**
	 * Mixes the fields with HashCodeBuilder's default constants and includes every field that
	 * equals compares, so equal configurations hash alike. Since every setter changes the hash, a
	 * configuration used as a map or set key must not be changed while it is stored there.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(assetCollectionIds)
			.append(notAssetCollectionIds)
			.append(orAssetCollectionIds)
			.append(ratingIds)
			.append(targetAudienceIds)
			.append(notTargetAudienceIds)
			.append(keywords)
			.append(titleSearch)
			.append(summarySearch)
			.append(mauiSearch)
			.append(startCreationDate)
			.append(endCreationDate)
			.append(startDate)
			.append(endDate)
			.append(filterCollectionTOs)
			.append(profileIds)
			.append(orProfileIds)
			.append(audioLangs)
			.append(genreIds)
			.append(country)
			.append(director)
			.append(actor)
			.append(startReleaseDate)
			.append(endReleaseDate)
			.append(owner)
			.append(audioLangs)
			.append(genreIds)
			.append(country)
			.append(director)
			.append(actor)
			.append(sortBy)
			.append(order)
			.append(filter)
			.append(assetCollectionPriorityTOs)
			.append(assetIds)
			.append(newAssetsPosition)
			.toHashCode();
	}

	/**
	 * The multi-line style prints the class name and identity hash, then one name=value line per
	 * field. Collections and dates print through their own toString, and a null field appears as
	 * <null>.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
			.append("assetCollectionIds", assetCollectionIds)
			.append("notAssetCollectionIds", notAssetCollectionIds)
			.append("orAssetCollectionIds", orAssetCollectionIds)
			.append("ratingIds", ratingIds)
			.append("targetAudience", targetAudienceIds)
			.append("notTargetAudienceIds", notTargetAudienceIds)
			.append("keywords", keywords)
			.append("titleSearch", titleSearch)
			.append("summarySearch", summarySearch)
			.append("mauiSearch", mauiSearch)
			.append("startCreationDate", startCreationDate)
			.append("endCreationDate", endCreationDate)
			.append("startDate", startDate)
			.append("endDate", endDate)
			.append("filterCollectionTOs", filterCollectionTOs)
			.append("profileIds", profileIds)
			.append("orProfileIds", orProfileIds)
			.append("audioLangs", audioLangs)
			.append("genreIds", genreIds)
			.append("country", country)
			.append("director", director)
			.append("actor", actor)
			.append("startReleaseDate", startReleaseDate)
			.append("endReleaseDate", endReleaseDate)
			.append("owner", owner)
			.append("sortBy", sortBy)
			.append("order", order)
			.append("filter", filter)
			.append("assetCollectionPriorityTOs", assetCollectionPriorityTOs)
			.append("assetIds", assetIds)
			.append("newAssetsPosition", newAssetsPosition)
			.toString();
	}
	
}
