/*
 * Describes one server: its id, address, port and credentials, plus optional text sizes, cache
 * settings and a timeout. The constructor sets only the five connection fields. Every other
 * Integer field stays null until its setter is called, and nothing in this class supplies a
 * default. Instances are stored as the values of the map held by BaliCommunicationConfigurationTO,
 * where the single-server constructor there gives the id "[default]".
 */
package com.cynoro.metadata.connector.util.bali.configuration;

import java.io.Serializable;

public class BaliServerConfigurationTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Matches the key this entry has in the configuration map.
	 */
	private String id;
	private String server;
	private Integer port;
	private String login;
	private String password;
	/**
	 * Same size fields as in BaliCommunicationConfigurationTO, but with no defaults: they are null
	 * unless set.
	 */
	private Integer shortTitleSize;
	private Integer middleTitleSize;
	private Integer largeTitleSize;
	private Integer shortSummarySize;
	private Integer middleSummarySize;
	private Integer largeSummarySize;
	/**
	 * Cache and timeout settings are likewise null until a setter is called.
	 */
	private Integer cacheMilisecondsTimeout;
	private Integer cacheSize;
	private Integer baliMilisecondsTimeout;
	
	public BaliServerConfigurationTO(String id, String server, Integer port,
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

	public Integer getShortTitleSize() {
		return shortTitleSize;
	}

	public void setShortTitleSize(Integer shortTitleSize) {
		this.shortTitleSize = shortTitleSize;
	}

	public Integer getMiddleTitleSize() {
		return middleTitleSize;
	}

	public void setMiddleTitleSize(Integer middleTitleSize) {
		this.middleTitleSize = middleTitleSize;
	}

	public Integer getLargeTitleSize() {
		return largeTitleSize;
	}

	public void setLargeTitleSize(Integer largeTitleSize) {
		this.largeTitleSize = largeTitleSize;
	}

	public Integer getShortSummarySize() {
		return shortSummarySize;
	}

	public void setShortSummarySize(Integer shortSummarySize) {
		this.shortSummarySize = shortSummarySize;
	}

	public Integer getMiddleSummarySize() {
		return middleSummarySize;
	}

	public void setMiddleSummarySize(Integer middleSummarySize) {
		this.middleSummarySize = middleSummarySize;
	}

	public Integer getLargeSummarySize() {
		return largeSummarySize;
	}

	public void setLargeSummarySize(Integer largeSummarySize) {
		this.largeSummarySize = largeSummarySize;
	}

	public Integer getCacheMilisecondsTimeout() {
		return cacheMilisecondsTimeout;
	}

	public void setCacheMilisecondsTimeout(Integer cacheMilisecondsTimeout) {
		this.cacheMilisecondsTimeout = cacheMilisecondsTimeout;
	}

	public Integer getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(Integer cacheSize) {
		this.cacheSize = cacheSize;
	}

	public Integer getBaliMilisecondsTimeout() {
		return baliMilisecondsTimeout;
	}

	public void setBaliMilisecondsTimeout(Integer baliMilisecondsTimeout) {
		this.baliMilisecondsTimeout = baliMilisecondsTimeout;
	}
}
