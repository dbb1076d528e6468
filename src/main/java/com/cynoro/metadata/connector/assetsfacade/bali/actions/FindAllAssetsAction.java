/*
 * Supplies the search step for AbstractFindAssetsAction. The constructor copies every criterion
 * from an AssetsFacadeSearchConfiguration; doExecute then wraps them in a SearchConfigurationTO
 * and asks the AssetsCache for the key to run it. The returned page goes back to the base class's
 * execute, which converts each asset. Explicit asset ids take precedence over collection
 * priorities when choosing the search type, and with neither the normal type is used.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.FilterCollectionTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetCollectionPriorityTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsCache;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.metadata.connector.assetsfacade.util.SearchConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.ChunkTO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FindAllAssetsAction<T extends MinimalAssetTO> extends AbstractFindAssetsAction<T> {
	
	/**
	 * Three separate collection id sets, each forwarded in its own slot of SearchConfigurationTO;
	 * the or-set is passed last, after the locales.
	 */
	private Collection<String> assetCollectionIds;
	private Collection<String> notAssetCollectionIds;
	private Collection<String> orAssetCollectionIds;
	
	private Collection<String> ratingIds;
	
	private Collection<String> targetAudienceIds;
	private Collection<String> notTargetAudienceIds;

	private String keywords;
	private boolean titleSearch;
	private boolean summarySearch;
	private boolean mauiSearch;
	
	private Date startCreationDate;
	private Date endCreationDate;
	
	private Date startDate;
	private Date endDate;
	
	private Collection<FilterCollectionTO> filterCollectionTOs;
	
	private Collection<String> profileIds;
	private Collection<String> orProfileIds;
	
	private Collection<String> audioLangs;
	
	private Collection<String> genreIds;
	
	private String country;
	private String director;
	private String actor;

	private Date startReleaseDate;
	private Date endReleaseDate;
	
	private String owner;

	/**
	 * Sort field, direction and filter flag are forwarded unchanged as plain values.
	 */
	private int sortBy;
	private int order;
	private boolean filter;

	/**
	 * Optional inputs that choose the search type. assetIds and newAssetsPosition are forwarded
	 * only for the manual type, and assetCollectionPriorityTOs only for the priority type.
	 */
	private Collection<AssetCollectionPriorityTO> assetCollectionPriorityTOs;
	private Collection<String> assetIds;
	private int newAssetsPosition;
	
	/**
	 * Each getter is read once here. doExecute uses only these stored fields and does not consult
	 * the configuration object again.
	 */
	public FindAllAssetsAction(String key, boolean minimal, AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, List<Locale> locales) {
		super(key, minimal, locales);
		this.assetCollectionIds = assetsFacadeSearchConfiguration.getAssetCollectionIds();
		this.notAssetCollectionIds = assetsFacadeSearchConfiguration.getNotAssetCollectionIds();
		this.orAssetCollectionIds = assetsFacadeSearchConfiguration.getOrAssetCollectionIds();
		this.ratingIds = assetsFacadeSearchConfiguration.getRatingIds();
		this.targetAudienceIds = assetsFacadeSearchConfiguration.getTargetAudienceIds();
		this.notTargetAudienceIds = assetsFacadeSearchConfiguration.getNotTargetAudienceIds();
		this.keywords = assetsFacadeSearchConfiguration.getKeywords();
		this.titleSearch = assetsFacadeSearchConfiguration.getTitleSearch();
		this.summarySearch = assetsFacadeSearchConfiguration.getSummarySearch();
		this.mauiSearch = assetsFacadeSearchConfiguration.getMauiSearch();
		this.startCreationDate = assetsFacadeSearchConfiguration.getStartCreationDate();
		this.endCreationDate = assetsFacadeSearchConfiguration.getEndCreationDate();
		this.startDate = assetsFacadeSearchConfiguration.getStartDate();
		this.endDate = assetsFacadeSearchConfiguration.getEndDate();
		this.filterCollectionTOs = assetsFacadeSearchConfiguration.getFilterCollectionTOs();
		this.profileIds = assetsFacadeSearchConfiguration.getProfileIds();
		this.orProfileIds = assetsFacadeSearchConfiguration.getOrProfileIds();
		this.audioLangs = assetsFacadeSearchConfiguration.getAudioLangs();
		this.genreIds = assetsFacadeSearchConfiguration.getGenreIds();
		this.country = assetsFacadeSearchConfiguration.getCountry();
		this.director = assetsFacadeSearchConfiguration.getDirector();
		this.actor = assetsFacadeSearchConfiguration.getActor();
		this.startReleaseDate = assetsFacadeSearchConfiguration.getStartReleaseDate();
		this.endReleaseDate = assetsFacadeSearchConfiguration.getEndReleaseDate();
		this.owner = assetsFacadeSearchConfiguration.getOwner();
		this.sortBy = assetsFacadeSearchConfiguration.getSortBy();
		this.order = assetsFacadeSearchConfiguration.getOrder();
		this.filter = assetsFacadeSearchConfiguration.getFilter();
		this.assetCollectionPriorityTOs = assetsFacadeSearchConfiguration.getAssetCollectionPriorityTOs();
		this.assetIds = assetsFacadeSearchConfiguration.getAssetIds();
		this.newAssetsPosition = assetsFacadeSearchConfiguration.getNewAssetsPosition();
	}
	
	/**
	 * Delegates with a null key, which reaches AssetsCache.getInstance and makes execute use the
	 * keyless Transforms overloads.
	 */
	public FindAllAssetsAction(boolean minimal, AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, List<Locale> locales) {
		this(null, minimal, assetsFacadeSearchConfiguration, locales);
	}

	@Override
	public ChunkTO<CompositeAssetTO> doExecute() throws InternalErrorException {
		
		// The cache is looked up by key on every call rather than held in a field.
		AssetsCache assetsCache = AssetsCache.getInstance(key);
		
		SearchConfigurationTO searchConfigurationTO = null;
		
		// Search type: 1 with explicit asset ids, 2 with collection priorities, 0 otherwise
		if (assetIds != null) {
			// A non-null assetIds collection, even an empty one, selects this type; only null
			// falls through. The new-assets position is boxed into an Integer, and this is the
			// only branch that forwards it.
			searchConfigurationTO = new SearchConfigurationTO(SearchConfigurationTO.TYPE_MANUAL,
					this.assetCollectionIds,
					this.notAssetCollectionIds,
					this.ratingIds,
					this.targetAudienceIds,
					this.notTargetAudienceIds,
					this.keywords,
					this.titleSearch,
					this.summarySearch, 
					this.mauiSearch,
					this.startCreationDate,
					this.endCreationDate,
					this.startDate,
					this.endDate,
					this.filterCollectionTOs,
					this.profileIds,
					this.orProfileIds,
					this.audioLangs,
					this.genreIds,
					this.country,
					this.director,
					this.actor,
					this.startReleaseDate, 
					this.endReleaseDate,
					this.owner,
					this.sortBy,
					this.order,
					this.filter,
					null,
					this.assetIds,
					new Integer(this.newAssetsPosition),
					null,
					null,
					this.locales,
					this.orAssetCollectionIds);
		}
		else if (assetCollectionPriorityTOs != null) {
			// Reached only when assetIds is null. Any non-null priorities collection, even an
			// empty one, selects this type, and the asset id and position slots stay null.
			searchConfigurationTO = new SearchConfigurationTO(SearchConfigurationTO.TYPE_PRIORITY,
					this.assetCollectionIds,
					this.notAssetCollectionIds,
					this.ratingIds,
					this.targetAudienceIds,
					this.notTargetAudienceIds,
					this.keywords,
					this.titleSearch,
					this.summarySearch, 
					this.mauiSearch,
					this.startCreationDate,
					this.endCreationDate,
					this.startDate,
					this.endDate,
					this.filterCollectionTOs,
					this.profileIds,
					this.orProfileIds,
					this.audioLangs,
					this.genreIds,
					this.country,
					this.director,
					this.actor,
					this.startReleaseDate, 
					this.endReleaseDate,
					this.owner,
					this.sortBy,
					this.order,
					this.filter,
					this.assetCollectionPriorityTOs,
					null,
					null,
					null,
					null,
					this.locales,
					this.orAssetCollectionIds);
		}
		else {
			// With both optional inputs null, every type-specific slot is null and only the shared
			// criteria, the locales and the or-collection ids are sent.
			searchConfigurationTO = new SearchConfigurationTO(SearchConfigurationTO.TYPE_NORMAL,
					this.assetCollectionIds,
					this.notAssetCollectionIds,
					this.ratingIds,
					this.targetAudienceIds,
					this.notTargetAudienceIds,
					this.keywords,
					this.titleSearch,
					this.summarySearch, 
					this.mauiSearch,
					this.startCreationDate,
					this.endCreationDate,
					this.startDate,
					this.endDate,
					this.filterCollectionTOs,
					this.profileIds,
					this.orProfileIds,
					this.audioLangs,
					this.genreIds,
					this.country,
					this.director,
					this.actor,
					this.startReleaseDate, 
					this.endReleaseDate,
					this.owner,
					this.sortBy,
					this.order,
					this.filter,
					null,
					null,
					null,
					null,
					null,
					this.locales,
					this.orAssetCollectionIds);
		}

		// Returns the cache's page as is; the base class's execute keeps its paging flag and
		// total.
		return assetsCache.findAssets(searchConfigurationTO);
	}
	
}
