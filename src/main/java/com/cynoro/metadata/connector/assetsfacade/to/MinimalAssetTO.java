/*
 * Carries one asset's metadata as a serializable value: the single constructor takes every value
 * positionally and stores it, the getters hand the same values back, and there are no setters.
 * equals, hashCode and toString are built with commons-lang builders over the fields, so two
 * instances built from equal arguments compare equal and hash alike. Collections, maps, the
 * Calendar and the nested PriceInfoTO and ProfileInformationTO values are kept by reference, so
 * equality and hash follow any later change made to them through a caller's reference or a getter.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Serializing an instance also serializes every referenced value, so it succeeds only when the
 * Collection and Map implementations passed to the constructor are serializable; Calendar,
 * PriceInfoTO and ProfileInformationTO already are.
 */
public class MinimalAssetTO implements Serializable {

  /**
   * Held constant so that adding or removing fields does not change the stream version; fields
   * absent from an older stream are read back as null, zero or false.
   */
  private static final long serialVersionUID = 1L;
  private String assetId;
  private String bahamasAssetId;
  private String serverName;
  private Calendar creationDate;
  private boolean hasFrames;
  private String title;
  private String shortTitle;
  private String largeTitle;
  private String fullTitle;
  private String date;
  private String summary;
  private String shortSummary;
  private String largeSummary;
  private String fullSummary;
  private String fullLongSummary;
  private String ratingId;
  private long runTime;
  private String genreId;
  /**
   * Kept as the caller's own collection object, and equals uses that collection's equals, so a
   * List and a Set holding the same ids compare unequal.
   */
  private Collection<String> assetCollectionIds;
  /**
   * The values are ProfileInformationTO, which keeps Object identity for equals, so two such maps,
   * and hence two MinimalAssetTO objects, match only when they hold the very same
   * ProfileInformationTO instances under equal keys.
   */
  private Map<String, ProfileInformationTO> profilesInformationMap;

  private String baseName;
  private String assetType;
  private String releaseDate;
  private String albumTitle;
  private Integer songNumber;
  /**
   * The sole constructor overwrites these initial values with its arguments, so passing null
   * leaves the field null rather than empty.
   */
  private String subGenre1 = new String();
  private Map<String, String> subGenre1I18n = new HashMap<String, String>();
  private String subGenre2 = new String();
  private Map<String, String> subGenre2I18n = new HashMap<String, String>();
	
  private String artist;
  private String director;
  private String actor;
  private String actor1;
  private String actor2;
  private String actor3;
  private String actor4;
  private String actor5;
  private String country;
  private String country1;
  private String country2;
  private String country3;
  private String targetAudience;

  /**
   * As with the sub-genre fields, the constructor replaces these defaults; the audio and subtitle
   * collections end up as the objects the caller passed, not copies of them.
   */
  private String trailer = new String();
  private Collection<String> availableAudios = new ArrayList<String>();
  private Collection<String> availableSubtitles = new ArrayList<String>();
  /**
   * Compared by value through PriceInfoTO.equals, so two assets whose prices carry an equal amount
   * and currency match even when the price objects are different instances.
   */
  private PriceInfoTO priceInfoTO;
  private String listing;

  // Chapter fields
  private Integer seasonNumber;
  /**
   * Boxed so a number can be null; equals and hashCode treat null as a value of its own, so null
   * and 0 differ.
   */
  private Integer chapterNumber;
  private Integer numChapters;

  private Integer width;
  private Integer height;

  private String owner;
  private String externalURL;

  /**
   * Extra key/value pairs that take part in equals and hashCode like the other fields, so putting
   * an entry after the object has been stored in a hash-based collection changes its hash, and
   * lookups there will usually miss.
   */
  private Map<String, String> properties = new HashMap<String, String>();

