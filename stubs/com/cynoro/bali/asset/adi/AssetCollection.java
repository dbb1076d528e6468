/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;

/**
 * A collection assets can be bound to: its id and display value.
 */
public class AssetCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String collectionID;
	private String collectionValue;

	public AssetCollection() {
	}

	public AssetCollection(String collectionID, String collectionValue) {
		this.collectionID = collectionID;
		this.collectionValue = collectionValue;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getCollectionValue() {
		return collectionValue;
	}

	public void setCollectionValue(String collectionValue) {
		this.collectionValue = collectionValue;
	}

	@Override
	public String toString() {
		return "AssetCollection[" + collectionID + " = " + collectionValue + "]";
	}
}
