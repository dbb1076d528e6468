/*
 * Fetches every asset collection through the asset facade as one cache action: doExecute wraps the
 * whole collection returned by findCollections in a DummyTimestampTO, and a ServerException from
 * the facade is rethrown as MetadataConnectionErrorException. getDefaultValue builds a fresh empty
 * ArrayList on each call, so callers that get the default never share one list.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;

public class FindAssetCollectionsAction extends
		CacheAction<Collection<AssetCollection>> {

	private AssetFacade assetFacade;

	public FindAssetCollectionsAction(BaliCommunication baliCommunication,
			MapCache<Collection<AssetCollection>> cache, String key,
			AssetFacade assetFacade) {
		// The communication object, cache and key go to the CacheAction base; this class only adds
		// the facade that doExecute calls.
		super(baliCommunication, cache, key);

		this.assetFacade = assetFacade;
	}

	@Override
	public DummyTimestampTO<Collection<AssetCollection>> doExecute()
			throws MetadataConnectionErrorException {
		try {

			DummyTimestampTO<Collection<AssetCollection>> assetsCollectionTimestampTO = null;

			Collection<AssetCollection> assetsCollectionsTOs = assetFacade
					.findCollections();

			assetsCollectionTimestampTO = new DummyTimestampTO<Collection<AssetCollection>>(
					assetsCollectionsTOs);

			return assetsCollectionTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public Collection<AssetCollection> getDefaultValue() {
		return new ArrayList<AssetCollection>();
	}

}
