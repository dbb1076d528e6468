/* Stand-in for the BOJI boxcoder's client API, which can't be had: one output of a source. */
package com.cynoro.boji;

/**
 * An output of a source: its id and its configuration.
 */
public class Output {

	private String id;
	private OutputConfiguration configuration;

	public Output(String id, OutputConfiguration configuration) {
		this.id = id;
		this.configuration = configuration;
	}

	public String getId() {
		return id;
	}

	public OutputConfiguration getConfiguration() {
		return configuration;
	}
}
