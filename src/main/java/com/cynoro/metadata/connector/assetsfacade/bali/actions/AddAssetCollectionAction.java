/*
 * Links an existing asset to an asset collection by their ids through the group communication
 * selected by key. execute makes a single addCollection call and returns nothing.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class AddAssetCollectionAction {
	
	private String key;
	private String assetId;
	private String assetCollectionId;
	
	public AddAssetCollectionAction(String key, String assetId, String assetCollectionId) {
		this.key = key;
		this.assetId = assetId;
		this.assetCollectionId = assetCollectionId;
	}
	
	/**
	 * The null key is handed unchanged to BaliGroupCommunication.getInstance in execute.
	 */
	public AddAssetCollectionAction(String assetId, String assetCollectionId) {
		this.key = null;
		this.assetId = assetId;
		this.assetCollectionId = assetCollectionId;
	}
	
	public void execute() throws InstanceNotFoundException, InternalErrorException {
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		baliCommunication.addCollection(assetId, assetCollectionId);
	}

}
