/*
 * Runs asset searches for one application key. findAssets maps the search's sort settings to
 * backend codes, fetches assets through the BALI communication layer, can merge MAUI keyword hits,
 * and then orders, filters and pages the list. A search with no keywords and no date bounds goes
 * through memcached under a name-derived UUID key when memcached is configured, and each success
 * there is recorded in commonSearches. A scheduled task per instance re-runs the recorded searches
 * with the cache bypassed once they are older than half the memcached lifetime, which rewrites
 * their stored results. Instances are kept per key in a static map, with one separate default
 * instance for a null key.
 */
package com.cynoro.metadata.connector.assetsfacade.util;

import com.cynoro.bali.asset.adi.SearchDetails;
import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.FilterCollectionTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.metadata.connector.util.mali.comm.MaliGroupCommunication;
import com.cynoro.metadata.connector.util.order.OrderUtilities;
import com.cynoro.util.cache.DataTimestampTO;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.memcached.MemcachedClientManager;
import com.cynoro.util.scheduler.SchedulerManager;
import com.cynoro.util.sync.SynchronizedExecutor;
import com.cynoro.util.utils.CalendarUtils;
import com.cynoro.util.utils.ChunkTO;
import com.cynoro.util.utils.ChunkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache for getting a group of assets from AMS with all the searching functionality.
 * 
 * Use getInstance(String) to get one different cache per application if the Metadata Server is used by different applications.
 * If only one application is using the server, use getInstance()
 */
public class AssetsCache {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Null for the default instance. String concatenation then puts "null" into the commonSearches
	 * name and into memcached keys, and the communication getters pick their default instances.
	 */
	private String key;
	
	private static AssetsCache instance;
	
	private static Map<String, AssetsCache> instancesMap = new HashMap<String, AssetsCache>();
	
	/**
	 * Searches served through the memcached path, keyed by search key; the warm-up task reads only
	 * these entries.
	 */
	private MapCache<SearchConfigurationTO> commonSearches;
	
	/**
	 * Stays null when the computed warm-up delay is not positive, and then no warm-up task is
	 * scheduled.
	 */
	private ScheduledExecutorService executor;

	/**
	 * init runs here, so each new keyed instance gets its own commonSearches map and its own
	 * warm-up task.
	 */
	private AssetsCache(String key) {
		this.key = key;
		init();
	}
	
	private AssetsCache() {
		super();
		init();
	}
	
	/**
	 * Lazy creation, synchronized so that concurrent first calls share one instance and scheduler.
	 * A null key maps to the single default instance.
	 */
	public static synchronized AssetsCache getInstance(String key) {
		if (key == null) {
			return getInstance();
		}
		// The check and the put run under the class lock, so two first calls with the same key end
		// up sharing one instance.
		AssetsCache newInstance = instancesMap.get(key);
		if (newInstance == null) {
			newInstance = new AssetsCache(key);
			instancesMap.put(key, newInstance);
		}
		return newInstance;
	}
	
	public static synchronized AssetsCache getInstance() {
		if (instance == null)
			instance = new AssetsCache();
		return instance;
	}
	
