/*
 * Removes one asset through the asset facade, with no cache involved. An InstanceNotFoundException
 * passes through to the caller unchanged, while a ServerException is wrapped in
 * MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;

public class RemoveAssetByAssetId {

	private AssetFacade assetFacade;
	private String assetId;

	public RemoveAssetByAssetId(AssetFacade assetFacade, String assetId) {
		this.assetFacade = assetFacade;
		this.assetId = assetId;
	}

	public void doExecute() throws MetadataConnectionErrorException,
			InstanceNotFoundException {
		try {
			assetFacade.removeAsset(assetId);
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}
}
