/*
 * Gets one search's chunk of composite assets, with memcached as a shared cache keyed by the task
 * key. execBeforeSynchronized and exec both read the cache first, and isValidResult accepts any
 * non-null chunk. On a miss, exec queries AssetsCache and stores the result under the same key. A
 * failed query is logged and answered with an empty chunk that is not cached.
 */
package com.cynoro.metadata.connector.assetsfacade.util;

import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.memcached.MemcachedClientManager;
import com.cynoro.util.sync.SynchronizedTask;
import com.cynoro.util.utils.ChunkTO;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindAssetsTask extends SynchronizedTask<ChunkTO<CompositeAssetTO>> {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private AssetsCache assetsCache;
	private SearchConfigurationTO searchConfigurationTO;
	private String sort;
	private String order;

	public FindAssetsTask(String key, AssetsCache assetsCache, SearchConfigurationTO searchConfigurationTO, String sort,
			String order) {
		super(key);
		this.assetsCache = assetsCache;
		this.searchConfigurationTO = searchConfigurationTO;
		this.sort = sort;
		this.order = order;
	}

	@Override
	public ChunkTO<CompositeAssetTO> execBeforeSynchronized() throws InternalErrorException {
		return getValueFromCache();
	}

	@Override
	public boolean isValidResult(ChunkTO<CompositeAssetTO> result) {
		return result != null;
	}

	/**
	 * Checks the cache again before querying, so a value stored under this key since
	 * execBeforeSynchronized ran is reused instead of repeating the search.
	 */
	@Override
	public ChunkTO<CompositeAssetTO> exec() {
		ChunkTO<CompositeAssetTO> result = getValueFromCache();

		// If already in cache return it!
		if (isValidResult(result)) {
			return result;
		} else {

			try {
				MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
				String key = getKey();

				result = assetsCache.doFindAssets(searchConfigurationTO, sort, order);
				// The put uses the same cache type that getValueFromCache reads, so later tasks
				// with this key find the result until the asset-manager expiry passes.
				memcachedClient.put(key, result, Configuration.MEMCACHE_TIME_ASSETMANAGER,
						Configuration.CACHE_TYPE_ASSETMANAGER);

				return result;
			} catch (InternalErrorException iee) {
				logger.warn("MetadataServerConnector: Error getting assets from AssetManager: {}", iee.getMessage());
				// The empty chunk is returned instead of an exception and is never stored, so a
				// later call with the same key queries again.
				return new ChunkTO<CompositeAssetTO>(new ArrayList<CompositeAssetTO>(), false, 0);
			}
		}
	}

	/**
	 * Unchecked cast: whatever is stored under the key is returned as a chunk, and isValidResult
	 * treats null as a miss.
	 */
	private ChunkTO<CompositeAssetTO> getValueFromCache() {
		MemcachedClientManager memcachedClient = MemcachedClientManager.getInstance();
		String key = getKey();

		return (ChunkTO<CompositeAssetTO>) memcachedClient.get(key,
				Configuration.CACHE_TYPE_ASSETMANAGER);

	}

}
