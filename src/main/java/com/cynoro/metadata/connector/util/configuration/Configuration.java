/*
 * Holds cache sizes and cache lifetimes as static fields. Each field starts from a built-in
 * default, and the static block replaces it with the matching MetadataConfiguration/caches
 * parameter when that parameter reads as an integer.
 */
package com.cynoro.metadata.connector.util.configuration;

import com.cynoro.util.configuration.ConfigurationParametersManager;
import com.cynoro.util.configuration.MissingConfigurationParameterException;

/**
 * Class Configuration to get parameters for the metadata servers.
 */
public class Configuration {

	/**
	 * Times are in milliseconds, as the hour and minute notes show: 300000 is 5 minutes, and
	 * CACHE_TIME_EPG_EVENTS at 1800000 is 30 minutes.
	 */
	public static int NUM_CHANNELS = 500;
	public static int NUM_ASSETS = 500;
	public static int NUM_GENRES = 50;
	public static int NUM_DIFFERENT_ASSET_SEARCHES = 1000;
	public static int CACHE_TIME_ASSETMANAGER = 7200000;		// 2 hours
	public static int CACHE_TIME_EPG = 300000;					// 5 minutes
	public static int CACHE_TIME_EPG_EVENTS = 1800000;
	public static int CACHE_TIME_CHANNELS = 3600000;				// 1 hour
	public static int CACHE_TIME_PARENTAL_RATINGS = 3600000;		// 1 hour
	public static int MEMCACHE_TIME_ASSETMANAGER = 7200000;		// 2 hours
	public static int MEMCACHE_TIME_EPG = 300000;				// 5 minutes
	/**
	 * The two CACHE_TYPE strings are not overridden by the static block below.
	 */
	public static String CACHE_TYPE_EPG = "EPG";
	public static String CACHE_TYPE_ASSETMANAGER = "ASSETMANAGER";

	static{
		// Field initializers run before this block in textual order, so each Configuration value
		// passed as the default is still the built-in one.
		NUM_CHANNELS = getProperty("MetadataConfiguration/caches/numChannels",Configuration.NUM_CHANNELS);
		NUM_ASSETS = getProperty("MetadataConfiguration/caches/numAssets",Configuration.NUM_ASSETS);
		NUM_GENRES = getProperty("MetadataConfiguration/caches/numGenres",Configuration.NUM_GENRES);
		NUM_DIFFERENT_ASSET_SEARCHES = getProperty("MetadataConfiguration/caches/numDifferentAssetSearches",Configuration.NUM_DIFFERENT_ASSET_SEARCHES);
		CACHE_TIME_ASSETMANAGER = getProperty("MetadataConfiguration/caches/cacheTimeAssetManager",Configuration.CACHE_TIME_ASSETMANAGER);
		CACHE_TIME_EPG = getProperty("MetadataConfiguration/caches/cacheTimeEPG",Configuration.CACHE_TIME_EPG);
		CACHE_TIME_EPG_EVENTS = getProperty("MetadataConfiguration/caches/cacheTimeEPGEvents",Configuration.CACHE_TIME_EPG_EVENTS);
		CACHE_TIME_CHANNELS = getProperty("MetadataConfiguration/caches/cacheTimeChannels",Configuration.CACHE_TIME_CHANNELS);
		CACHE_TIME_PARENTAL_RATINGS = getProperty("MetadataConfiguration/caches/cacheTimeParentalRatings",Configuration.CACHE_TIME_PARENTAL_RATINGS);
		MEMCACHE_TIME_ASSETMANAGER = getProperty("MetadataConfiguration/caches/memcachedTimeAssetManager",Configuration.MEMCACHE_TIME_ASSETMANAGER);
		MEMCACHE_TIME_EPG = getProperty("MetadataConfiguration/caches/memcachedTimeEPG",Configuration.MEMCACHE_TIME_EPG);
	}
	/**
	 * Gets the value of a property
	 * @param paramName Parameter name
	 * @param def Default value
	 * @return the value of parameter
	 */
	private static int getProperty(String paramName, int def){
		// A value that Integer cannot parse, such as "2h" or a blank string, falls back to def,
		// and so does a missing parameter; a parsable value such as "-5" is used as it is.
		try{
			return new Integer(ConfigurationParametersManager.getParameter(paramName));
		}catch(NumberFormatException nfe){
			return def;
		}catch(MissingConfigurationParameterException mcpe){
			return def;
		}
	}
	
}
