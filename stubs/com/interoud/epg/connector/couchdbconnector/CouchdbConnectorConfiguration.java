/* Stand-in for the EPG connector's client API, which can't be had: where the EPG database is. */
package com.interoud.epg.connector.couchdbconnector;

/**
 * Host, port and database name of an EPG database, and the access token (the stand-in does not
 * check it).
 */
public class CouchdbConnectorConfiguration {

	private String host;
	private Integer port;
	private String dbName;
	private String token;

	public CouchdbConnectorConfiguration(String host, Integer port, String dbName, String token) {
		this.host = host;
		this.port = port;
		this.dbName = dbName;
		this.token = token;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}

	public String getDbName() {
		return dbName;
	}
}