  /**
   * Arguments are positional and many neighbouring ones are Strings, so swapping two of them, for
   * example title and shortTitle, still compiles and silently stores values in the wrong fields.
   * No argument is checked or copied: null is accepted for every object parameter, and each
   * collection, map and Calendar is stored as the given reference.
   */
  public MinimalAssetTO(String assetId, String bahamasAssetId,
      String serverName, Calendar creationDate, boolean hasFrames,
      String title, String shortTitle, String largeTitle, String fullTitle,
      String date, String summary, String shortSummary, String largeSummary,
      String fullSummary, String fullLongSummary, String ratingId,
      long runTime, String genreId, Collection<String> assetCollectionIds,
      Map<String, ProfileInformationTO> profilesInformationMap,
      String baseName, String assetType, String releaseDate, String albumTitle, 
      Integer songNumber, String subGenre1, Map<String, String> subGenre1I18n, 
      String subGenre2, Map<String, String> subGenre2I18n, String artist, String director,
      String actor, String actor1, String actor2, String actor3, String actor4, String actor5,
      String country, String country1, String country2, String country3, String targetAudience,
      String trailer, Collection<String> availableAudios, Collection<String> availableSubtitles,
      PriceInfoTO priceInfoTO, final String listing, Integer seasonNumber,
      Integer chapterNumber, Integer numChapters, Integer width,
      Integer height, String owner, String externalURL,
      Map<String, String> properties) {
    super();
    this.assetId = assetId;
    this.bahamasAssetId = bahamasAssetId;
    this.serverName = serverName;
    this.creationDate = creationDate;
    this.hasFrames = hasFrames;
    this.title = title;
    this.shortTitle = shortTitle;
    this.largeTitle = largeTitle;
    this.fullTitle = fullTitle;
    this.date = date;
    this.summary = summary;
    this.shortSummary = shortSummary;
    this.largeSummary = largeSummary;
    this.fullSummary = fullSummary;
    this.ratingId = ratingId;
    this.runTime = runTime;
    this.genreId = genreId;
    this.assetCollectionIds = assetCollectionIds;
    this.profilesInformationMap = profilesInformationMap;
    this.baseName = baseName;
    this.assetType = assetType;
    this.releaseDate = releaseDate;
    this.albumTitle = albumTitle;
    this.songNumber = songNumber;
    this.subGenre1 = subGenre1;
    this.subGenre1I18n = subGenre1I18n;
    this.subGenre2 = subGenre2;
    this.subGenre2I18n = subGenre2I18n;
    this.artist = artist;
    this.director = director;
    this.actor = actor;
    this.actor1 = actor1;
    this.actor2 = actor2;
    this.actor3 = actor3;
    this.actor4 = actor4;
    this.actor5 = actor5;
    this.country = country;
    this.country1 = country1;
    this.country2 = country2;
    this.country3 = country3;
    this.targetAudience = targetAudience;
    this.trailer = trailer;
    this.availableAudios = availableAudios;
    this.availableSubtitles = availableSubtitles;
    this.priceInfoTO = priceInfoTO;
    // fullLongSummary arrives as the fifteenth parameter but is assigned here; the assignments do
    // not depend on one another, so their order has no effect.
    this.fullLongSummary = fullLongSummary;
    this.listing = listing;
    this.seasonNumber = seasonNumber;
    this.chapterNumber = chapterNumber;
    this.numChapters = numChapters;
    this.width = width;
    this.height = height;
    this.owner = owner;
    this.externalURL = externalURL;
    this.properties = properties;
  }

  public String getAssetId() {
    return this.assetId;
  }

  public String getBahamasAssetId() {
    return this.bahamasAssetId;
  }

  public String getServerName() {
    return this.serverName;
  }

  /**
   * Returns the stored Calendar itself; calling set or add on it changes this asset's creation
   * date, its equals result and its hash code.
   */
  public Calendar getCreationDate() {
    return this.creationDate;
  }

  public boolean getHasFrames() {
    return this.hasFrames;
  }

  public String getTitle() {
    return this.title;
  }

