/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.util.configuration;

/**
 * Where a BALI server is (its url, e.g. "http://host:port/") and how to log in to it.
 */
public class BaliConfiguration {

	private final String url;
	private final DefaultLoginRequestor loginRequestor;

	public BaliConfiguration(String url, DefaultLoginRequestor loginRequestor) {
		this.url = url;
		this.loginRequestor = loginRequestor;
	}

	public String getUrl() {
		return url;
	}

	public DefaultLoginRequestor getLoginRequestor() {
		return loginRequestor;
	}
}
