/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The descriptive part of an asset (the ADI "title" asset): titles, summaries, classification,
 * credits and their translations. The I18n maps go from a language code ("en", "es") to the
 * translated text.
 * <p>
 * Maps and collections are never null: a null given to a constructor or setter becomes an empty
 * one, and each is copied, so the object owns them. {@link #getCollections()} is the live list.
 * A null run time becomes 0. {@code getActor1..5} and {@code getCountry1..3} are derived from
 * the comma-separated {@link #getActor()} and {@link #getCountryOfOrigin()}.
 */
public class TitleAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private Map<String, String> titleI18n = new LinkedHashMap<String, String>();
	private String date;
	private String releaseDate;
	private String albumTitle;
	private Integer songNumber;
	private String summary;
	private String longSummary;
	private Map<String, String> summaryI18n = new LinkedHashMap<String, String>();
	private Map<String, String> longSummaryI18n = new LinkedHashMap<String, String>();
	private String rating;
	private Map<String, String> ratingI18n = new LinkedHashMap<String, String>();
	private Long runTime = Long.valueOf(0L);
	private String genre;
	private Map<String, String> genreI18n = new LinkedHashMap<String, String>();
	private String subGenre1;
	private Map<String, String> subGenre1I18n = new LinkedHashMap<String, String>();
	private String subGenre2;
	private Map<String, String> subGenre2I18n = new LinkedHashMap<String, String>();
	private String artist;
	private String director;
	private String actor;
	private String countryOfOrigin;
	private String trailer;
	private Collection<String> collections = new ArrayList<String>();
	private Map<String, String> shortTitleI18n = new LinkedHashMap<String, String>();
	private Collection<String> audio = new ArrayList<String>();
	private Collection<String> subtitles = new ArrayList<String>();
	private String studio;
	private String awardsAndFestivals;
	private Integer episodeNumber;
	private String targetAudience;
	private Map<String, String> targetAudienceI18n = new LinkedHashMap<String, String>();
	private String shortTitle;
	private Object extra;
	private Integer numberOfEpisodes;
	private String seriesName;

	public TitleAsset() {
	}

	/**
	 * All 37 fields, in the order the BALI client takes them.
	 */
	public TitleAsset(
			String title,
			Map<String, String> titleI18n,
			String date,
			String releaseDate,
			String albumTitle,
			Integer songNumber,
			String summary,
			String longSummary,
			Map<String, String> summaryI18n,
			Map<String, String> longSummaryI18n,
			String rating,
			Map<String, String> ratingI18n,
			Long runTime,
			String genre,
			Map<String, String> genreI18n,
			String subGenre1,
			Map<String, String> subGenre1I18n,
			String subGenre2,
			Map<String, String> subGenre2I18n,
			String artist,
			String director,
			String actor,
			String countryOfOrigin,
			String trailer,
			Collection<String> collections,
			Map<String, String> shortTitleI18n,
			Collection<String> audio,
			Collection<String> subtitles,
			String studio,
			String awardsAndFestivals,
			Integer episodeNumber,
			String targetAudience,
			Map<String, String> targetAudienceI18n,
			String shortTitle,
			Object extra,
			Integer numberOfEpisodes,
			String seriesName) {
		this.title = title;
		this.titleI18n = copyMap(titleI18n);
		this.date = date;
		this.releaseDate = releaseDate;
		this.albumTitle = albumTitle;
		this.songNumber = songNumber;
		this.summary = summary;
		this.longSummary = longSummary;
		this.summaryI18n = copyMap(summaryI18n);
		this.longSummaryI18n = copyMap(longSummaryI18n);
		this.rating = rating;
		this.ratingI18n = copyMap(ratingI18n);
		this.runTime = (runTime == null ? Long.valueOf(0L) : runTime);
		this.genre = genre;
		this.genreI18n = copyMap(genreI18n);
		this.subGenre1 = subGenre1;
		this.subGenre1I18n = copyMap(subGenre1I18n);
		this.subGenre2 = subGenre2;
		this.subGenre2I18n = copyMap(subGenre2I18n);
		this.artist = artist;
		this.director = director;
		this.actor = actor;
		this.countryOfOrigin = countryOfOrigin;
		this.trailer = trailer;
		this.collections = copyList(collections);
		this.shortTitleI18n = copyMap(shortTitleI18n);
		this.audio = copyList(audio);
		this.subtitles = copyList(subtitles);
		this.studio = studio;
		this.awardsAndFestivals = awardsAndFestivals;
		this.episodeNumber = episodeNumber;
		this.targetAudience = targetAudience;
		this.targetAudienceI18n = copyMap(targetAudienceI18n);
		this.shortTitle = shortTitle;
		this.extra = extra;
		this.numberOfEpisodes = numberOfEpisodes;
		this.seriesName = seriesName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Map<String, String> getTitleI18n() {
		return titleI18n;
	}

	public void setTitleI18n(Map<String, String> titleI18n) {
		this.titleI18n = copyMap(titleI18n);
	}

	/** Date of the title as text, e.g. "05/03/2020", "05/03/2020 10:30" or "2020" (the formats of OrderUtilities). */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/** Release date as text, same formats as {@link #getDate()}. */
	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getAlbumTitle() {
		return albumTitle;
	}

	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}

	public Integer getSongNumber() {
		return songNumber;
	}

	public void setSongNumber(Integer songNumber) {
		this.songNumber = songNumber;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLongSummary() {
		return longSummary;
	}

	public void setLongSummary(String longSummary) {
		this.longSummary = longSummary;
	}

	public Map<String, String> getSummaryI18n() {
		return summaryI18n;
	}

	public void setSummaryI18n(Map<String, String> summaryI18n) {
		this.summaryI18n = copyMap(summaryI18n);
	}

	public Map<String, String> getLongSummaryI18n() {
		return longSummaryI18n;
	}

	public void setLongSummaryI18n(Map<String, String> longSummaryI18n) {
		this.longSummaryI18n = copyMap(longSummaryI18n);
	}

	/** Rating id. */
	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public Map<String, String> getRatingI18n() {
		return ratingI18n;
	}

	public void setRatingI18n(Map<String, String> ratingI18n) {
		this.ratingI18n = copyMap(ratingI18n);
	}

	/** Run time in milliseconds; 0 when unknown. */
	public Long getRunTime() {
		return runTime;
	}

	public void setRunTime(Long runTime) {
		this.runTime = (runTime == null ? Long.valueOf(0L) : runTime);
	}

	/** Genre id. */
	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public Map<String, String> getGenreI18n() {
		return genreI18n;
	}

	public void setGenreI18n(Map<String, String> genreI18n) {
		this.genreI18n = copyMap(genreI18n);
	}

	public String getSubGenre1() {
		return subGenre1;
	}

	public void setSubGenre1(String subGenre1) {
		this.subGenre1 = subGenre1;
	}

	public Map<String, String> getSubGenre1I18n() {
		return subGenre1I18n;
	}

	public void setSubGenre1I18n(Map<String, String> subGenre1I18n) {
		this.subGenre1I18n = copyMap(subGenre1I18n);
	}

	public String getSubGenre2() {
		return subGenre2;
	}

	public void setSubGenre2(String subGenre2) {
		this.subGenre2 = subGenre2;
	}

	public Map<String, String> getSubGenre2I18n() {
		return subGenre2I18n;
	}

	public void setSubGenre2I18n(Map<String, String> subGenre2I18n) {
		this.subGenre2I18n = copyMap(subGenre2I18n);
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	/** Comma-separated actors; see {@link #getActor1()}..{@link #getActor5()}. */
	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	/** Comma-separated country codes, e.g. "ES, FR"; see {@link #getCountry1()}..{@link #getCountry3()}. */
	public String getCountryOfOrigin() {
		return countryOfOrigin;
	}

	public void setCountryOfOrigin(String countryOfOrigin) {
		this.countryOfOrigin = countryOfOrigin;
	}

	public String getTrailer() {
		return trailer;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	/** Ids of the collections the asset is bound to. A live, mutable list. */
	public Collection<String> getCollections() {
		return collections;
	}

	public void setCollections(Collection<String> collections) {
		this.collections = copyList(collections);
	}

	public Map<String, String> getShortTitleI18n() {
		return shortTitleI18n;
	}

	public void setShortTitleI18n(Map<String, String> shortTitleI18n) {
		this.shortTitleI18n = copyMap(shortTitleI18n);
	}

	/** Audio language codes. */
	public Collection<String> getAudio() {
		return audio;
	}

	public void setAudio(Collection<String> audio) {
		this.audio = copyList(audio);
	}

	public Collection<String> getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(Collection<String> subtitles) {
		this.subtitles = copyList(subtitles);
	}

	public String getStudio() {
		return studio;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public String getAwardsAndFestivals() {
		return awardsAndFestivals;
	}

	public void setAwardsAndFestivals(String awardsAndFestivals) {
		this.awardsAndFestivals = awardsAndFestivals;
	}

	public Integer getEpisodeNumber() {
		return episodeNumber;
	}

	public void setEpisodeNumber(Integer episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	/** Target audience id. */
	public String getTargetAudience() {
		return targetAudience;
	}

	public void setTargetAudience(String targetAudience) {
		this.targetAudience = targetAudience;
	}

	public Map<String, String> getTargetAudienceI18n() {
		return targetAudienceI18n;
	}

	public void setTargetAudienceI18n(Map<String, String> targetAudienceI18n) {
		this.targetAudienceI18n = copyMap(targetAudienceI18n);
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	/** A field of the BALI format the connector never fills (always passed as null); kept only so it round-trips. */
	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public Integer getNumberOfEpisodes() {
		return numberOfEpisodes;
	}

	public void setNumberOfEpisodes(Integer numberOfEpisodes) {
		this.numberOfEpisodes = numberOfEpisodes;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	/** Entry 1 of the comma-separated actors (trimmed), or null. */
	public String getActor1() {
		return entry(actor, 0);
	}

	/** Entry 2 of the comma-separated actors (trimmed), or null. */
	public String getActor2() {
		return entry(actor, 1);
	}

	/** Entry 3 of the comma-separated actors (trimmed), or null. */
	public String getActor3() {
		return entry(actor, 2);
	}

	/** Entry 4 of the comma-separated actors (trimmed), or null. */
	public String getActor4() {
		return entry(actor, 3);
	}

	/** Entry 5 of the comma-separated actors (trimmed), or null. */
	public String getActor5() {
		return entry(actor, 4);
	}

	/** Entry 1 of the comma-separated countries of origin (trimmed), or null. */
	public String getCountry1() {
		return entry(countryOfOrigin, 0);
	}

	/** Entry 2 of the comma-separated countries of origin (trimmed), or null. */
	public String getCountry2() {
		return entry(countryOfOrigin, 1);
	}

	/** Entry 3 of the comma-separated countries of origin (trimmed), or null. */
	public String getCountry3() {
		return entry(countryOfOrigin, 2);
	}

	/** The non-empty, trimmed entries of a comma-separated list. */
	public static java.util.List<String> entries(String list) {
		java.util.List<String> result = new ArrayList<String>();
		if (list != null) {
			for (String part : list.split(",")) {
				String trimmed = part.trim();
				if (trimmed.length() > 0) {
					result.add(trimmed);
				}
			}
		}
		return result;
	}

	private static String entry(String list, int index) {
		java.util.List<String> all = entries(list);
		return (index < all.size()) ? all.get(index) : null;
	}

	private static Map<String, String> copyMap(Map<String, String> map) {
		return (map == null) ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(map);
	}

	private static Collection<String> copyList(Collection<String> list) {
		return (list == null) ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	@Override
	public String toString() {
		return "TitleAsset[" + title + "]";
	}
}
