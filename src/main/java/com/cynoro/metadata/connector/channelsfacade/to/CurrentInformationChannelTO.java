/*
 * Serializable holder pairing a channel id with an asset id and a millisecond value, all fixed at
 * construction. With no equals or hashCode override, instances compare by identity.
 */
package com.cynoro.metadata.connector.channelsfacade.to;

import java.io.Serializable;


public class CurrentInformationChannelTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String channelId;
	private String currentAssetId;
	private Long currentMilis;
	
	public CurrentInformationChannelTO(String channelId, String currentAssetId, Long currentMilis) {
		super();
		this.channelId = channelId;
		this.currentAssetId = currentAssetId;
		this.currentMilis = currentMilis;
	}
	public String getChannelId() {
		return channelId;
	}
	public String getCurrentAssetId() {
		return currentAssetId;
	}
	public Long getCurrentMilis() {
		return currentMilis;
	}

	@Override
	public String toString(){
		
	    // Fields are joined with " | " separators, and a null value prints as "null".
	    return "ChannelId = " + channelId + " | " + "currentAssetId = " + currentAssetId + " | " + "currentMilis = " + currentMilis;
	    
	}

}
