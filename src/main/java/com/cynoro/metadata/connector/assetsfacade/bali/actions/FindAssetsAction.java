/*
 * Runs a paged asset search through AssetsCache. The constructor reads every criterion from an
 * AssetsFacadeSearchConfiguration into fields. doExecute packs those criteria, the page window and
 * the locales into a SearchConfigurationTO whose type depends on which of assetIds or
 * assetCollectionPriorityTOs is set. Key, minimal flag and locales go to AbstractFindAssetsAction,
 * which doExecute overrides, and the cache's ChunkTO of CompositeAssetTO is returned unchanged.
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

public class FindAssetsAction<T extends MinimalAssetTO> extends AbstractFindAssetsAction<T> {

    /**
     * Page window of the search. startIndex and count are passed boxed into every
     * SearchConfigurationTO and are not range-checked here, so zero or negative values reach the
     * cache unchanged.
     */
    private int startIndex;

    private int count;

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
     * sortBy and order are passed through as raw ints with no validation in this class.
     */
    private int sortBy;

    private int order;

    private boolean filter;

    /**
     * Used only when assetIds is null. The asset-id branch is tested first and passes null in the
     * priority slot.
     */
    private Collection<AssetCollectionPriorityTO> assetCollectionPriorityTOs;

    /**
     * When non-null, this list decides the search type and takes precedence over priorities. An
     * empty but non-null list still selects the asset-id search.
     */
    private Collection<String> assetIds;

    /**
     * Reaches the cache only in the asset-id search; the other two search types pass null in its
     * slot.
     */
    private int newAssetsPosition;

    /**
     * Each getter is called once here, so setter calls made on the configuration after
     * construction do not affect this action. The configuration must be non-null because its
     * getters are called directly. startIndex and count come from the caller, not from the
     * configuration.
     */
    public FindAssetsAction(String key, boolean minimal, AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, int startIndex, int count, List<Locale> locales) {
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

        this.startIndex = startIndex;
        this.count = count;
    }

    /**
     * Delegates with a null key, so both the superclass and the cache lookup in doExecute receive
     * null.
     */
    public FindAssetsAction(boolean minimal, AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, int startIndex, int count, List<Locale> locales) {
        this(null, minimal, assetsFacadeSearchConfiguration, startIndex, count, locales);
    }

    @Override
    public ChunkTO<CompositeAssetTO> doExecute() throws InternalErrorException {
        // The cache is obtained through the inherited key, which is null when the keyless
        // constructor was used.
        AssetsCache assetsCache = AssetsCache.getInstance(key);
        SearchConfigurationTO searchConfigurationTO = null;

        // Search type: 1 = by asset ids, 2 = by collection priorities, 0 = plain search
        if (assetIds != null) {
            // Asset-id search: passes assetIds and the boxed newAssetsPosition, with null for
            // priorities, so priorities configured alongside ids are dropped. Example: two asset
            // ids plus a priority list give TYPE_MANUAL, and the list is discarded.
            searchConfigurationTO = new SearchConfigurationTO(SearchConfigurationTO.TYPE_MANUAL, assetCollectionIds, notAssetCollectionIds, ratingIds, targetAudienceIds, notTargetAudienceIds, keywords, titleSearch, summarySearch, mauiSearch, startCreationDate, endCreationDate, startDate, endDate, filterCollectionTOs, profileIds, orProfileIds, audioLangs, genreIds, country, director, actor, startReleaseDate, endReleaseDate, owner, sortBy, order, filter, null, assetIds, new Integer(newAssetsPosition), new Integer(startIndex), new Integer(count), locales, orAssetCollectionIds);
        } else if (assetCollectionPriorityTOs != null) {
            // Priority search: passes the priority list, with null for both assetIds and
            // newAssetsPosition.
            searchConfigurationTO = new SearchConfigurationTO(SearchConfigurationTO.TYPE_PRIORITY, assetCollectionIds, notAssetCollectionIds, ratingIds, targetAudienceIds, notTargetAudienceIds, keywords, titleSearch, summarySearch, mauiSearch, startCreationDate, endCreationDate, startDate, endDate, filterCollectionTOs, profileIds, orProfileIds, audioLangs, genreIds, country, director, actor, startReleaseDate, endReleaseDate, owner, sortBy, order, filter, assetCollectionPriorityTOs, null, null, new Integer(startIndex), new Integer(count), locales, orAssetCollectionIds);
        } else {
            // Normal search when neither ids nor priorities are set. All three of those slots are
            // null, while every other criterion is still passed.
            searchConfigurationTO = new SearchConfigurationTO(SearchConfigurationTO.TYPE_NORMAL, assetCollectionIds, notAssetCollectionIds, ratingIds, targetAudienceIds, notTargetAudienceIds, keywords, titleSearch, summarySearch, mauiSearch, startCreationDate, endCreationDate, startDate, endDate, filterCollectionTOs, profileIds, orProfileIds, audioLangs, genreIds, country, director, actor, startReleaseDate, endReleaseDate, owner, sortBy, order, filter, null, null , null, new Integer(startIndex), new Integer(count), locales, orAssetCollectionIds);
        }

        // The ChunkTO from the cache is returned unchanged, and any InternalErrorException it
        // throws propagates to the caller.
        return assetsCache.findAssets(searchConfigurationTO);
    }
}
