/*
 * Reads all ratings with AssetFacade.findRatings and wraps the collection, unchanged, as this
 * CacheAction's result.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllRatingsAction extends CacheAction<Collection<Rating>>{

	private AssetFacade assetFacade;

	public FindAllRatingsAction(BaliCommunication baliCommunication, MapCache<Collection<Rating>> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
	}

	/**
	 * Makes one facade round trip per call and hands the collection reference on as given. A
	 * ServerException surfaces as MetadataConnectionErrorException.
	 */
	@Override
	public DummyTimestampTO<Collection<Rating>> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Collection<Rating>> ratingsTimestampTO = null;
			// No filtering or sorting is applied; the order is whatever the facade returns.
			Collection<Rating> ratingTOs = assetFacade.findRatings();
			ratingsTimestampTO = new DummyTimestampTO<Collection<Rating>>(ratingTOs);
			return ratingsTimestampTO;
		}catch(ServerException se){
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * Each call creates its own empty list, so changing one returned default does not affect
	 * another.
	 */
	@Override
	public Collection<Rating> getDefaultValue() {
		return new ArrayList<Rating>();
	}
}
