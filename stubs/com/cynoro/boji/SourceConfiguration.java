/* Stand-in for the BOJI boxcoder's client API, which can't be had: the configuration of one input source. */
package com.cynoro.boji;

/**
 * An input source of the boxcoder, known by its id.
 */
public abstract class SourceConfiguration {

	private String id;

	protected SourceConfiguration(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
