/*
 * Fetches the URL of one asset's frame at a given timestamp as a cache action. doExecute passes
 * assetId and timestamp to getFrameUrl. InstanceNotFoundException yields a wrapped null, and
 * ServerException is rethrown as MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

public class FindFrameURLAction extends CacheAction<String> {

	private AssetFacade assetFacade;
	private String assetId;
	/**
	 * Passed unchanged to getFrameUrl; this action does no rounding or range choice of its own.
	 */
	private long timestamp;

	public FindFrameURLAction(BaliCommunication baliCommunication,
			MapCache<String> cache, String key, AssetFacade assetFacade,
			String assetId, long timestamp) {
		
		super(baliCommunication, cache, key);

		this.assetFacade = assetFacade;
		this.assetId = assetId;
		this.timestamp = timestamp;
	}

	@Override
	public DummyTimestampTO<String> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<String> frameTimestampTO = null;

			try {
				String frameURL = assetFacade.getFrameUrl(assetId, timestamp);

				frameTimestampTO = new DummyTimestampTO<String>(frameURL);
			} catch (InstanceNotFoundException infe) {
				// Null, the same value getDefaultValue returns, so a missing asset and the default
				// cannot be told apart.
				frameTimestampTO = new DummyTimestampTO<String>(null);
			}

			return frameTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

}
