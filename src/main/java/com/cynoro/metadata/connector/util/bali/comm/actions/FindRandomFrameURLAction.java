/*
 * Picks a random frame of an asset and fetches its URL as a cache action. doExecute draws a random
 * offset in [0, runTime) and redraws to keep it away from both ends of the asset. It then cuts the
 * offset to whole seconds and asks the facade for that frame's URL. InstanceNotFoundException
 * gives a wrapped null after printing the stack trace, and ServerException is rethrown as
 * MetadataConnectionErrorException.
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

public class FindRandomFrameURLAction extends CacheAction<String> {

	private AssetFacade assetFacade;
	private String assetId;
	/**
	 * Asset length in milliseconds, the range the random offset is drawn from.
	 */
	private long runTime;

	public FindRandomFrameURLAction(BaliCommunication baliCommunication, MapCache<String> cache, String key,
			AssetFacade assetFacade, String assetId, long runTime) {

		super(baliCommunication, cache, key);

		this.assetFacade = assetFacade;
		this.assetId = assetId;
		this.runTime = runTime;
	}

	@Override
	public DummyTimestampTO<String> doExecute() throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<String> frameURLTimestampTO = null;

			final int NUM_INTENTOS = 3;
			final int MS_BEFORE = 15000; // 15 sec. desde el comienzo
			final int MS_AFTER = 10000; // 10 sec. antes del final
			final int MS_SECURITY = 10000; // 10 sec. de seguridad
			long miliseconds = (int) Math.floor(Math.random() * runTime);

			int numIntentos = 0;
			// Only assets longer than 35,000 ms get redraws. Up to three are made while the offset
			// is below 15,000 or above runTime minus 10,000, and after three the last draw is kept
			// even if still out of range. For a runTime of 60,000, an offset of 55,000 is redrawn.
			if (runTime > MS_BEFORE + MS_AFTER + MS_SECURITY) {
				while ((numIntentos < NUM_INTENTOS) && ((miliseconds < MS_BEFORE) || (miliseconds > runTime - MS_AFTER))) {
					miliseconds = (int) Math.floor(Math.random() * runTime);
					numIntentos++;
				}
			}

			try {
				// Integer division drops the sub-second part, so 47,830 becomes 47,000.
				miliseconds = (long) Math.round(miliseconds / 1000) * 1000;
				String frameURL = this.assetFacade.getFrameUrl(this.assetId, miliseconds);

				frameURLTimestampTO = new DummyTimestampTO<String>(frameURL);
			} catch (InstanceNotFoundException e) {
				e.printStackTrace();
				frameURLTimestampTO = new DummyTimestampTO<String>(null);
			}

			return frameURLTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

}
