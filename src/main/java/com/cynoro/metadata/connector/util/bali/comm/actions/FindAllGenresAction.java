/*
 * Loads the genre list from AssetFacade.findGenres and wraps it unchanged in a DummyTimestampTO as
 * this action's result.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllGenresAction extends CacheAction<Collection<Genre>>{

	private AssetFacade assetFacade;

	public FindAllGenresAction(BaliCommunication baliCommunication, MapCache<Collection<Genre>> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
	}

	/**
	 * Wraps the facade's collection as returned, with no copy or filtering in this method. A
	 * ServerException is rethrown as MetadataConnectionErrorException.
	 */
	@Override
	public DummyTimestampTO<Collection<Genre>> doExecute() throws MetadataConnectionErrorException{

		try{
			// Starts as null and is assigned before the return, so a normal return never hands
			// back a null wrapper.
			DummyTimestampTO<Collection<Genre>> genresTimestampTO = null;
			Collection<Genre> genreTOs = assetFacade.findGenres();
			genresTimestampTO = new DummyTimestampTO<Collection<Genre>>(genreTOs);
			return genresTimestampTO;
		}catch(ServerException se){
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * Supplies a new empty list on every call.
	 */
	@Override
	public Collection<Genre> getDefaultValue() {
		return new ArrayList<Genre>();
	}
}
