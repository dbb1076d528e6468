/*
 * Finds one genre by id as a cache action by fetching the full genre list from the asset facade
 * and scanning it. The first genre whose getGenreID equals genreId is wrapped in a
 * DummyTimestampTO, and if none matches the wrapper holds null. A ServerException is rethrown as
 * MetadataConnectionErrorException.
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

import java.util.Collection;
import java.util.Iterator;

public class FindGenreByGenreIdAction extends CacheAction<Genre> {

	private AssetFacade assetFacade;
	private String genreId;

	public FindGenreByGenreIdAction(BaliCommunication baliCommunication,
			MapCache<Genre> cache, String key, AssetFacade assetFacade, String genreId) {
		super(baliCommunication, cache, key);

		this.assetFacade = assetFacade;
		this.genreId = genreId;
	}

	@Override
	public DummyTimestampTO<Genre> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Genre> genreTimestampTO = null;

			Collection<?> genreTOs = assetFacade.findGenres();

			Genre foundGenreTO = null;
			// Linear scan that stops at the first match, so if ids repeat, the earliest genre in
			// the facade's iteration order wins. Each element is cast to Genre.
			for (Iterator<?> it = genreTOs.iterator(); it.hasNext();) {
				Genre genreTO = (Genre) it.next();

				// equals is called on each genre's id, so a null genreId matches no genre and the
				// result is a wrapped null.
				if (genreTO.getGenreID().equals(this.genreId)) {
					foundGenreTO = genreTO;
					break;
				}
			}

			if (foundGenreTO != null) {
				genreTimestampTO = new DummyTimestampTO<Genre>(
						foundGenreTO);

				return genreTimestampTO;
			} else {
				genreTimestampTO = new DummyTimestampTO<Genre>(null);

				return genreTimestampTO;
			}

		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public Genre getDefaultValue() {
		return null;
	}

}