	private void init() {
		
		// Initialization
		commonSearches = new MapCache<SearchConfigurationTO>("AssetsCache/commonSearches [" + key + "]",
				Configuration.NUM_DIFFERENT_ASSET_SEARCHES, -1, Configuration.CACHE_TYPE_ASSETMANAGER);
		
		// The block of code below warms up the commonSearches calls to the cache to maintain them updated
		if (executor == null) {
			
			// Half of the memcached lifetime, used both as the repeat delay and as the age
			// threshold; for example, a lifetime of 600000 gives 300000 ms.
			long time = (long) Math.floor(Configuration.MEMCACHE_TIME_ASSETMANAGER / 2);    
			
			if (time > 0) {
				
				executor = SchedulerManager.getInstance().create();
				
				Runnable warmUpCache = new Runnable() {
				    public void run() {
				    	
				    	// One reference time is used for the whole pass, so every entry is aged
				    	// against the same instant.
				    	long now = CalendarUtils.getCalendar().getTimeInMillis();
				    	
						for (String searchKey : commonSearches.getKeys()) {
							try {
								DataTimestampTO<SearchConfigurationTO> item = commonSearches.get(searchKey);
					    		// Only stale entries are re-run; with time 300000, an entry
					    		// stamped 310000 ms ago is refreshed, and one stamped 200000 ms
					    		// ago is skipped. Entries that are missing or expired throw and
					    		// are skipped by the catches below.
					    		if (now - item.getTimestamp() > time) {
					    			logger.info("AssetsCache: Warming up caches " + item.getData().getKey());
									// Passing false fetches from the backend, overwrites the
									// memcached value and registers the search again.
									findAssets(item.getData(), false);
					    		}
							} catch (InstanceNotFoundException e) {
								// Ignoring
							} catch (ExpiredDataTimestampException e) {
								// Ignoring
							}
						}
						
				    }
				};
			        
				// The first pass runs after 10000 ms. Because the delay is fixed, each later pass
				// starts time ms after the previous one ends, so passes never overlap.
				executor.scheduleWithFixedDelay(warmUpCache, 10000, time, TimeUnit.MILLISECONDS);
				
			} 
			
		}
					
	}
	
	public BaliGroupCommunication getBaliCommunication() {
		if (key != null)
			return BaliGroupCommunication.getInstance(key);
		else
			return BaliGroupCommunication.getInstance();
	}
	
	public MaliGroupCommunication getMaliCommunication() {
		if (key != null)
			return MaliGroupCommunication.getInstance(key);
		else
			return MaliGroupCommunication.getInstance();
	}
	
	/**
	 * Always goes through the memcached path when the search qualifies; the warm-up task calls the
	 * two-argument form with false so that it hits the backend instead of re-reading the cached
	 * value, and stores the fresh result in memcached.
	 */
	public ChunkTO<CompositeAssetTO> findAssets(final SearchConfigurationTO searchConfigurationTO) {
		return findAssets(searchConfigurationTO, true);
	}
	
