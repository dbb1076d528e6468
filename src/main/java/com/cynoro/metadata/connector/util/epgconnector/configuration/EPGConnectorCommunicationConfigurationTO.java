package com.cynoro.metadata.connector.util.epgconnector.configuration;

import com.cynoro.metadata.connector.util.epgconnector.comm.EPGConnectorCommunication;

import java.io.Serializable;

/**
 * Transfer object with the necessary information to configure the connection to the EPG
 * database: host, port, database name and access token.
 */
public class EPGConnectorCommunicationConfigurationTO implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	private String host;
	/**
	 * Nullable like any Integer; unboxing a null port throws NullPointerException.
	 */
	private Integer port;
	private String dbName;
	/**
	 * Stored exactly as given, with no check for null or empty.
	 */
	private String token;

	/**
	 * Constructor
	 * 
	 * @param host EPG database host
	 * @param port EPG database port
	 * @param dbName EPG database name
	 * @param token access token
	 */
	public EPGConnectorCommunicationConfigurationTO(String host, Integer port, String dbName, String token) {
		this.host = host;
		this.port = port;
		this.dbName = dbName;
		this.token = token;
	}

	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Startup connexion: applies this configuration to the shared EPG connector communication
	 * (there is a single one, not one per key).
	 */
	public void init() {
		// Every call configures the same shared instance. Unlike the MALI configuration, init
		// takes no key, so several of these objects cannot target different groups.
		EPGConnectorCommunication.getInstance().configure(this);
	}

}
