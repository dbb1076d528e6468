/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.configuration;

/**
 * Reads configuration parameters from the Java system properties.
 */
public final class ConfigurationParametersManager {

	private ConfigurationParametersManager() {
	}

	public static String getParameter(String name) throws MissingConfigurationParameterException {
		String value = System.getProperty(name);
		if (value == null) {
			throw new MissingConfigurationParameterException(name);
		}
		return value;
	}
}
