/* Stand-in for the MALI annotation server's client API, which can't be had: one hit of a keyword search. */
package com.cynoro.mali.mauiasset.to;

import java.io.Serializable;

/**
 * An asset found by a keyword search, known by its asset id.
 */
public class MAUIAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetId;

	public MAUIAsset(String assetId) {
		this.assetId = assetId;
	}

	public String getAssetId() {
		return assetId;
	}

	public String toString() {
		return "MAUIAsset " + assetId;
	}
}
