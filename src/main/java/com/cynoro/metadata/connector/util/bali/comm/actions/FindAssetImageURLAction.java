/*
 * Looks up the image URL of one asset as a cache action. doExecute asks the asset facade for the
 * URL of assetId. An InstanceNotFoundException becomes a wrapped null rather than an error, and a
 * ServerException is rethrown as MetadataConnectionErrorException. getDefaultValue is also null,
 * so a missing asset and the default look the same to a caller.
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

public class FindAssetImageURLAction extends CacheAction<String> {

	private AssetFacade assetFacade;
	private String assetId;

	public FindAssetImageURLAction(BaliCommunication baliCommunication,
			MapCache<String> cache, String key, AssetFacade assetFacade,
			String assetId) {
		super(baliCommunication, cache, key);

		this.assetFacade = assetFacade;
		this.assetId = assetId;
	}

	@Override
	public DummyTimestampTO<String> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<String> stillImageTimestampTO = null;

			// The inner try keeps the no-such-asset case (a wrapped null) apart from a server
			// failure, which escapes to the outer catch.
			try {
				String stillImage = assetFacade.getAssetImageUrl(assetId);

				stillImageTimestampTO = new DummyTimestampTO<String>(stillImage);
			} catch (InstanceNotFoundException e) {
				stillImageTimestampTO = new DummyTimestampTO<String>(null);
			}

			return stillImageTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

}
