/*
 * Carries an audio language id and its display value, both fixed by the constructor with no
 * setters. Because toString builds its text by concatenation, a null id or value appears in it as
 * the text "null".
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

/**
 * Pairs an audio language code with its display value.
 */
public class AssetAudioLanguageTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String audioLanguageId;
	private String value;

	public AssetAudioLanguageTO(String audioLanguageId, String value) {
		this.audioLanguageId = audioLanguageId;
		this.value = value;
	}

	public String getAudioLanguageId() {
		return audioLanguageId;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Renders as "AudioLanguageId = <id> | value = <value>".
	 */
	@Override
	public String toString() {
		return new String(new StringBuilder().append( //
				"AudioLanguageId = " + audioLanguageId + " | ") //
				.append("value = " + value) //
				.toString());
	}

}
