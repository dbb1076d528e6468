/*
 * Runs a filtered, sorted asset search as a cache action. doExecute turns the id lists and text
 * filters into SearchCriteria through BALISearchUtils. It also turns the date ranges, sort and
 * order into a SearchDetails, and passes both to the asset facade's findAssets. When filter is
 * set, the result goes through BaliCommunication.filterExternalAssets before it is wrapped in a
 * DummyTimestampTO. A ServerException is rethrown as MetadataConnectionErrorException, and
 * cacheResult turns down results of 500 or more assets.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.SearchCriteria;
import com.cynoro.bali.asset.adi.SearchDetails;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.bali.util.BALISearchUtils;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class FindAssetsAction extends CacheAction<Collection<Asset>> {

	private AssetFacade assetFacade;

	/**
	 * The collection filters are stored by reference and read only when doExecute runs, not at
	 * construction.
	 */
	private Collection<String> collectionIds;
	private Collection<String> notCollectionIds;	
	private Collection<String> orCollectionIds;
	private Collection<String> ratingIds;
	private Collection<String> targetAudienceIds;
	private Collection<String> notTargetAudienceIds;
	private Collection<String> profileIds;
	private Collection<String> orProfileIds;
	private Collection<String> audioLangs;
	private Collection<String> genreIds;

	private String country;
	private String director;
	private String actor;
	private String sort;
	private String order;

	/**
	 * When true, doExecute narrows the facade's result with filterExternalAssets before wrapping
	 * it.
	 */
	private boolean filter;

	private Integer startIndex;
	private Integer count;
	
	/**
	 * The free-text search, its title and summary flags and the three date ranges are set only by
	 * the full constructor. The shorter constructor passes null text, false flags and null dates.
	 */
	private String searchText;
	private boolean titleSearch;
	private boolean summarySearch; 
	private Date startCreationDate;
	private Date endCreationDate; 
	private Date startDate;
	private Date endDate;
	private Date startReleaseDate; 
	private Date endReleaseDate;

	private String owner;

	/**
	 * Argument order differs from field order: orCollectionIds comes after count, followed by the
	 * search text, its two flags, the three date pairs and owner.
	 */
	public FindAssetsAction(BaliCommunication baliCommunication,
			MapCache<Collection<Asset>> cache, String key,
			AssetFacade assetFacade, Collection<String> collectionIds,
			Collection<String> notCollectionIds, Collection<String> ratingIds,
			Collection<String> targetAudienceIds,
			Collection<String> notTargetAudienceIds,
			Collection<String> profileIds, Collection<String> orProfileIds,
			Collection<String> audioLangs, Collection<String> genreIds,
			String country, String director, String actor, String sort,
			String order, boolean filter, Integer startIndex, Integer count,
			Collection<String> orCollectionIds, String searchText, boolean titleSearch, boolean summarySearch, 
			Date startCreationDate, Date endCreationDate, Date startDate, Date endDate,
			Date startReleaseDate, Date endReleaseDate, String owner) {
		
		super(baliCommunication, cache, key);

		this.assetFacade = assetFacade;

		this.collectionIds = collectionIds;
		this.notCollectionIds = notCollectionIds;
		this.ratingIds = ratingIds;
		this.targetAudienceIds = targetAudienceIds;
		this.notTargetAudienceIds = notTargetAudienceIds;
		this.profileIds = profileIds;
		this.orProfileIds = orProfileIds;
		this.audioLangs = audioLangs;
		this.genreIds = genreIds;

		this.country = country;
		this.director = director;
		this.actor = actor;
		this.sort = sort;
		this.order = order;

		this.filter = filter;

		this.startIndex = startIndex;
		this.count = count;

		this.orCollectionIds = orCollectionIds;
		
		this.searchText = searchText;
		this.titleSearch = titleSearch; 
		this.summarySearch = summarySearch; 
		this.startCreationDate = startCreationDate; 
		this.endCreationDate = endCreationDate; 
		this.startDate = startDate;
		this.endDate = endDate;
		this.startReleaseDate = startReleaseDate; 
		this.endReleaseDate = endReleaseDate; 
		
		this.owner = owner;
	}

	public FindAssetsAction(BaliCommunication baliCommunication,
			MapCache<Collection<Asset>> cache, String key,
			AssetFacade assetFacade, Collection<String> collectionIds,
			Collection<String> notCollectionIds, Collection<String> ratingIds,
			Collection<String> targetAudienceIds,
			Collection<String> notTargetAudienceIds,
			Collection<String> profileIds, Collection<String> orProfileIds,
			Collection<String> audioLangs, Collection<String> genreIds,
			String country, String director, String actor, String sort,
			String order, boolean filter, Integer startIndex, Integer count,
			Collection<String> orCollectionIds) {
		
		// Delegates with no text or date search: searchText, all six dates and owner are null, and
		// titleSearch and summarySearch are false.
		this(baliCommunication, cache, key, assetFacade, collectionIds,
				notCollectionIds, ratingIds, targetAudienceIds,
				notTargetAudienceIds, profileIds, orProfileIds, audioLangs,
				genreIds, country, director, actor, sort, order, filter,
				startIndex, count, orCollectionIds, null, false, false, null, null, null, null, null, null, null);
	}

	@Override
	public DummyTimestampTO<Collection<Asset>> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Collection<Asset>> assetsTimestampTO = null;

			// The id lists, search text with its title and summary flags, country, director, actor
			// and owner all go into one SearchCriteria collection.
			Collection<SearchCriteria> searchCriterias = BALISearchUtils
					.create(collectionIds, notCollectionIds, orCollectionIds,
							searchText, titleSearch, summarySearch, ratingIds,
							targetAudienceIds, notTargetAudienceIds,
							profileIds, orProfileIds, audioLangs, genreIds,
							country, director, actor, owner);

			// The dates are passed in pairs (creation, start/end, release), followed by sort and
			// order.
			SearchDetails searchDetails = BALISearchUtils.create(startCreationDate, endCreationDate, startDate, endDate, startReleaseDate, endReleaseDate, sort, order);
			
			Collection<Asset> assetTOs = assetFacade.findAssets(searchCriterias, searchDetails);

			// The inherited comm field is cast to BaliCommunication to reach filterExternalAssets;
			// the filtered collection replaces the facade result, so only the filtered assets are
			// wrapped and returned.
			if (filter)
				assetTOs = ((BaliCommunication) comm)
						.filterExternalAssets(assetTOs);

			assetsTimestampTO = new DummyTimestampTO<Collection<Asset>>(
					assetTOs);

			return assetsTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	@Override
	public Collection<Asset> getDefaultValue() {
		return new ArrayList<Asset>();
	}

	/**
	 * The threshold is strict: 499 assets may be cached, 500 may not.
	 */
	@Override
	protected boolean cacheResult(Collection<Asset> result) {
		// Large results are not cached
		return result.size() < 500;
	}

}
