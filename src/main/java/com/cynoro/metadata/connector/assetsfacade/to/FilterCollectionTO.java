/*
 * Read-only, serializable pair of a collection id and a count. The count is stored as given, with
 * no range check, and toString gives e.g. "AssetCollectionId = c1 | count = 3".
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

public class FilterCollectionTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetCollectionId;
	private int count;

	public FilterCollectionTO(String assetCollectionId, int count) {
		this.assetCollectionId = assetCollectionId;
		this.count = count;
	}

	public String getAssetCollectionId() {
		return assetCollectionId;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return new String(new StringBuilder().append( //
				"AssetCollectionId = " + assetCollectionId + " | ") //
				.append("count = " + count) //
				.toString());
	}

}
