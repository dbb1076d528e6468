/*
 * Measures how far the asset server's clock is from the local clock and hands the offset to the
 * CacheAction base for caching. A ServerException from the call is rethrown as
 * MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.utils.CalendarUtils;

public class GetServerTimeAction extends CacheAction<Long> {

	private AssetFacade assetFacade;

	public GetServerTimeAction(BaliCommunication baliCommunication,
			MapCache<Long> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade = assetFacade;
	}

	public DummyTimestampTO<Long> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Long> serverTimeDifferenceTimestampTO = null;
			long severTime = assetFacade.getServerTime();
			// Local time is read after the server call returns, so the call's latency is folded
			// into the offset.
			long now = CalendarUtils.getCalendar().getTimeInMillis();
			// Offset is server minus local and is positive when the server is ahead: server
			// 1000500 and local 1000000 give 500.
			serverTimeDifferenceTimestampTO = new DummyTimestampTO<Long>(
					new Long(severTime - now));

			return serverTimeDifferenceTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	/**
	 * Zero offset as fallback means server and local time are treated as equal.
	 */
	public Long getDefaultValue() {
		return new Long(0);
	}
}
