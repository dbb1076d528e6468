/*
 * Asks the asset facade whether frames have been created for one asset and wraps the answer in a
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

public class HasFramesAction extends CacheAction<Boolean> {

	private AssetFacade assetFacade;
	private String assetId;

	public HasFramesAction(BaliCommunication baliCommunication,
			MapCache<Boolean> cache, String key, AssetFacade assetFacade,
			String assetId) {
		super(baliCommunication, cache, key);
		this.assetFacade = assetFacade;
		this.assetId = assetId;
	}

	public DummyTimestampTO<Boolean> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Boolean> hasFramesTimestampTO = null;
			// The answer is fetched fresh on each call; caching is left to the base class.
			boolean hasFrames = assetFacade.createdFrames(assetId);

			hasFramesTimestampTO = new DummyTimestampTO<Boolean>(new Boolean(
					hasFrames));

			return hasFramesTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	/**
	 * Fallback of false treats the asset as having no frames.
	 */
	public Boolean getDefaultValue() {
		return new Boolean(false);
	}
}
