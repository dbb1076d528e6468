/*
 * Removes an asset from an asset collection by their ids through the group communication selected
 * by key. execute makes a single removeCollection call and returns nothing.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class DeleteAssetCollectionAction {

private String key;
	
	private String assetId;
	private String assetCollectionId;
	
	public DeleteAssetCollectionAction(String key, String assetId, String assetCollectionId) {
		this.key = key;
		this.assetId = assetId;
		this.assetCollectionId = assetCollectionId;
	}
	
	/**
	 * The null key is handed unchanged to BaliGroupCommunication.getInstance in execute.
	 */
	public DeleteAssetCollectionAction(String assetId, String assetCollectionId) {
		this.key = null;
		this.assetId = assetId;
		this.assetCollectionId = assetCollectionId;
	}
	
	public void execute() throws InstanceNotFoundException, InternalErrorException {
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		baliCommunication.removeCollection(assetId, assetCollectionId);
	}

}
