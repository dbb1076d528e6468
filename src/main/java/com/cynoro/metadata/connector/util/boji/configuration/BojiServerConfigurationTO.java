/*
 * Mutable, serializable record of one boxcoder connection (id, host, port, login and password),
 * stored exactly as given and changeable through setters after construction.
 */
package com.cynoro.metadata.connector.util.boji.configuration;

import java.io.Serializable;

/**
 * Connection settings for one boxcoder: its id, address and login.
 */
public class BojiServerConfigurationTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String server;
	/**
	 * Boxed Integer, so the port can be null; nothing here supplies a default.
	 */
	private Integer port;
	private String login;
	private String password;

	/**
	 * Arguments are stored as passed: nulls and empty strings are neither rejected nor replaced.
	 */
	public BojiServerConfigurationTO(String id, String server, Integer port,
			String login, String password) {
		this.id = id;
		this.server = server;
		this.port = port;
		this.login = login;
		this.password = password;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
