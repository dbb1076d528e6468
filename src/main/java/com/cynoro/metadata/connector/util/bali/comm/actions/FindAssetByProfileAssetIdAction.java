/*
 * Finds the asset that AssetFacade.findMasterAsset returns for a profile asset id. Errors map as
 * in FindAssetByAssetId: a missing instance gives a result wrapping null, and a ServerException
 * becomes MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

public class FindAssetByProfileAssetIdAction extends CacheAction<Asset>{

	private AssetFacade assetFacade;
	private String profileAssetId;

	public FindAssetByProfileAssetIdAction(BaliCommunication baliCommunication, MapCache<Asset> cache, String key, AssetFacade assetFacade, String profileAssetId) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
		this.profileAssetId = profileAssetId;
	}

	@Override
	public DummyTimestampTO<Asset> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Asset> assetTimestampTO = null;
			// InstanceNotFoundException is caught inside, so it never reaches the outer handler;
			// the caller sees a successful result holding null rather than an error.
			try{
				Asset assetTO = assetFacade.findMasterAsset(profileAssetId);
				assetTimestampTO = new DummyTimestampTO<Asset>(assetTO);
			}catch(InstanceNotFoundException infe){				
				assetTimestampTO = new DummyTimestampTO<Asset>(null);
			}

			return assetTimestampTO;
		}catch(ServerException se){
			// Only ServerException is translated here; any other runtime exception propagates.
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * Null, the same value a not-found lookup wraps.
	 */
	@Override
	public Asset getDefaultValue() {
		return null;
	}
}