	/**
	 * 
	 * @param searchConfigurationTO
	 * @return ChunkTO with a list of CompositeAssetTO, the number of full list and if totalCount is valid or not (depending on the search method used)
	 */
	public ChunkTO<CompositeAssetTO> findAssets(final SearchConfigurationTO searchConfigurationTO, boolean useCache) {		
		
		// Both values stay null for non-normal types and for unmatched codes, and a null value
		// sends no sort to the backend.
		String sort = null;
		String order = null;
		
		switch (searchConfigurationTO.getType()) {
		case SearchConfigurationTO.TYPE_NORMAL:					// normal search
					// getSortBy and getOrder return int codes from AssetTO; the same codes drive
					// orderAssets later.
					switch (searchConfigurationTO.getSortBy()) {
					case AssetTO.SORT_BY_TITLE:
						sort = SearchDetails.TITLE_SORT;
						break;
					case AssetTO.SORT_BY_CREATION_DATE:
						sort = SearchDetails.CREATION_DATE_SORT;
						break;
					case AssetTO.SORT_BY_DATE:
						sort = SearchDetails.DATE_SORT;
						break;
					case AssetTO.SORT_BY_ID:
						// ID sorting is passed to the backend as this literal string instead of a
						// SearchDetails constant.
						sort = "ID_SORT";
						break;
					default:
					}
					switch (searchConfigurationTO.getOrder()) {
					case AssetTO.ORDER_ASCENDING:
						order = SearchDetails.ORDER_ASC;
						break;
					case AssetTO.ORDER_DESCENDING:
						order = SearchDetails.ORDER_DSC;
						break;
					default:
					}
					break;
		// Manual and priority searches are ordered locally after the fetch, so the backend
		// receives no sort or order.
		default:
			sort = null;
			order = null;
		}
		
		// Only searches with no keywords and none of the six date bounds qualify for memcached,
		// since their results can be shared across calls.
		if (	searchConfigurationTO.getKeywords()     == null && 
				searchConfigurationTO.getStartDate()    == null &&
				searchConfigurationTO.getEndDate()      == null &&
				searchConfigurationTO.getStartCreationDate() == null &&
				searchConfigurationTO.getEndCreationDate() == null &&
				searchConfigurationTO.getStartReleaseDate() == null &&
				searchConfigurationTO.getEndReleaseDate() == null) { 		// Cached search			
			
			MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
			
			if (memcachedClient.isConfigured()) {						
				
				// nameUUIDFromBytes is deterministic, so the same instance key and search key
				// always map to the same memcached key. getBytes uses the platform default
				// charset.
				String key = UUID.nameUUIDFromBytes( ("AssetsCache/findAssets [" + this.key + "]:" + searchConfigurationTO.getKey()).getBytes() ).toString(); 
							
				FindAssetsTask task = new FindAssetsTask(key, this, searchConfigurationTO, sort, order);
				
				try {
					ChunkTO<CompositeAssetTO> result = null;
					if (useCache) {
						result = SynchronizedExecutor.exec(task);
					} else {
						// The bypass path used by warm-up skips any cached value and then stores
						// the fresh result with the asset-manager lifetime.
						result = doFindAssets(searchConfigurationTO, sort, order);
						memcachedClient.put(key, result, Configuration.MEMCACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
					}
					// Reached only on success, so a failed search is never registered for warm-up.
					updateCommonSearches(searchConfigurationTO);
					return result;
				} catch (Exception e) {
					// Any failure on this path, memcached errors included, yields an empty chunk
					// flagged invalid with a total of 0.
					logger.warn("MetadataServerConnector: Error getting assets from AssetManager: {}", e.getMessage());					
					return new ChunkTO<CompositeAssetTO>(new ArrayList<CompositeAssetTO>(), false, 0);
				}

			} else {
				try {
					// When memcached is not configured, results go straight to the caller and the
					// search is not registered, so it is never warmed up.
					return doFindAssets(searchConfigurationTO, sort, order);
				} catch (InternalErrorException iee) {
					logger.warn("MetadataServerConnector: Error getting assets from AssetManager: {}", iee.getMessage());					
					return new ChunkTO<CompositeAssetTO>(new ArrayList<CompositeAssetTO>(), false, 0);
				}
			}					
			
		} else {		// Non cached search
			
			try {
				// This path has keywords or dates, so it always queries the backend directly.
				Collection<CompositeAssetTO> assetTOs = getAssets(searchConfigurationTO, sort, order);
				
				boolean mauiSearch = false;
				if (searchConfigurationTO.getMauiSearch()) {
					
					// Local results are indexed by asset id so that MAUI hits already present can
					// be skipped.
					Map<String,CompositeAssetTO> assetsTOMap = new HashMap<String,CompositeAssetTO>();
					for (CompositeAssetTO compositeAsset : assetTOs)
						assetsTOMap.put(compositeAsset.getBahamasAsset().getAssetID(), compositeAsset);
					
					// We must return the entire list of MAUI assetIds
					Collection<MAUIAsset> mauiAssets = getMaliCommunication().findMAUIAssets(searchConfigurationTO.getKeywords());
					// MAUI assets found by keyword are fetched again through BALI with the
					// search's locales.
					for (MAUIAsset mauiAsset : mauiAssets) {
						try {
							// The lookup runs before the duplicate check. A lookup that throws
							// either exception silently drops that MAUI asset.
							CompositeAssetTO compositeAssetTO = getBaliCommunication().findAssetByAssetId(mauiAsset.getAssetId(), searchConfigurationTO.getLocales());
							// We add only the assets which are not in the local database
							if (!assetsTOMap.containsKey(mauiAsset.getAssetId())) {
								Collection<String> assetCollections = compositeAssetTO.getBahamasAsset().getTitleAsset().getCollections();
									
									// An asset is added only if it belongs to every required
									// collection and to none of the excluded ones. With required
									// {A,B} and collections {A}, it is rejected.
									boolean add = true;
									for (String assetCollectionId : searchConfigurationTO.getAssetCollectionIds()) {
										if (!assetCollections.contains(assetCollectionId)) {
											add = false;
											break;
										}
									}
									for (String notAssetCollectionId : searchConfigurationTO.getNotAssetCollectionIds()) {
										if (assetCollections.contains(notAssetCollectionId)) {
											add = false;
											break;
										}
									}
									if (add) {
										// The flag becomes true only when at least one MAUI asset
										// was appended, and that triggers local reordering of
										// normal searches.
										mauiSearch = true;
									    assetTOs.add(compositeAssetTO);
									}
								}
							} catch (InstanceNotFoundException e) {
							} catch (InternalErrorException e) {
							}
						}
					
				}
				
				List<CompositeAssetTO> assetTOsAsListResult = orderAndFilterAssets(mauiSearch, searchConfigurationTO, assetTOs);
				
				// Paging happens after the merge, ordering and filtering, so totals reflect the
				// merged list.
				return getChunk(assetTOsAsListResult, searchConfigurationTO);
				
			} catch (InternalErrorException iee) {
				logger.warn("MetadataServerConnector: Error getting assets from AssetManager: {}", iee.getMessage());				
				return new ChunkTO<CompositeAssetTO>(new ArrayList<CompositeAssetTO>(), false, 0);
			}
			
		}
		
	}
	
	/**
	 * This method does the same as findAssets but ignoring the cache.
	 * @param searchConfigurationTO
	 * @return ChunkTO with a list of CompositeAssetTO and the total count
	 * @throws InternalErrorException
	 */
	ChunkTO<CompositeAssetTO> doFindAssets(final SearchConfigurationTO searchConfigurationTO, String sort, String order) throws InternalErrorException {
		// No MAUI merge happens here, so mauiContents is always false.
		Collection<CompositeAssetTO> assetTOs = getAssets(searchConfigurationTO, sort, order);		
		List<CompositeAssetTO> assetTOsAsListResult = orderAndFilterAssets(false, searchConfigurationTO, assetTOs);
		return getChunk(assetTOsAsListResult, searchConfigurationTO);
	}
	
	/**
	 * Refresh all assets and the rest of cached data
	 * @throws InternalErrorException
	 */
	public void refresh() throws InternalErrorException {

		// Only memcached entries of the asset-manager type are refreshed; commonSearches keeps its
		// entries, so warm-up goes on.
		MemcachedClientManager.getInstance().refresh(Configuration.CACHE_TYPE_ASSETMANAGER);
		
	}

	private Collection<CompositeAssetTO> getAssets(
			final SearchConfigurationTO searchConfigurationTO, String sort, String order)
			throws InternalErrorException {
		// All criteria are passed by position in this exact order, and sort and order may be null.
		return getBaliCommunication().findAssets(
				searchConfigurationTO.getAssetCollectionIds(), 
				searchConfigurationTO.getNotAssetCollectionIds(), 
                searchConfigurationTO.getKeywords(), 
                searchConfigurationTO.getTitleSearch(), 
                searchConfigurationTO.getSummarySearch(), 
                searchConfigurationTO.getStartCreationDate(), 
                searchConfigurationTO.getEndCreationDate(), 
                searchConfigurationTO.getStartDate(), 
                searchConfigurationTO.getEndDate(), 
                searchConfigurationTO.getRatingIds(), 
                searchConfigurationTO.getTargetAudienceIds(),
                searchConfigurationTO.getNotTargetAudienceIds(),
                searchConfigurationTO.getProfileIds(),
                searchConfigurationTO.getOrProfileIds(),
                searchConfigurationTO.getAudioLangs(),
                searchConfigurationTO.getGenreIds(),
                searchConfigurationTO.getCountry(),
                searchConfigurationTO.getDirector(),
                searchConfigurationTO.getActor(),
                searchConfigurationTO.getStartReleaseDate(), 
                searchConfigurationTO.getEndReleaseDate(),
                searchConfigurationTO.getOwner(),
                sort, order,
                searchConfigurationTO.getFilterExternal(),
                searchConfigurationTO.getStartIndex(),
                searchConfigurationTO.getCount(),
                searchConfigurationTO.getLocales(),
                searchConfigurationTO.getOrAssetCollectionIds());
	}

	private List<CompositeAssetTO> orderAndFilterAssets(boolean mauiContents,
			final SearchConfigurationTO searchConfigurationTO,
			Collection<CompositeAssetTO> assetTOs) {
		// Unknown types are handled like normal searches.
		switch (searchConfigurationTO.getType()) {
		case SearchConfigurationTO.TYPE_NORMAL:	// normal
			return orderAndFilterAssetsNormal(searchConfigurationTO, assetTOs, mauiContents);
		case SearchConfigurationTO.TYPE_MANUAL:	// manual
			return orderAndFilterAssetsManual(searchConfigurationTO, assetTOs);
		case SearchConfigurationTO.TYPE_PRIORITY:	// priority
			return orderAndFilterAssetsPriority(searchConfigurationTO, assetTOs);
		default:
			return orderAndFilterAssetsNormal(searchConfigurationTO, assetTOs, mauiContents);
		}
	}

	/**
	 * Backend results already come sorted, so the list is reordered only when unsorted MAUI assets
	 * were appended.
	 */
	private List<CompositeAssetTO> orderAndFilterAssetsNormal( final SearchConfigurationTO searchConfigurationTO, Collection<CompositeAssetTO> assetTOs, boolean mauiContents ) {
		// New contents in MAUI are not ordered, we must order them for filtering
		if (mauiContents)
			assetTOs = orderAssets(assetTOs, searchConfigurationTO.getSortBy(), searchConfigurationTO.getOrder(), searchConfigurationTO.getLocales());
		return filterAssets(assetTOs, searchConfigurationTO.getFilterCollectionTOs());
	}
	
	private List<CompositeAssetTO> orderAndFilterAssetsPriority( final SearchConfigurationTO searchConfigurationTO, Collection<CompositeAssetTO> assetTOs ) {
		List<CompositeAssetTO> result = new ArrayList<CompositeAssetTO>();
		
		Map<String,Collection<CompositeAssetTO>> assetCollectionPriorityMap = new HashMap<String,Collection<CompositeAssetTO>>();
		Collection<CompositeAssetTO> otherAssets = new ArrayList<CompositeAssetTO>();
		
		// Each asset joins only the group of the first priority rule, in the search's iteration
		// order, whose collection it belongs to.
		for (CompositeAssetTO assetTO : assetTOs) {
			boolean assetAssigned = false;
			for (AssetCollectionPriorityTO assetCollectionPriorityTO : searchConfigurationTO.getAssetCollectionPriorityTOs()) {
				if (assetTO.getBahamasAsset().getTitleAsset().getCollections().contains(assetCollectionPriorityTO.getAssetCollectionId())) {
					Collection<CompositeAssetTO> assetsByCollection = null;
					if ((assetsByCollection = assetCollectionPriorityMap.get(assetCollectionPriorityTO.getAssetCollectionId())) == null) {
						assetsByCollection = new ArrayList<CompositeAssetTO>();
						assetCollectionPriorityMap.put(assetCollectionPriorityTO.getAssetCollectionId(), assetsByCollection);
					}
					assetsByCollection.add(assetTO);
					assetCollectionPriorityMap.put(assetCollectionPriorityTO.getAssetCollectionId(), assetsByCollection);
					assetAssigned = true;
					break;
				}
			}
			if (!assetAssigned)
				otherAssets.add(assetTO);		
		}
		
		List<AssetCollectionPriorityTO> assetCollectionPriorityTOsAsList = new ArrayList<AssetCollectionPriorityTO>();		
		assetCollectionPriorityTOsAsList.addAll(searchConfigurationTO.getAssetCollectionPriorityTOs());
		// The sort is ascending by priority and stable, so rules with equal priority keep their
		// original order.
		Collections.sort(assetCollectionPriorityTOsAsList, new Comparator<AssetCollectionPriorityTO>() {
				@Override
				public int compare(AssetCollectionPriorityTO first, AssetCollectionPriorityTO second) {
					
					if (first.getPriority() > second.getPriority())
						return 1;
					if (second.getPriority() > first.getPriority())
						return -1;
					return 0;
					
				}
			});
		
		// Unprioritized assets are sorted by the search's own sort and order and form the base of
		// the result.
		List<CompositeAssetTO> otherAssetsAsList = orderAssets(otherAssets, searchConfigurationTO.getSortBy(), searchConfigurationTO.getOrder(), searchConfigurationTO.getLocales());
		result.addAll(otherAssetsAsList);
		
		// Rules are walked in ascending priority. With groups A at priority 1, B at 5 and N at -2
		// around the others O, the result is B, A, O, N: non-negative groups are inserted at the
		// front, so higher ones end first, and negative ones are appended.
		for (AssetCollectionPriorityTO assetCollectionPriorityTO : assetCollectionPriorityTOsAsList) {
			
			// Map the textual sort criteria to the numeric codes used by orderAssets
			int sortByInPriority = AssetTO.NO_SORT_BY;
			// Unmatched or null strings leave NO_SORT_BY, and orderAssets then keeps the group in
			// collection order.
			if (AssetCollectionPriorityTO.SORT_BY_CREATION_DATE.equals(assetCollectionPriorityTO.getSortBy()))
				sortByInPriority = AssetTO.SORT_BY_CREATION_DATE;
			else if (AssetCollectionPriorityTO.SORT_BY_TITLE.equals(assetCollectionPriorityTO.getSortBy()))
				sortByInPriority = AssetTO.SORT_BY_TITLE;
			else if (AssetCollectionPriorityTO.SORT_BY_ID.equals(assetCollectionPriorityTO.getSortBy()))
				sortByInPriority = AssetTO.SORT_BY_ID;
					
			// NO_ORDER matches no case in orderAssets, which then sorts ascending.
			int orderInPriority = AssetTO.NO_ORDER;
			if (AssetCollectionPriorityTO.ORDER_ASCENDING.equals(assetCollectionPriorityTO.getOrder()))
				orderInPriority = AssetTO.ORDER_ASCENDING;
			else if (AssetCollectionPriorityTO.ORDER_DESCENDING.equals(assetCollectionPriorityTO.getOrder()))
				orderInPriority = AssetTO.ORDER_DESCENDING;
			
							
			if (assetCollectionPriorityTO.getPriority() >= 0) {
				Collection<CompositeAssetTO> assetsByCollection = assetCollectionPriorityMap.get(assetCollectionPriorityTO.getAssetCollectionId());
				if (assetsByCollection != null) {
					List<CompositeAssetTO> assetsByCollectionAsList = new ArrayList<CompositeAssetTO>();
					assetsByCollectionAsList.addAll(assetsByCollection);
					assetsByCollectionAsList = orderAssets(assetsByCollectionAsList, sortByInPriority, orderInPriority, searchConfigurationTO.getLocales());
					// Inserting at index 0 places each later, higher-priority group ahead of
					// everything already placed.
					result.addAll(0, assetsByCollectionAsList);
				}
			} else {
				Collection<CompositeAssetTO> assetsByCollection = assetCollectionPriorityMap.get(assetCollectionPriorityTO.getAssetCollectionId());
				if (assetsByCollection != null) {
					List<CompositeAssetTO> assetsByCollectionAsList = new ArrayList<CompositeAssetTO>();
					assetsByCollectionAsList.addAll(assetsByCollection);
					assetsByCollectionAsList = orderAssets(assetsByCollectionAsList, sortByInPriority, orderInPriority, searchConfigurationTO.getLocales());
					// Negative groups go to the tail in ascending order, so -5 comes before -1.
					result.addAll(result.size(), assetsByCollectionAsList);
				}
			}
						
		}
		
		// Filtering runs on the final order, so collection caps keep the assets that come
		// earliest.
		return filterAssets(result, searchConfigurationTO.getFilterCollectionTOs());
	}

	private List<CompositeAssetTO> orderAndFilterAssetsManual( final SearchConfigurationTO searchConfigurationTO, Collection<CompositeAssetTO> assetTOs ) {
		List<CompositeAssetTO> assetTOsAsList = new ArrayList<CompositeAssetTO>();
		// Without an id list, the backend order is kept and only filtering applies.
		if (searchConfigurationTO.getAssetIds() != null) {
				Map<String, CompositeAssetTO> assetsMap = new HashMap<String,CompositeAssetTO>();
				for (CompositeAssetTO assetTO : assetTOs) {
					// If two assets share an id, only the last one survives in the map.
					assetsMap.put(assetTO.getAssetId(), assetTO);
				}
				for (String assetId : searchConfigurationTO.getAssetIds()) {
					CompositeAssetTO assetTO = null;
					if ((assetTO = assetsMap.get(assetId)) != null) {
						assetTOsAsList.add(assetTO);
						// Removing the entry means an id repeated in the list is added once, and
						// listed assets are excluded from the rest.
						assetsMap.remove(assetTO.getAssetId());
					}
				}
				List<CompositeAssetTO> rest = new ArrayList<CompositeAssetTO>();
				// HashMap iteration order is unspecified; it remains the final order of the
				// unlisted assets when sortBy matches no code.
				for (String assetId : assetsMap.keySet()) {
					rest.add(assetsMap.get(assetId));
				}
				rest = orderAssets(rest, searchConfigurationTO.getSortBy(), searchConfigurationTO.getOrder(), searchConfigurationTO.getLocales());
				// Position 2 appends the new assets at the tail, otherwise they go first
				if (searchConfigurationTO.getNewAssetsPosition() != null && AssetTO.NEW_ASSETS_POSITION_BOTTOM == searchConfigurationTO.getNewAssetsPosition().intValue()) {
					assetTOsAsList.addAll(rest);
				} else {
					// A null position or any value other than bottom puts the unlisted assets
					// before the manual ones.
					assetTOsAsList.addAll(0, rest);
				}
		} else {
			assetTOsAsList.addAll(assetTOs);
		}
		return filterAssets(assetTOsAsList, searchConfigurationTO.getFilterCollectionTOs());
	}

	private ChunkTO<CompositeAssetTO> getChunk( List<CompositeAssetTO> assetTOs, final SearchConfigurationTO searchConfigurationTO ) {
		// Both startIndex and count are required for paging. Otherwise the whole list is returned
		// with the total flagged invalid and set to 0.
		if (searchConfigurationTO.getStartIndex() != null && 
				searchConfigurationTO.getCount() != null)
			return ChunkUtils.getChunk(assetTOs, searchConfigurationTO.getStartIndex(), searchConfigurationTO.getCount());
		else {
			// This case for searches without start index. When there is no startIndex and count
			// params, the number of total items is not returned 
			return new ChunkTO<CompositeAssetTO>(assetTOs, false, 0);
		}
	}
	
	/**
	 * Each filter caps how many assets from its collection pass. With {C:2} and assets a, b and c
	 * all in C, a and b pass and c is dropped. If filter ids repeat, the last count wins.
	 */
	private List<CompositeAssetTO> filterAssets (Collection<CompositeAssetTO> assetTOs, Collection<FilterCollectionTO> filterCollectionTOs) {
		List<CompositeAssetTO> assetTOsAsListResult = new ArrayList<CompositeAssetTO>();		
		if (filterCollectionTOs != null && !filterCollectionTOs.isEmpty()) {
			Map<String, Integer> filterCollectionsMap = new HashMap<String, Integer>();
			for (FilterCollectionTO filterCollectionTO : filterCollectionTOs) {
				filterCollectionsMap.put(filterCollectionTO.getAssetCollectionId(), new Integer(filterCollectionTO.getCount()));
			}
			for (CompositeAssetTO assetTO : assetTOs) {
				boolean include = true;
				Iterator<?> itCollections = assetTO.getBahamasAsset().getTitleAsset().getCollections().iterator();
				while ( itCollections.hasNext() ) {
					// Every collection of the asset is checked, and no loop exit is taken. An
					// asset whose other collection is exhausted is excluded, but it still uses up
					// slots in the collections that still had room.
					String assetCollectionId = (String)itCollections.next();
					if (filterCollectionsMap.containsKey(assetCollectionId)) {
						int count = filterCollectionsMap.get(assetCollectionId).intValue();
						if (count > 0) {													
							count--;
							filterCollectionsMap.put(assetCollectionId, new Integer(count));
						}
						else
							include = false;
					}
				}
				if (include)
					assetTOsAsListResult.add(assetTO);		
			}
		} else {	
			assetTOsAsListResult.addAll(assetTOs);
		}
		return assetTOsAsListResult;
	}
	
	/**
	 * The collection is copied into a fresh list before sorting, so a caller's collection is never
	 * passed on to OrderUtilities.
	 */
	private List<CompositeAssetTO> orderAssets (Collection<CompositeAssetTO> assets, int sortBy, int order, List<Locale> locales) {
		
		List<CompositeAssetTO> assetsList = new ArrayList<CompositeAssetTO>();
		assetsList.addAll(assets);
		
		return orderAssets(assetsList, sortBy, order, locales);
		
	}
	
	private List<CompositeAssetTO> orderAssets (List<CompositeAssetTO> assets, int sortBy, int order, List<Locale> locales) {
		
		List<CompositeAssetTO> result = null;
		
		// Ascending is the fallback for any order code other than descending.
		int orderCode = OrderUtilities.ASCENDING;
		switch (order) {
			case AssetTO.ORDER_ASCENDING:	// ascending
				orderCode = OrderUtilities.ASCENDING;
				break;
			case AssetTO.ORDER_DESCENDING:	// descending
				orderCode = OrderUtilities.DESCENDING;
				break;	
			}
		
		Locale locale = null;
		if (locales != null && locales.size() > 0) {
			// Only the first locale affects title and id ordering; with null or no locales, a null
			// locale is passed.
			locale = locales.get(0);   // We use only the first element
		}
		
		switch (sortBy) {
		case AssetTO.SORT_BY_TITLE:	// title
			result = OrderUtilities.orderCompositeAssetsByTitle(assets, orderCode, locale);
			break;
		case AssetTO.SORT_BY_CREATION_DATE:	// creation date
			result = OrderUtilities.orderCompositeAssetsByCreationDate(assets, orderCode);
			break;
		case AssetTO.SORT_BY_DATE:	// date
			result = OrderUtilities.orderCompositeAssetsByDate(assets, orderCode);
			break;
		case AssetTO.SORT_BY_ID:	// id
			result = OrderUtilities.orderCompositeAssetsById(assets, orderCode, locale);	
			break;
		default:
			// Unmatched codes return the same list object unchanged.
			result = assets;
		}
		
		return result;
		
	}
	
	private void updateCommonSearches(SearchConfigurationTO searchConfigurationTO) {
		
		// Entries are keyed by search key, so repeating a search replaces its entry instead of
		// adding another.
		commonSearches.put(searchConfigurationTO.getKey(), new DummyTimestampTO <SearchConfigurationTO>(searchConfigurationTO));
								
	}	
	
}
