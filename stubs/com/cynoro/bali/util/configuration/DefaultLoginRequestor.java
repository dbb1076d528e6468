/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.util.configuration;

/**
 * Login and password sent to the BALI server, with an optional timeout in milliseconds
 * (-1 when none was given).
 */
public class DefaultLoginRequestor {

	private final String login;
	private final String password;
	private final int timeout;

	public DefaultLoginRequestor(String login, String password) {
		this(login, password, -1);
	}

	public DefaultLoginRequestor(String login, String password, int timeout) {
		this.login = login;
		this.password = password;
		this.timeout = timeout;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	/** Timeout in milliseconds, or -1 when none was given. */
	public int getTimeout() {
		return timeout;
	}
}
