package com.cynoro.metadata.connector.util.boji.configuration;

import com.cynoro.metadata.connector.util.boji.comm.BojiGroupCommunication;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Transfer object with the necesary information to configure a connexion to a boji server.
 * 
 */
public class BojiCommunicationConfigurationTO implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Server configuration TO.
	 */
	private Map<String, BojiServerConfigurationTO> bojiServerConfigurationTOs;
		
	/**
	 * Returns a Map with a default Boji configuration
	 * 
	 * @param bojiServer boji server url
	 * @param port boji port
	 * @param login user login
	 * @param password user password
	 * @return a Map with a default Boji configuration
	 */
	private static Map<String, BojiServerConfigurationTO> getDefaultBojiCommunicationConfigurationTO(String bojiServer, Integer port, String login, String password){
		// Hashtable rejects null keys and values, so a null login, password or port would fail
		// later only if the server TO is null; the key itself is never null here.
		Map <String, BojiServerConfigurationTO> c = new Hashtable<String, BojiServerConfigurationTO>();
		
		// The same "[default]" string is used as the server name and as the map key, so lookups by
		// name and by key agree.
		BojiServerConfigurationTO config = new BojiServerConfigurationTO("[default]",bojiServer, port, login, password);
		
		c.put("[default]", config);
		return c;
	}
	
	/**
	 * Default constructor
	 * 
	 * @param bojiServer boji server url
	 * @param port boji port
	 * @param login user login
	 * @param password user password
	 */
	public BojiCommunicationConfigurationTO(String bojiServer, Integer port, String login, String password){
		// Delegates to the map constructor so both constructors share one storage path; the
		// resulting map holds exactly one entry.
		this (getDefaultBojiCommunicationConfigurationTO(bojiServer, port, login, password));
	}
	
	/**
	 * Constructor
	 * 
	 * @param bojiServerConfigurationTOs - Info of the boji servers.
	 */
	public BojiCommunicationConfigurationTO(Map <String, BojiServerConfigurationTO> bojiServerConfigurationTOs){
		// The caller's map is kept as given, so later changes to it by the caller are seen by this
		// object.
		this.bojiServerConfigurationTOs = bojiServerConfigurationTOs;
	}
	
	/**
	 * @return bojiServerConfigurationTOs
	 */
	public Map<String, BojiServerConfigurationTO> getBojiServerConfigurationTOs() {
		return bojiServerConfigurationTOs;
	}
	/**
	 * @param bojiServerConfigurationTOs
	 */
	public void setBojiServerConfigurationTOs(Map<String, BojiServerConfigurationTO> bojiServerConfigurationTOs) {
		this.bojiServerConfigurationTOs = bojiServerConfigurationTOs;
	}
	
	/**
	 * Startup connexion.
	 */
	public void init(){
		BojiGroupCommunication.getInstance().configure(this);
	}
	
	/**
	 * Startup connexion
	 * @param serverKey server to configure key, a null value uses de default one
	 */
	public void init(String serverKey){
		if(serverKey == null){
			this.init();
		}else{
			// A non-null key selects a per-server communication instance; null falls back to the
			// default instance through init().
			BojiGroupCommunication.getInstance(serverKey).configure(this);
		}
	}
	

	
}
