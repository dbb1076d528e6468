/*
 * Converts an upload transfer object into an Asset and adds it through the group communication
 * selected by key, returning the id under which the asset was added.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.metadata.connector.assetsfacade.to.UploadAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InternalErrorException;

public class AddAssetAction {
	
	private String key;
	private String serverId;
	private UploadAssetTO uploadAssetTO;
	
	public AddAssetAction(String key, String serverId, UploadAssetTO uploadAssetTO) {
		this.key = key;
		this.serverId = serverId;
		this.uploadAssetTO = uploadAssetTO;
	}
	
	/**
	 * Leaves serverId null, so execute takes the path where the id comes from the addAsset call.
	 */
	public AddAssetAction(String key, UploadAssetTO uploadAssetTO) {
		this.key = key;
		this.serverId = null;
		this.uploadAssetTO = uploadAssetTO;
	}
	
	public String execute() throws InternalErrorException, DuplicateInstanceException{
		Asset asset = Transforms.transform(uploadAssetTO);
		BaliGroupCommunication baliGroupCommunication = BaliGroupCommunication.getInstance(key);
		// With no server id, the id returned by addAsset is passed back. With one, the asset is
		// added under that id and the same id is returned, not a value from the call.
		if (serverId == null) {
			return baliGroupCommunication.addAsset(asset);
		}
		else {
			baliGroupCommunication.addAsset(serverId, asset);
			return serverId;
		}
	}

}
