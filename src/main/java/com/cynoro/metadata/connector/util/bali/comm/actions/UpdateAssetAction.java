/*
 * Sends one asset to the asset facade for update, with no cache involved. An
 * InstanceNotFoundException passes through to the caller unchanged, while a ServerException is
 * wrapped in MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;

public class UpdateAssetAction {

	private AssetFacade assetFacade;
	private Asset asset;

	public UpdateAssetAction(AssetFacade assetFacade, Asset asset) {
		this.assetFacade = assetFacade;
		this.asset = asset;
	}

	public void doExecute() throws MetadataConnectionErrorException,
			InstanceNotFoundException {
		try {
			assetFacade.updateAsset(asset);
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}
}
