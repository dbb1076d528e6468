/*
 * Read-only, serializable pair of a collection id and its value; toString renders id c1 with value
 * Kids as "AssetCollectionId = c1 | value = Kids".
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

public class AssetCollectionTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetCollectionId;
	private String value;

	public AssetCollectionTO(String assetCollectionId, String value) {
		this.assetCollectionId = assetCollectionId;
		this.value = value;
	}

	public String getAssetCollectionId() {
		return assetCollectionId;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return new String(new StringBuilder().append( //
				"AssetCollectionId = " + assetCollectionId + " | ") //
				.append("value = " + value) //
				.toString());
	}

}
