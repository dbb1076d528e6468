/*
 * Holds connection settings for one or more servers, keyed by id, plus title and summary size
 * limits, and passes itself to a BaliGroupCommunication instance through init. The four-argument
 * constructor builds a one-entry map under the key "[default]" and delegates to the map
 * constructor, which sets the size defaults. init() configures the default group instance, and
 * init(key) configures the instance for that key, falling back to the default when the key is
 * null.
 */
package com.cynoro.metadata.connector.util.bali.configuration;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class BaliCommunicationConfigurationTO implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private Map<String, BaliServerConfigurationTO> baliServerConfigurationTOs;
	private Integer shortTitleSize;
	private Integer middleTitleSize;
	private Integer largeTitleSize;
	private Integer shortSummarySize;
	private Integer middleSummarySize;
	private Integer largeSummarySize;
	
	/**
	 * The map key and the entry's own id are both "[default]", so lookup by id and by key agree.
	 */
	private static Map<String, BaliServerConfigurationTO> getDefaultBaliCommunicationConfigurationTO(String server, Integer port, String login, String password){
		Map<String, BaliServerConfigurationTO> c = new Hashtable<String,BaliServerConfigurationTO>();
		BaliServerConfigurationTO config = new BaliServerConfigurationTO("[default]", server, port, login, password);
		c.put("[default]", config);
		return c;
	}
	
	public BaliCommunicationConfigurationTO(String server, Integer port, String login, String password){
		this(getDefaultBaliCommunicationConfigurationTO(server, port, login, password));
	}
	
	public BaliCommunicationConfigurationTO(
			Map<String, BaliServerConfigurationTO> baliServerConfigurationTOs) {
		this.baliServerConfigurationTOs = baliServerConfigurationTOs;
		// Title sizes default to 24 and 40 and summary sizes to 150 and 200, while the large
		// limits stay null.
		this.shortTitleSize = new Integer(24);
		this.middleTitleSize = new Integer(40);
		this.largeTitleSize = null;
		this.shortSummarySize = new Integer(150);
		this.middleSummarySize = new Integer(200);
		this.largeSummarySize = null;
	}
	
	public Integer getLargeSummarySize() {
		return largeSummarySize;
	}
	public void setLargeSummarySize(Integer largeSummarySize) {
		this.largeSummarySize = largeSummarySize;
	}
	public Integer getLargeTitleSize() {
		return largeTitleSize;
	}
	public void setLargeTitleSize(Integer largeTitleSize) {
		this.largeTitleSize = largeTitleSize;
	}
	public Integer getMiddleSummarySize() {
		return middleSummarySize;
	}
	public void setMiddleSummarySize(Integer middleSummarySize) {
		this.middleSummarySize = middleSummarySize;
	}
	public Integer getMiddleTitleSize() {
		return middleTitleSize;
	}
	public void setMiddleTitleSize(Integer middleTitleSize) {
		this.middleTitleSize = middleTitleSize;
	}
	public Integer getShortSummarySize() {
		return shortSummarySize;
	}
	public void setShortSummarySize(Integer shortSummarySize) {
		this.shortSummarySize = shortSummarySize;
	}
	public Integer getShortTitleSize() {
		return shortTitleSize;
	}
	public void setShortTitleSize(Integer shortTitleSize) {
		this.shortTitleSize = shortTitleSize;
	}
	public Map<String, BaliServerConfigurationTO> getBaliServerConfigurationTOs() {
		return baliServerConfigurationTOs;
	}
	public void setBaliServerConfigurationTOs(
			Map<String, BaliServerConfigurationTO> baliServerConfigurationTOs) {
		this.baliServerConfigurationTOs = baliServerConfigurationTOs;
	}
	
	public void init(){
		BaliGroupCommunication.getInstance().configure(this);
	}
	
	/**
	 * A null key gives the same result as init().
	 */
	public void init(String key){
		if(key==null){
			init();
		}else{
			BaliGroupCommunication.getInstance(key).configure(this);
		}
	}
	
}
