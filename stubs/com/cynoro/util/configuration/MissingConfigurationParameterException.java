/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.configuration;

public class MissingConfigurationParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	public MissingConfigurationParameterException(String parameterName) {
		super("Missing configuration parameter: " + parameterName);
	}
}
