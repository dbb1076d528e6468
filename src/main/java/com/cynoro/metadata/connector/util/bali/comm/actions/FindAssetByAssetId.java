/*
 * Looks up one asset by id through AssetFacade.findAsset. A not-found lookup becomes a result that
 * holds null, and a server failure becomes MetadataConnectionErrorException.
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

public class FindAssetByAssetId extends CacheAction<Asset>{

	private AssetFacade assetFacade;
	/**
	 * Set once at construction and sent to findAsset unchanged.
	 */
	private String assetId;

	public FindAssetByAssetId(BaliCommunication baliCommunication, MapCache<Asset> cache, String key, AssetFacade assetFacade, String assetId) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
		this.assetId = assetId;
	}

	@Override
	public DummyTimestampTO<Asset> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Asset> assetTimestampTO = null;
			// The inner try covers only the lookup. An InstanceNotFoundException yields a normal
			// result wrapping null, while a ServerException still reaches the outer catch.
			try{
				Asset assetTO = assetFacade.findAsset(assetId);
				assetTimestampTO = new DummyTimestampTO<Asset>(assetTO);
			}catch(InstanceNotFoundException infe){
				assetTimestampTO = new DummyTimestampTO<Asset>(null);
			}

			return assetTimestampTO;
		}catch(ServerException se){
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * Null, matching the value wrapped for a missing asset.
	 */
	@Override
	public Asset getDefaultValue() {
		return null;
	}
}
