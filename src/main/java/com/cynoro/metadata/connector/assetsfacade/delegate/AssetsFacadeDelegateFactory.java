/*
 * Hands out AssetsFacadeDelegate instances and creates BaliAssetsFacadeDelegate lazily: one shared
 * instance for calls without a key, and one per key otherwise. Every method is synchronized on the
 * class, so concurrent first calls build at most one delegate per slot. setDelegate can put any
 * implementation into either slot.
 */
package com.cynoro.metadata.connector.assetsfacade.delegate;

import com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeDelegate;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.HashMap;
import java.util.Map;

public final class AssetsFacadeDelegateFactory {

	private static AssetsFacadeDelegate assetsFacadeDelegate;
	/**
	 * Plain HashMap, read and written only inside the synchronized factory methods, so each key
	 * gets one delegate.
	 */
	private static Map<String, AssetsFacadeDelegate> assetsFacadeDelegatesMap = new HashMap<String, AssetsFacadeDelegate>();

	private AssetsFacadeDelegateFactory() {
	}

	/**
	 * The data source name matters only when no delegate is held yet. Later calls return the same
	 * instance whatever name they pass, until setDelegate changes it; setting null makes the next
	 * call build a new one.
	 */
	public static synchronized AssetsFacadeDelegate getDelegate(String dataSourceName) throws InternalErrorException {
		if (assetsFacadeDelegate == null) {
			assetsFacadeDelegate = new BaliAssetsFacadeDelegate(dataSourceName);
		}
		return assetsFacadeDelegate;
	}

	public static synchronized AssetsFacadeDelegate getDelegate(String dataSourceName, String key) throws InternalErrorException {
		// A null key falls back to the shared, unkeyed delegate instead of a map entry.
		if (key == null) {
			return getDelegate(dataSourceName);
		} else {
			AssetsFacadeDelegate newAssetsFacadeDelegate = assetsFacadeDelegatesMap.get(key);
			if (newAssetsFacadeDelegate == null) {
				newAssetsFacadeDelegate = new BaliAssetsFacadeDelegate(dataSourceName, key);
				assetsFacadeDelegatesMap.put(key, newAssetsFacadeDelegate);
			}
			return newAssetsFacadeDelegate;
		}
	}

	public static synchronized void setDelegate(AssetsFacadeDelegate assetsFacadeDelegate) {
		AssetsFacadeDelegateFactory.assetsFacadeDelegate = assetsFacadeDelegate;
	}

	public static synchronized void setDelegate(AssetsFacadeDelegate assetsFacadeDelegate, String key) {
		assetsFacadeDelegatesMap.put(key, assetsFacadeDelegate);
	}

}