  public String getShortTitle() {
    return this.shortTitle;
  }

  public String getLargeTitle() {
    return this.largeTitle;
  }

  public String getFullTitle() {
    return this.fullTitle;
  }

  public String getDate() {
    return this.date;
  }

  public String getSummary() {
    return this.summary;
  }

  public String getShortSummary() {
    return this.shortSummary;
  }

  public String getLargeSummary() {
    return this.largeSummary;
  }

  public String getFullSummary() {
    return this.fullSummary;
  }

  public String getFullLongSummary() {
    return this.fullLongSummary;
  }

  public String getRatingId() {
    return this.ratingId;
  }

  public long getRunTime() {
    return this.runTime;
  }

  public String getGenreId() {
    return this.genreId;
  }

  /**
   * Returns the live collection, not a copy; changing it alters this object's equals and hashCode
   * results.
   */
  public Collection<String> getAssetCollectionIds() {
    return this.assetCollectionIds;
  }

  public Map<String, ProfileInformationTO> getProfilesInformationMap() {
    return this.profilesInformationMap;
  }

  public String getBaseName() {
	  return this.baseName;
  }
  
  public String getAssetType() {
	  return this.assetType;
  }

  public String getReleaseDate() {
	  return this.releaseDate;
  }

  public String getAlbumTitle() {
	  return this.albumTitle;
  }

  public Integer getSongNumber() {
	  return this.songNumber;
  }
  
  public String getSubGenre1() {
	  return this.subGenre1;
  }

  public Map<String, String> getSubGenre1I18n() {
	  return this.subGenre1I18n;
  }

  
  public String getSubGenre2() {
	  return this.subGenre2;
  }
  
  public Map<String, String> getSubGenre2I18n() {
	  return this.subGenre2I18n;
  }  
  
  public String getArtist() {
	  return this.artist;
  }

  public String getDirector() {
	  return this.director;
  }

  public String getActor() {
	  return this.actor;
  }

  public String getActor1() {
	  return this.actor1;
  }

  public String getActor2() {
	  return this.actor2;
  }

  public String getActor3() {
	  return this.actor3;
  }

  public String getActor4() {
	  return this.actor4;
  }

  public String getActor5() {
	  return this.actor5;
  }

  public String getCountry() {
	  return this.country;
  }

  public String getCountry1() {
	  return this.country1;
  }

  public String getCountry2() {
	  return this.country2;
  }

  public String getCountry3() {
	  return this.country3;
  }

  public String getTargetAudience() {
	  return this.targetAudience;
  }

  public String getTrailer() {
	  return this.trailer;
  }

  /**
   * The collection as passed to the constructor; under equals an empty collection and null are not
   * equal.
   */
  public Collection<String> getAvailableAudios() {
	  return this.availableAudios;
  }

  public Collection<String> getAvailableSubtitles() {
	  return this.availableSubtitles;
  }

  /**
   * May be null when the constructor received null; toString then prints <null> for priceInfo.
   */
  public PriceInfoTO getPriceInfoTO() {
	  return this.priceInfoTO;
  }

  public String getListing() {
    return this.listing;
  }

  public Integer getSeasonNumber() {
    return this.seasonNumber;
  }

  public Integer getChapterNumber() {
    return this.chapterNumber;
  }

  public Integer getNumChapters() {
    return this.numChapters;
  }

  public Integer getWidth() {
    return this.width;
  }

  public Integer getHeight() {
    return this.height;
  }

  public String getOwner() {
    return this.owner;
  }

  public String getExternalURL() {
    return this.externalURL;
  }

  /**
   * Returns the stored map itself, so entries put through it become part of this object's equality
   * and hash.
   */
  public Map<String, String> getProperties() {
    return this.properties;
  }

