/*
 * A serializable holder for one collection's priority rule within a priority-type asset search:
 * the collection id, an integer priority, and the textual sort and order to apply to that
 * collection's assets. Values are fixed at construction because there are no setters.
 */
package com.cynoro.metadata.connector.assetsfacade.util;

import java.io.Serializable;

public class AssetCollectionPriorityTO implements Serializable {

	private static final long serialVersionUID = 1;
	
	/**
	 * Textual values matched against getSortBy and getOrder when the priority ordering turns them
	 * into numeric sort codes; any other string leaves that collection's group unsorted.
	 */
	public static final String SORT_BY_ID = "ID";
	public static final String SORT_BY_TITLE = "TITLE";
	public static final String SORT_BY_CREATION_DATE = "CREATION_DATE";
	public static final String ORDER_ASCENDING = "ASCENDING";
	public static final String ORDER_DESCENDING = "DESCENDING";

	private String assetCollectionId;

	/**
	 * A value of zero or more puts this collection's group ahead of the unprioritized assets, and
	 * a negative value puts it after them.
	 */
	private int priority;
	
	private String sortBy;
	
	private String order;

	public AssetCollectionPriorityTO(String assetCollectionId, int priority, String sortBy, String order) {
		super();
		this.assetCollectionId = assetCollectionId;
		this.priority = priority;
		this.sortBy = sortBy;
		this.order = order;
	}

	
	public String getAssetCollectionId() {
		return assetCollectionId;
	}
	
	public String getSortBy() {
		return sortBy;
	}

	public String getOrder() {
		return order;
	}

	public int getPriority() {
		return priority;
	}


	@Override
	public String toString() {
		return new String(new StringBuilder().append("AssetCollectionId = ").append(this.assetCollectionId).append(" | ")
				.append("priority = ").append(this.priority).append(" | ")
				.append("sortBy = ").append(this.sortBy).append(" | ")
				.append("order = ").append(this.order));
	}
		
}
