/* Stand-in for the EPG connector's client API, which can't be had: an event (programme) of a channel. */
package com.interoud.epg.event.to;

import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

/**
 * An event: it starts at {@link #getStart()} and lasts {@link #getPlayTime()} milliseconds. The
 * parental ratings are never null (an empty collection by default).
 */
public class EPGEventTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String description;
	private Calendar start;
	private Long playTime;
	private Collection<EPGCategoryTO> categoryTOs;
	private String contributionsDisplay;
	private String listing;
	private Integer sessionNumber;
	private Integer chapterNumber;
	private Integer numChapters;
	private Collection<String> imageURLs;
	private Collection<EPGParentalRatingTO> parentalRatingTOs = new ArrayList<EPGParentalRatingTO>();

	public EPGEventTO() {
	}

	/**
	 * @param playTime duration in milliseconds
	 */
	public EPGEventTO(String id, String name, String description, Calendar start, Long playTime) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.start = start;
		this.playTime = playTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	/**
	 * @return the duration in milliseconds
	 */
	public Long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(Long playTime) {
		this.playTime = playTime;
	}

	public Collection<EPGCategoryTO> getCategoryTOs() {
		return categoryTOs;
	}

	public void setCategoryTOs(Collection<EPGCategoryTO> categoryTOs) {
		this.categoryTOs = categoryTOs;
	}

	public String getContributionsDisplay() {
		return contributionsDisplay;
	}

	public void setContributionsDisplay(String contributionsDisplay) {
		this.contributionsDisplay = contributionsDisplay;
	}

	public String getListing() {
		return listing;
	}

	public void setListing(String listing) {
		this.listing = listing;
	}

	public Integer getSessionNumber() {
		return sessionNumber;
	}

	public void setSessionNumber(Integer sessionNumber) {
		this.sessionNumber = sessionNumber;
	}

	public Integer getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(Integer chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public Integer getNumChapters() {
		return numChapters;
	}

	public void setNumChapters(Integer numChapters) {
		this.numChapters = numChapters;
	}

	public Collection<String> getImageURLs() {
		return imageURLs;
	}

	public void setImageURLs(Collection<String> imageURLs) {
		this.imageURLs = imageURLs;
	}

	public Collection<EPGParentalRatingTO> getParentalRatingTOs() {
		return parentalRatingTOs;
	}

	/**
	 * A null collection is stored as an empty one.
	 */
	public void setParentalRatingTOs(Collection<EPGParentalRatingTO> parentalRatingTOs) {
		this.parentalRatingTOs = parentalRatingTOs != null ? parentalRatingTOs
				: new ArrayList<EPGParentalRatingTO>();
	}
}
