/*
 * Asks the asset facade whether one asset's media has been indexed and wraps the answer in a
 * DummyTimestampTO for the CacheAction base to cache under its key. A ServerException is rethrown
 * as MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

public class MediaIndexedAction extends CacheAction<Boolean> {

	private AssetFacade assetFacade;
	private String assetId;

	public MediaIndexedAction(BaliCommunication baliCommunication,
			MapCache<Boolean> cache, String key, AssetFacade assetFacade,
			String assetId) {
		super(baliCommunication, cache, key);
		this.assetFacade = assetFacade;
		this.assetId = assetId;
	}

	public DummyTimestampTO<Boolean> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Boolean> mediaIndexedTimestampTO = null;
			// The answer is fetched fresh on each call; caching is left to the base class.
			boolean mediaIndexed = assetFacade.mediaIndexed(assetId);

			mediaIndexedTimestampTO = new DummyTimestampTO<Boolean>(new Boolean(
					mediaIndexed));

			return mediaIndexedTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	/**
	 * Fallback of false treats the media as not indexed.
	 */
	public Boolean getDefaultValue() {
		return new Boolean(false);
	}
}