  /**
   * A null or non-MinimalAssetTO argument yields false, while a subclass instance passes the
   * instanceof test. EqualsBuilder stops comparing at the first differing field, so unequal asset
   * ids end the check at once. Object fields use their own equals, so two creationDate values for
   * the same instant but with different time zones or leniency settings are unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof MinimalAssetTO)) {
      return false;
    }
    final MinimalAssetTO castOther = (MinimalAssetTO) other;
    return new EqualsBuilder()
        .append(this.assetId, castOther.assetId)
        .append(this.bahamasAssetId, castOther.bahamasAssetId)
        .append(this.serverName, castOther.serverName)
        .append(this.creationDate, castOther.creationDate)
        .append(this.hasFrames, castOther.hasFrames)
        .append(this.title, castOther.title)
        .append(this.shortTitle, castOther.shortTitle)
        .append(this.largeTitle, castOther.largeTitle)
        .append(this.fullTitle, castOther.fullTitle)
        .append(this.date, castOther.date)
        .append(this.summary, castOther.summary)
        .append(this.shortSummary, castOther.shortSummary)
        .append(this.largeSummary, castOther.largeSummary)
        .append(this.fullLongSummary, castOther.fullLongSummary)
        .append(this.fullSummary, castOther.fullSummary)
        .append(this.ratingId, castOther.ratingId)
        .append(this.runTime, castOther.runTime)
        .append(this.genreId, castOther.genreId)
        .append(this.assetCollectionIds, castOther.assetCollectionIds)
        .append(this.profilesInformationMap,
            castOther.profilesInformationMap)
        .append(this.baseName, castOther.baseName)
        .append(this.assetType, castOther.assetType)
        .append(this.releaseDate, castOther.releaseDate)
        .append(this.albumTitle, castOther.albumTitle)
        .append(this.songNumber, castOther.songNumber)
        .append(this.subGenre1, castOther.subGenre1)
        .append(this.subGenre1I18n, castOther.subGenre1I18n)
        .append(this.subGenre2, castOther.subGenre2)
        .append(this.subGenre2I18n, castOther.subGenre2I18n)
        .append(this.artist, castOther.artist)
        .append(this.director, castOther.director)
        .append(this.actor, castOther.actor)
        .append(this.actor1, castOther.actor1)
        .append(this.actor2, castOther.actor2)
        .append(this.actor3, castOther.actor3)
        .append(this.actor4, castOther.actor4)
        .append(this.actor5, castOther.actor5)
        .append(this.country, castOther.country)
        .append(this.country1, castOther.country1)
        .append(this.country2, castOther.country2)
        .append(this.country3, castOther.country3)
        .append(this.targetAudience, castOther.targetAudience)
        .append(this.trailer, castOther.trailer)
        .append(this.availableAudios, castOther.availableAudios)
        .append(this.availableSubtitles, castOther.availableSubtitles)
        .append(this.priceInfoTO, castOther.priceInfoTO)
        .append(this.listing, castOther.listing)
        .append(this.seasonNumber, castOther.seasonNumber)
        .append(this.chapterNumber, castOther.chapterNumber)
        .append(this.numChapters, castOther.numChapters)
        .append(this.width, castOther.width)
        .append(this.height, castOther.height)
        .append(this.owner, castOther.owner)
        .append(this.externalURL, castOther.externalURL)
        .append(this.properties, castOther.properties).isEquals();
  }

  /**
   * HashCodeBuilder starts at 17 and, for each field, multiplies the running total by 37 and adds
   * that field's hash, adding 0 for null, so the order of the appends affects the result. The same
   * fields feed equals, so equal objects hash alike, but the value shifts whenever a stored
   * collection, map or Calendar is mutated.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(this.assetId)
        .append(this.bahamasAssetId)
        .append(this.serverName)
        .append(this.creationDate)
        .append(this.hasFrames)
        .append(this.title)
        .append(this.shortTitle)
        .append(this.largeTitle)
        .append(this.fullTitle)
        .append(this.date)
        .append(this.summary)
        .append(this.shortSummary)
        .append(this.largeSummary)
        .append(this.fullSummary)
        .append(this.fullLongSummary)
        .append(this.ratingId)
        .append(this.runTime)
        .append(this.genreId)
        .append(this.assetCollectionIds)
        .append(this.profilesInformationMap)
        .append(this.baseName)
        .append(this.assetType)
        .append(this.releaseDate)
        .append(this.albumTitle)
        .append(this.songNumber)
        .append(this.subGenre1)
        .append(this.subGenre1I18n)
        .append(this.subGenre2)
        .append(this.subGenre2I18n)
        .append(this.artist)
        .append(this.director)
        .append(this.actor)
        .append(this.actor1)
        .append(this.actor2)
        .append(this.actor3)
        .append(this.actor4)
        .append(this.actor5)
        .append(this.country)
        .append(this.country1)
        .append(this.country2)
        .append(this.country3)
        .append(this.targetAudience)
        .append(this.trailer)
        .append(this.availableAudios)
        .append(this.availableSubtitles)
        .append(this.priceInfoTO)
        .append(this.listing)
        .append(this.seasonNumber)
        .append(this.chapterNumber)
        .append(this.numChapters)
        .append(this.width)
        .append(this.height)
        .append(this.owner)
        .append(this.externalURL)
        .append(this.properties).toHashCode();
  }

  @Override
  public String toString() {
    // MULTI_LINE_STYLE puts the class name and identity hash on the first line and each name=value
    // pair on its own line, with nulls shown as <null>. The priceInfoTO field is labelled
    // priceInfo, and nested values print with their own toString, so a PriceInfoTO spans several
    // lines inside this output.
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
        .append("assetId", this.assetId)
        .append("bahamasAssetId", this.bahamasAssetId)
        .append("serverName", this.serverName)
        .append("creationDate", this.creationDate)
        .append("hasFrames", this.hasFrames)
        .append("title", this.title)
        .append("shortTitle", this.shortTitle)
        .append("largeTitle", this.largeTitle)
        .append("fullTitle", this.fullTitle)
        .append("date", this.date)
        .append("summary", this.summary)
        .append("shortSummary", this.shortSummary)
        .append("largeSummary", this.largeSummary)
        .append("fullSummary", this.fullSummary)
        .append("ratingId", this.ratingId)
        .append("runTime", this.runTime)
        .append("genreId", this.genreId)
        .append("assetCollectionIds", this.assetCollectionIds)
        .append("profilesInformationMap", this.profilesInformationMap)
        .append("baseName", this.baseName)
        .append("assetType", this.assetType)
        .append("releaseDate", this.releaseDate)
        .append("albumTitle", this.albumTitle)
        .append("songNumber", this.songNumber)
        .append("subGenre1", this.subGenre1)
        .append("subGenre1I18n", this.subGenre1I18n)
        .append("subGenre2", this.subGenre2)
        .append("subGenre2I18n", this.subGenre2I18n)
        .append("artist", this.artist)
        .append("director", this.director)
        .append("actor", this.actor)
        .append("actor1", this.actor1)
        .append("actor2", this.actor2)
        .append("actor3", this.actor3)
        .append("actor4", this.actor4)
        .append("actor5", this.actor5)
        .append("country", this.country)
        .append("country1", this.country1)
        .append("country2", this.country2)
        .append("country3", this.country3)
        .append("targetAudience", this.targetAudience)
        .append("trailer", this.trailer)
        .append("availableAudios", this.availableAudios)
        .append("availableSubtitles", this.availableSubtitles)
        .append("priceInfo", this.priceInfoTO)
        .append("listing", this.listing)
        .append("seasonNumber", this.seasonNumber)
        .append("chapterNumber", this.chapterNumber)        
        .append("numChapters", this.numChapters)
        .append("width", this.width)
        .append("height", this.height)
        .append("owner", this.owner)
        .append("externalURL", this.externalURL)
        .append("properties", this.properties)
        .toString();
  }

}
