/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;
import java.util.Date;

/**
 * Sorting and date ranges of an asset search. Every property is optional (null = not set).
 * <ul>
 * <li>date range: {@link TitleAsset#getDate()}, a text date such as "05/03/2020";</li>
 * <li>creation range: {@link Asset#getCreationDate()}, epoch milliseconds;</li>
 * <li>release range: {@link TitleAsset#getReleaseDate()}, a text date.</li>
 * </ul>
 * Both ends of a range are inclusive. An asset whose date is missing or unreadable does not
 * match a range that is set.
 */
public class SearchDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TITLE_SORT = "TITLE_SORT";
	public static final String DATE_SORT = "DATE_SORT";
	public static final String CREATION_DATE_SORT = "CREATION_DATE_SORT";

	public static final String ORDER_ASC = "ASC";
	public static final String ORDER_DSC = "DSC";

	private String sorting;
	private String order;
	private Date startDate;
	private Date endDate;
	private Date startCreationDate;
	private Date endCreationDate;
	private Date startReleaseDate;
	private Date endReleaseDate;

	public SearchDetails() {
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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
}
