/*
 * Mutable, serializable record of one annotation server's id, host and port; the annotations test
 * builds a map of these keyed by the same id to configure several servers under one key.
 */
package com.cynoro.metadata.connector.util.mali.configuration;

import java.io.Serializable;

/**
 * Connection settings for one annotation server: its id and address.
 */
public class MaliServerConfigurationTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String server;
	/**
	 * Boxed Integer, so a null port is possible and is not checked here.
	 */
	private Integer port;

	public MaliServerConfigurationTO(String id, String server, Integer port) {
		this.id = id;
		this.server = server;
		this.port = port;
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
}
