/*
 * Read-only, serializable pair of a genre id and its value, as returned by the delegate's genre
 * lookups; toString gives e.g. "GenreId = g1 | value = Drama".
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

public class GenreTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String genreId;
	private String value;

	public GenreTO(String genreId, String value) {
		this.genreId = genreId;
		this.value = value;
	}

	public String getGenreId() {
		return genreId;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return new String(new StringBuilder().append( //
				"GenreId = " + genreId + " | ") //
				.append("value = " + value) //
				.toString());
	}

}
