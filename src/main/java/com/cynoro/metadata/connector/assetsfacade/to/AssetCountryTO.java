/*
 * Carries a country id and its display value, both fixed by the constructor with no setters.
 * Because toString builds its text by concatenation, a null id or value appears in it as the text
 * "null".
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

/**
 * Pairs a country code with its display value.
 */
public class AssetCountryTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetCountryId;
	private String value;

	public AssetCountryTO(String assetCountryId, String value) {
		this.assetCountryId = assetCountryId;
		this.value = value;
	}

	public String getAssetCountryId() {
		return assetCountryId;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Renders as "AssetCountryId = <id> | value = <value>".
	 */
	@Override
	public String toString() {
		return new String(new StringBuilder().append( //
				"AssetCountryId = " + assetCountryId + " | ") //
				.append("value = " + value) //
				.toString());
	}

}
