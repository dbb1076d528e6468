/*
 * Connects to a remote metadata server through an AssetFacade for assets and a ChannelFacade for
 * channels, keeping one instance per server name and optional key. Most read methods build a cache
 * key and pass it, with the matching MapCache and facade, to an action object whose execute()
 * returns a DummyTimestampTO; the method then unwraps the data, drops unpublished assets, or falls
 * back to an empty list or an InstanceNotFoundException. Write methods call the facade and then
 * refresh(), which empties every cache and resets the base name and the up state. isUp() and
 * setUp() share bahamasUpMap and lastBahamasUp to track whether the server is reachable, and
 * several methods call setUp(false) on a ServerException. Until configure() sets the URL, isUp()
 * reports false.
 */
package com.cynoro.metadata.connector.util.bali.comm;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.channel.facade.ChannelFacade;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.exception.PageNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.bali.util.configuration.BaliConfiguration;
import com.cynoro.bali.util.configuration.DefaultLoginRequestor;
import com.cynoro.metadata.connector.util.bali.comm.actions.AddAssetAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllAudioLanguages;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllChannelsAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllCountries;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllGenresAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllProfilesAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllRatingsAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAllTargetAudiencesAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAssetByAssetId;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAssetByProfileAssetIdAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAssetCollectionsAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAssetImageURLAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindAssetsAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindChannelTimestampAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindFrameURLAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindOnAirChannelsAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindRandomFrameURLAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindScheduleByChannelIdAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.FindScheduleWithoutAdverstisingByChannelIdAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.GetServerTimeAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.MediaIndexedAction;
import com.cynoro.metadata.connector.util.bali.comm.actions.RemoveAssetByAssetId;
import com.cynoro.metadata.connector.util.bali.comm.actions.UpdateAssetAction;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.bali.configuration.BaliServerConfigurationTO;
import com.cynoro.metadata.connector.util.boji.comm.BojiGroupCommunication;
import com.cynoro.metadata.connector.util.common.comm.StandardCommunication;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;
import com.cynoro.util.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaliCommunication extends StandardCommunication {
	
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Placed between the filter, sort and order parts of a search key, and before the id in
	 * single-asset keys.
	 */
	private final String SEPARATOR = "-";
	
	/**
	 * Marker prefixes for getKeyAssets: every id of a filter collection is appended after its own
	 * marker, so the same id used as a rating and as a genre yields different keys.
	 */
	private final String KEY_RATING = "</>";
	private final String KEY_TARGETAUDIENCE = "<(>";
	private final String KEY_NOT_TARGETAUDIENCE = "<[>";
	private final String KEY_PROFILE = "<.>";
	private final String KEY_ORPROFILE = "<,>";
	private final String KEY_AUDIOLANG = "<)>";
	private final String KEY_COLLECTION = "<+>";
	private final String KEY_NOT_COLLECTION = "<->";
	private final String KEY_OR_COLLECTION = "<||>";
	/**
	 * Every key built by getKeyAssets starts with this marker.
	 */
	private final String KEY_ALL_ASSETS = "{ALL}";
	private final String KEY_GENRE = "<G>";
	private final String KEY_COUNTRY = "<C>";
	private final String KEY_DIRECTOR = "<D>";
	private final String KEY_ACTOR = "<>>";
	private final String KEY_COUNT = "{C}";
	/**
	 * Default instance for each server name, used whenever getInstance is called with a null key.
	 */
	private static Map<String, BaliCommunication> defaultInstances = new HashMap<String, BaliCommunication>();
	/**
	 * Keyed instances, as server name to key to instance; the inner maps are created lazily in
	 * getInstance.
	 */
	private static Map<String, Map<String, BaliCommunication>> instancesMaps = new HashMap<String, Map<String, BaliCommunication>>();
	/**
	 * The only key used in the caches that hold a single value, such as the list of all genres or
	 * the server time difference.
	 */
	public final String ONE_KEY = "ONE_KEY";
	/**
	 * Lifetime in milliseconds (two minutes) of the entry in bahamasUpMap; once it expires, isUp()
	 * reports the server as up again, so a server marked down is retried after this delay.
	 */
	private long CACHE_BAHAMAS_UP_TIMEOUT = 120000;
	
	/**
	 * Holds on-air channel lists, keyed by the filter flag as text ("true" or "false").
	 */
	private MapCache<Collection<Channel>> channelsMapOneKey;
	/**
	 * Holds full channel lists, keyed the same way as channelsMapOneKey and read by
	 * findChannelByChannelId with the key "false".
	 */
	private MapCache<Collection<Channel>> allChannelsMapOneKey;
	private MapCache<Channel> channelsMap;
	private MapCache<Schedule> scheduleMap;
	private MapCache<Schedule> scheduleWithoutAdvertisingMap;
	/**
	 * Channel timestamps keyed by channel id; each is derived from that channel's schedule.
	 */
	private MapCache<Long> channelTimestampMap;
	/**
	 * Results of searches that have no text, date or owner criteria, keyed by the string from
	 * getKeyAssets.
	 */
	private MapCache<Collection<Asset>> findAssetsMap;
	/**
	 * Single assets keyed by getKeyAssetId, that is the separator followed by the asset id.
	 */
	private MapCache<Asset> assetsMap;
	/**
	 * Assets looked up by profile asset id, kept apart from assetsMap so the two id spaces cannot
	 * overwrite each other.
	 */
	private MapCache<Asset> profileAssetsMap;
	/**
	 * Still image URLs keyed by the raw asset id.
	 */
	private MapCache<String> stillImagesMap;
	private MapCache<Boolean> hasFramesMap;
	private MapCache<Collection<Genre>> allGenresMapOneKey;
	private MapCache<Collection<AssetCollection>> assetsCollectionMapOneKey;
	private MapCache<Genre> genresMap;
	private MapCache<Collection<Rating>> allRatingsMapOneKey;
	private MapCache<Collection<TargetAudience>> allTargetAudiencesMapOneKey;
	private MapCache<Collection<Profile>> profilesMapOneKey;
	private MapCache<Collection<String>> countriesMapOneKey;
	private MapCache<Collection<String>> audioLanguagesMapOneKey;
	private MapCache<Boolean> assetsIndexedMap;
	/**
	 * Frame URLs keyed by asset id and time, for example "<A>abc<T>5000" for asset abc at
	 * timestamp 5000.
	 */
	private MapCache<String> assetFramesMap;
	/**
	 * Last frame URL found for each asset; written by findFrameURL(assetId, timestamp) and handed
	 * to FindRandomFrameURLAction in findRandomFrame.
	 */
	private MapCache<String> lastAssetFrameMap;
	/**
	 * Last frame URL per channel; findFrameURL(channelId) still uses expired entries as a fallback
	 * when the server cannot be reached.
	 */
	private MapCache<String> lastChannelFrameMap;
	/**
	 * Offset between server clock and local clock, added to local time in getServerTime.
	 */
	private MapCache<Long> serverTimeDifferenceMap;
	/**
	 * Last known up or down state of the server under ONE_KEY, expiring after
	 * CACHE_BAHAMAS_UP_TIMEOUT.
	 */
	private MapCache<Boolean> bahamasUpMap;
	
	/**
	 * Set from the configuration id in configure(); used in log messages and in the Boji checks.
	 */
	private String serverName = null;
	/**
	 * Key this instance was created for, or null for a default instance; it also appears in every
	 * cache name and selects the Boji group instance.
	 */
	private String key = null;
	private String url = null;
	private String login = null;
	private String password = null;
	/**
	 * Cached result of findBaseName; cleared by refresh() and init().
	 */
	private String baseName = null;
	/**
	 * Title and summary sizes copied from the configuration in configure() and only read back
	 * through the getters below.
	 */
	private Integer shortTitleSize;
	private Integer middleTitleSize;
	private Integer largeTitleSize;
	private Integer shortSummarySize;
	private Integer middleSummarySize;
	private Integer largeSummarySize;
	/**
	 * While this stays -1, both facade getters build the login requestor without a timeout
	 * argument; any other value is passed on as the timeout in milliseconds.
	 */
	private int baliMilisecondsTimeout = -1;
	/**
	 * State reported last, compared with each new state so that "up" and "down" are logged only on
	 * a change.
	 */
	private boolean lastBahamasUp;
	
	private AssetFacade assetFacade;
	private ChannelFacade channelFacade;
	
	/**
	 * Builds a default instance; with key null every cache name contains "[null]".
	 */
	private BaliCommunication()
	{
		key = null;
		init();
	}
	
	private BaliCommunication(String key)
	{
		this.key = key;
		init();
	}
	
	/**
	 * Creates every cache with a name that includes the key, so instances for different keys get
	 * separate caches. Channel, schedule and server-time caches use the EPG lifetime and type,
	 * asset caches use the asset manager settings, and bahamasUpMap uses the two-minute timeout.
	 * Single-value caches get capacity 1.
	 */
	private void init()
	{
		channelsMapOneKey = new MapCache<Collection<Channel>>("BaliCommunication/channelsMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_CHANNELS, Configuration.CACHE_TYPE_EPG);
		allChannelsMapOneKey = new MapCache<Collection<Channel>>("BaliCommunication/allChannelsMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_CHANNELS, Configuration.CACHE_TYPE_EPG);
		channelsMap = new MapCache<Channel>("BaliCommunication/channelsMap [" + key + "]", Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_CHANNELS, Configuration.CACHE_TYPE_EPG);
		scheduleMap = new MapCache<Schedule>("BaliCommunication/scheduleMap [" + key + "]", Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);
		scheduleWithoutAdvertisingMap = new MapCache<Schedule>("BaliCommunication/scheduleWithoutAdvertisingMap [" + key + "]", Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);
		channelTimestampMap = new MapCache<Long>("BaliCommunication/channelTimestampMap [" + key + "]", Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);
		findAssetsMap = new MapCache<Collection<Asset>>("BaliCommunication/findAssetsMap [" + key + "]", Configuration.NUM_DIFFERENT_ASSET_SEARCHES, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		assetsMap = new MapCache<Asset>("BaliCommunication/assetsMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		profileAssetsMap = new MapCache<Asset>("BaliCommunication/profileAssetsMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		stillImagesMap = new MapCache<String>("BaliCommunication/stillImagesMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		hasFramesMap = new MapCache<Boolean>("BaliCommunication/hasFramesMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		allGenresMapOneKey = new MapCache<Collection<Genre>>("BaliCommunication/allGenresMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		assetsCollectionMapOneKey = new MapCache<Collection<AssetCollection>>("BaliCommunication/assetsCollectionMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		genresMap = new MapCache<Genre>("BaliCommunication/genresMap [" + key + "]", Configuration.NUM_GENRES, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		allRatingsMapOneKey = new MapCache<Collection<Rating>>("BaliCommunication/ratingsMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		allTargetAudiencesMapOneKey = new MapCache<Collection<TargetAudience>>("BaliCommunication/allTargetAudiencesMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		profilesMapOneKey = new MapCache<Collection<Profile>>("BaliCommunication/profilesMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		countriesMapOneKey = new MapCache<Collection<String>>("BaliCommunication/countriesMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		audioLanguagesMapOneKey = new MapCache<Collection<String>>("BaliCommunication/audioLanguagesMapOneKey [" + key + "]", 1, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		assetsIndexedMap = new MapCache<Boolean>("BaliCommunication/assetsIndexedMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		assetFramesMap = new MapCache<String>("BaliCommunication/assetFramesMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		lastAssetFrameMap = new MapCache<String>("BaliCommunication/lastAssetFrameMap [" + key + "]", Configuration.NUM_ASSETS, Configuration.CACHE_TIME_ASSETMANAGER, Configuration.CACHE_TYPE_ASSETMANAGER);
		lastChannelFrameMap = new MapCache<String>("BaliCommunication/lastChannelFrameMap [" + key + "]", Configuration.NUM_CHANNELS, Configuration.CACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);
		serverTimeDifferenceMap = new MapCache<Long>("BaliCommunication/serverTimeDifferenceMap [" + key + "]", 1, Configuration.CACHE_TIME_EPG, Configuration.CACHE_TYPE_EPG);
		bahamasUpMap = new MapCache<Boolean>("BaliCommunication/bahamasUpMap [" + key + "]", 1, CACHE_BAHAMAS_UP_TIMEOUT, Configuration.CACHE_TYPE_ASSETMANAGER);
		baseName = null;
		lastBahamasUp = false;
	}
	
	/**
	 * Builds the facade lazily from the current url, login and password; configure() sets it back
	 * to null so the next call rebuilds it with the new settings.
	 */
	private AssetFacade getAssetFacade() {
		if (assetFacade == null) {
			if (baliMilisecondsTimeout != -1) {
				BaliConfiguration baliConfiguration = new BaliConfiguration(url, new DefaultLoginRequestor(login, password, baliMilisecondsTimeout));
				assetFacade = AssetFacade.createInstance(baliConfiguration);
			}
			else {
				BaliConfiguration baliConfiguration = new BaliConfiguration(url, new DefaultLoginRequestor(login, password));
				assetFacade = AssetFacade.createInstance(baliConfiguration);
			}
		}
		return assetFacade;
	}

	/**
	 * Same lazy construction as getAssetFacade, for the channel side.
	 */
	private ChannelFacade getChannelFacade() {
		if (channelFacade == null) {
			if (baliMilisecondsTimeout != -1) {
				BaliConfiguration baliConfiguration = new BaliConfiguration(url, new DefaultLoginRequestor(login, password, baliMilisecondsTimeout));
				channelFacade = ChannelFacade.createInstance(baliConfiguration);
			}
			else {
				BaliConfiguration baliConfiguration = new BaliConfiguration(url, new DefaultLoginRequestor(login, password));
				channelFacade = ChannelFacade.createInstance(baliConfiguration);
			}
		}
		return channelFacade;
	}

	/**
	 * Uses the same key as this instance, so keyed instances talk to the matching Boji group
	 * instance.
	 */
	BojiGroupCommunication getBojiCommunication()
	{
		return BojiGroupCommunication.getInstance(key);
	}
	
	/**
	 * serverName must be a key of getBaliServerConfigurationTOs(); otherwise the lookup returns
	 * null and reading its id throws NullPointerException. After storing the new settings the
	 * method clears all caches.
	 */
	void configure(BaliCommunicationConfigurationTO baliCommunicationConfigurationTO, String serverName)
	{
		BaliServerConfigurationTO baliServerConfigurationTO = baliCommunicationConfigurationTO.getBaliServerConfigurationTOs().get(serverName);
		this.serverName = baliServerConfigurationTO.getId();
		// The URL is rebuilt only when a server host is given; otherwise the earlier url is kept,
		// which on a fresh instance is null and makes isUp() return false.
		if (!StringUtils.emptyOrNull(baliServerConfigurationTO.getServer())) {
			url = "http://" + baliServerConfigurationTO.getServer() + ":" + baliServerConfigurationTO.getPort() + "/";
		}
		login = baliServerConfigurationTO.getLogin();
		password = baliServerConfigurationTO.getPassword();
		
		// Dropping both facades forces them to be recreated with the new URL and credentials on
		// the next call.
		assetFacade = null;
		channelFacade = null;
		
		shortTitleSize = baliCommunicationConfigurationTO.getShortTitleSize();
		middleTitleSize = baliCommunicationConfigurationTO.getMiddleTitleSize();
		largeTitleSize = baliCommunicationConfigurationTO.getLargeTitleSize();
		shortSummarySize = baliCommunicationConfigurationTO.getShortSummarySize();
		middleSummarySize = baliCommunicationConfigurationTO.getMiddleSummarySize();
		largeSummarySize = baliCommunicationConfigurationTO.getLargeSummarySize();

		// Clears data cached under the previous configuration and resets the up state.
		refresh();
	}
	
	/**
	 * Synchronized on the class so that two threads cannot create two instances for the same
	 * server and key. A null key delegates to the default instance. The returned instance is not
	 * configured here; configure() has to be called on it before its caches hold any data.
	 */
	static synchronized BaliCommunication getInstance(String serverName, String key) 
	{
		if (key == null)
			return getInstance(serverName);
		
		Map<String, BaliCommunication> baliComms = instancesMaps.get(serverName);
		if (baliComms == null) {
			baliComms = new Hashtable<String, BaliCommunication>();
			instancesMaps.put(serverName, baliComms);
		}
		
		BaliCommunication newInstance = baliComms.get(key);
		if ( newInstance == null ) {
			newInstance = new BaliCommunication(key);
			baliComms.put(key, newInstance);
		}
		
		return newInstance;
	}
	
	/**
	 * Creates the default instance for a server name on first use and returns the same object
	 * afterwards.
	 */
	static synchronized BaliCommunication getInstance(String serverName) 
	{
		if (defaultInstances.get(serverName) == null) {
			defaultInstances.put(serverName, new BaliCommunication());
		}
		
		return defaultInstances.get(serverName);
	}
	
	String getServerName() 
	{	
		return serverName;
	}
	
	Integer getShortTitleSize() 
	{
		return shortTitleSize;
	}
	
	Integer getMiddleTitleSize() 
	{
		return middleTitleSize;
	}
	
	Integer getLargeTitleSize() 
	{
		return largeTitleSize;
	}
	
	Integer getShortSummarySize() 
	{
		return shortSummarySize;
	}
	
	Integer getMiddleSummarySize() 
	{
		return middleSummarySize;
	}
	
	Integer getLargeSummarySize() 
	{
		return largeSummarySize;
	}
	
	/**
	 * Asks the server only while it is reported up and no name is cached; the facade is queried
	 * with a single-space argument and the answer is trimmed. A PageNotFoundException leaves the
	 * name unset but keeps the server up, while a ServerException also marks it down. Callers get
	 * an empty string rather than null when no name is known.
	 */
	String findBaseName()
	{ 
		if ((isUp()) && (baseName == null)) {
			
			AssetFacade assetFacade = getAssetFacade();

			try {
				baseName = assetFacade.findBaseAssetID(" ").trim();
			}
			catch (com.cynoro.bali.exception.PageNotFoundException pnfe) {
				logger.warn("Getting exception trying to get data from metadata server: ", pnfe);
				baseName = null;
			}
			catch (com.cynoro.bali.exception.ServerException se) {
				logger.warn("Getting exception trying to get data from metadata server: ", se);
				setUp(false);
				baseName = null;
			}
		}	
		
		if (baseName != null) {
			return baseName;
		}
		else {	
			return "";
		}
	}
	
	/**
	 * Maps the server's DuplicateInstanceException to the util exception carrying the asset id;
	 * any other failure becomes an InternalErrorException. The InternalErrorException catch
	 * rethrows it unchanged and has to stay ahead of the generic Exception catch.
	 */
	void addAsset(Asset asset) throws InternalErrorException, DuplicateInstanceException
	{
		AddAssetAction action = new AddAssetAction(this.getAssetFacade(), asset);
		
		try {
			action.doExecute();
		}
		catch (com.cynoro.bali.exception.DuplicateInstanceException e) {
			throw new DuplicateInstanceException(asset.getAssetID(), Asset.class.getName(), "assetId");
		}
		catch (ServerException e) {
			throw new InternalErrorException(e);
		}
		catch (InternalErrorException e) {
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}
	
	/**
	 * After a successful update all caches are cleared, so cached searches and single-asset
	 * entries cannot keep serving the old version.
	 */
	void updateAsset(Asset asset) throws InternalErrorException, InstanceNotFoundException
	{
		UpdateAssetAction action = new UpdateAssetAction(this.getAssetFacade(), asset);
		
		try {
			 action.doExecute();
			 refresh();
		}
		catch (com.cynoro.bali.exception.InstanceNotFoundException infe) {
			throw new InstanceNotFoundException(asset.getAssetID(), Asset.class.getName(), "assetId");
		}
		catch (InternalErrorException e) {
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}
	
	/**
	 * A server-side not-found becomes the util InstanceNotFoundException with the asset id; on
	 * success every cache is cleared.
	 */
	void removeAssetByAssetId(String assetId) throws InstanceNotFoundException, InternalErrorException
	{
		RemoveAssetByAssetId action = new RemoveAssetByAssetId(this.getAssetFacade(), assetId);
		
		try {
			action.doExecute();
			refresh();
		}
		catch (com.cynoro.bali.exception.InstanceNotFoundException infe) {
			throw new InstanceNotFoundException(assetId, Asset.class.getName(), "assetId");
		}
		catch (InternalErrorException e) {
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}

	/**
	 * Looks up assetsMap under "-" plus the id, and the action fetches from the server when
	 * needed. An asset whose publish window excludes the current time is treated as absent, and
	 * the exception carries the cache key (for example "-abc"), not the raw id.
	 */
	Asset findAssetByAssetId(String assetId) throws InstanceNotFoundException, InternalErrorException
	{
		String key = getKeyAssetId(assetId);
		FindAssetByAssetId action = new FindAssetByAssetId(this, assetsMap, key, this.getAssetFacade(), assetId);
		DummyTimestampTO<Asset> assetTimestampTO = action.execute();
		if ((assetTimestampTO != null) && (assetTimestampTO.getData() != null)) {
			Asset asset = assetTimestampTO.getData();
			if (isPublished(asset)) {
				return asset;
			}
		}
		throw new InstanceNotFoundException(key, Asset.class.getName());
	}
	
	/**
	 * Same flow as findAssetByAssetId, but through profileAssetsMap and the profile asset id.
	 */
	Asset findAssetByProfileAssetId(String profileAssetId) throws InstanceNotFoundException, InternalErrorException
	{
		String key = getKeyProfileAssetId(profileAssetId);
		FindAssetByProfileAssetIdAction action = new FindAssetByProfileAssetIdAction(this, profileAssetsMap, key, this.getAssetFacade(), profileAssetId);
		DummyTimestampTO<Asset> assetTimestampTO = action.execute();
		if ((assetTimestampTO != null) && (assetTimestampTO.getData() != null)) {
			Asset asset = assetTimestampTO.getData();
			if (isPublished(asset)) {
				return asset;
			}
		}
		throw new InstanceNotFoundException(key, Asset.class.getName());
	}
	
	/**
	 * Chooses between a cached and an uncached search. Only searches with no text, no date range
	 * and no owner are cached; titleSearch and summarySearch take part only in the uncached path.
	 * Both paths return only published assets.
	 */
	Collection<Asset> findAssets(Collection<String> collectionIds, Collection<String> notCollectionIds, String searchText, 
			boolean titleSearch, boolean summarySearch, Date startCreationDate, Date endCreationDate, Date startDate, Date endDate, 
			Collection<String> ratingIds, Collection<String> targetAudienceIds, Collection<String> notTargetAudienceIds, Collection<String> profileIds,
			Collection<String> orProfileIds, Collection<String> audioLangs, Collection<String> genreIds, String country, String director, String actor, Date startReleaseDate, Date endReleaseDate,
			String owner, String sort, String order, boolean filter, Integer startIndex, Integer count, Collection<String> orCollectionIds)  throws InternalErrorException 
	{
		// Every one of these criteria must be null for the cached path; a single date alone sends
		// the search to the uncached branch.
		if ((searchText == null) && (startDate == null) && (endDate == null) && (startCreationDate == null) && (endCreationDate == null) && (startReleaseDate == null) && (endReleaseDate == null) && (owner == null)) {
			String key = getKeyAssets(filter, sort, order, collectionIds, notCollectionIds, ratingIds, 
					targetAudienceIds, notTargetAudienceIds, profileIds, orProfileIds, audioLangs, genreIds, country, director, actor, 
					startIndex, count, orCollectionIds);
			FindAssetsAction action = new FindAssetsAction(this, findAssetsMap, key, this.getAssetFacade(), 
					collectionIds, notCollectionIds, ratingIds, targetAudienceIds, notTargetAudienceIds, profileIds, 
					orProfileIds, audioLangs, genreIds, country, director, actor, 
					sort, order, filter, startIndex, count, orCollectionIds);
			
			DummyTimestampTO<Collection<Asset>> assetsTimestampTO = action.execute();
			// A null wrapper from the action gives an empty list instead of null.
			if (assetsTimestampTO != null) {
				Collection<Asset> assets = assetsTimestampTO.getData();
				return getPublishedAssets(assets);
			}
			return new ArrayList<Asset>();
		}
		else {
			// doExecute() goes to the server directly. A PageNotFoundException gives an empty
			// list, a ServerException marks the server down and is rethrown wrapped, and any other
			// error is rethrown wrapped.
			FindAssetsAction action = new FindAssetsAction(this, findAssetsMap, key, this.getAssetFacade(), 
					collectionIds, notCollectionIds, ratingIds, targetAudienceIds, notTargetAudienceIds, profileIds, 
					orProfileIds, audioLangs, genreIds, country, director, actor, 
					sort, order, filter, startIndex, count, orCollectionIds, searchText, titleSearch, summarySearch, startCreationDate, endCreationDate, startDate, endDate, startReleaseDate, endReleaseDate, owner);
			try {
				return getPublishedAssets(action.doExecute().getData());
			}
			catch (MetadataConnectionErrorException mcee) {
				if (mcee.getEncapsulatedException() instanceof com.cynoro.bali.exception.PageNotFoundException) {
					logger.warn("Getting exception trying to get data from metadata server: ", mcee.getEncapsulatedException());
					return new ArrayList<Asset>();
				}
				else if (mcee.getEncapsulatedException() instanceof com.cynoro.bali.exception.ServerException) {
					logger.warn("Getting exception trying to get data from metadata server: ", mcee.getEncapsulatedException());
					setUp(false);
					throw new InternalErrorException(mcee);
				}
				else {
					throw new InternalErrorException(mcee);
				}
			}
		}
	}
	
	/**
	 * Cached by raw asset id; a missing wrapper or missing URL becomes an
	 * InstanceNotFoundException of type "StillImage".
	 */
	String findAssetImageURL(String assetId) throws InstanceNotFoundException
	{
		String key = assetId;
		FindAssetImageURLAction action = new FindAssetImageURLAction(this, stillImagesMap, key, getAssetFacade(), assetId);
		DummyTimestampTO<String> stillImageTimestampTO = action.execute();
		if ((stillImageTimestampTO != null) && (stillImageTimestampTO.getData() != null)) {
			return stillImageTimestampTO.getData();
		}
		throw new InstanceNotFoundException(assetId, "StillImage");
	}
	
	/**
	 * Caches each asset and time pair separately; a URL that is found is also stored as the
	 * asset's last frame for findRandomFrame.
	 */
	String findFrameURL(String assetId, long timestamp) throws InstanceNotFoundException
	{
		String key = "<A>" + assetId + "<T>" + timestamp;
		FindFrameURLAction action = new FindFrameURLAction(this, assetFramesMap, key, this.getAssetFacade(), assetId, timestamp);
		DummyTimestampTO<String> frameTimestampTO = action.execute();
		if ((frameTimestampTO != null) && (frameTimestampTO.getData() != null)) {
			lastAssetFrameMap.put(assetId, new DummyTimestampTO<String>(frameTimestampTO.getData()));
			return frameTimestampTO.getData();
		}
		throw new InstanceNotFoundException(assetId, "Frames");
	}
	
	/**
	 * Only a null wrapper raises the exception; a wrapper holding null data is returned as null.
	 */
	String findRandomFrame(String assetId, long runTime) throws InstanceNotFoundException
	{
		String key = assetId;
		FindRandomFrameURLAction action = new FindRandomFrameURLAction(this, lastAssetFrameMap, key, getAssetFacade(), assetId, runTime);
		DummyTimestampTO<String> lastFrameURLTimestampTO = action.execute();
		if (lastFrameURLTimestampTO != null) {
			return lastFrameURLTimestampTO.getData();
		}
		throw new InstanceNotFoundException(assetId, "Frames");
	}
	
	/**
	 * Returns a fresh frame URL when the server is up, otherwise the last one cached, even if it
	 * has expired. Unknown cache entries leave the fallback null. On server errors the old URL is
	 * stored again with a new timestamp, so it stays usable for another cache period.
	 */
	String findFrameURL(String channelId) throws InstanceNotFoundException
	{
		DummyTimestampTO<String> lastChannelFrameURLTimestampTO = null;
		try {
			// look for the last frame url in the cache
			lastChannelFrameURLTimestampTO = (DummyTimestampTO<String>) lastChannelFrameMap.get(channelId);
		}
		catch (InstanceNotFoundException infe) {
		}
		catch (ExpiredDataTimestampException edte) {
			// keep the expired cached frame so there is something to return if the server is not up
			lastChannelFrameURLTimestampTO = (DummyTimestampTO<String>) edte.getData();
		}
		// When the server is down the call is skipped and only the cached or expired value can be
		// returned.
		if (isUp())
		{
			// now we're about to call bahamas to get new data
			try {
				// A successful fetch replaces the cache entry and is returned at once.
				String frameURL =  getChannelFacade().getFrameUrl(channelId);
				// store the new frame url in the cache
				lastChannelFrameMap.put(channelId, new DummyTimestampTO<String>(frameURL));
				return frameURL;
			}
			catch (com.cynoro.bali.exception.InstanceNotFoundException e) {
				// The server says the channel has no frames; storing null drops any old URL, so
				// this call and later calls within the cache lifetime end in
				// InstanceNotFoundException.
				lastChannelFrameURLTimestampTO = new DummyTimestampTO<String>(null);
				lastChannelFrameMap.put(channelId, lastChannelFrameURLTimestampTO);
			}
			catch (com.cynoro.bali.exception.PageNotFoundException pnfe) {
				logger.warn("Getting exception trying to get data from metadata server: ", pnfe);
				// A missing page keeps the previous URL if there was one, rewrapped so that its
				// timestamp is current.
				lastChannelFrameURLTimestampTO = new DummyTimestampTO<String>((lastChannelFrameURLTimestampTO != null) ? lastChannelFrameURLTimestampTO.getData() : null);
				lastChannelFrameMap.put(channelId, lastChannelFrameURLTimestampTO);
			}
			catch (com.cynoro.bali.exception.ServerException se) {
				logger.warn("Getting exception trying to get data from metadata server: ", se);
				// Unlike a missing page, a server error also marks the server down, so other calls
				// skip the server until the state expires.
				setUp(false);
				lastChannelFrameURLTimestampTO = new DummyTimestampTO<String>((lastChannelFrameURLTimestampTO != null) ? lastChannelFrameURLTimestampTO.getData() : null);
				lastChannelFrameMap.put(channelId, lastChannelFrameURLTimestampTO);
			}
		}
		// Reached when the server is down or a fetch failed; an absent or null fallback ends in
		// the exception.
		if ((lastChannelFrameURLTimestampTO != null) && (lastChannelFrameURLTimestampTO.getData() != null)) {
			return lastChannelFrameURLTimestampTO.getData();
		}
		throw new InstanceNotFoundException(channelId, "Frames");
	}
	
	/**
	 * Only a null wrapper gives an empty list; a wrapper holding null data is passed on as null.
	 */
	Collection<AssetCollection> findAssetCollections()
	{
		String key = ONE_KEY;
		FindAssetCollectionsAction action = new FindAssetCollectionsAction(this, assetsCollectionMapOneKey, key, getAssetFacade()); 
		DummyTimestampTO<Collection<AssetCollection>> assetsCollectionTimestampTO = action.execute();
		if (assetsCollectionTimestampTO != null) {
			return assetsCollectionTimestampTO.getData();
		}
		return new ArrayList<AssetCollection>();
	}
	
	Collection<Profile> findAllProfiles()
	{
		String key = ONE_KEY;
		FindAllProfilesAction action = new FindAllProfilesAction(this, profilesMapOneKey, key, getAssetFacade());
		DummyTimestampTO<Collection<Profile>> profilesTimestampTO = action.execute();
		if (profilesTimestampTO != null) {
			return profilesTimestampTO.getData();
		}
		return new ArrayList<Profile>();
	}
	
	/**
	 * Unlike the collection and profile lookups, this also checks the data, so callers always get
	 * a non-null collection.
	 */
	Collection<String> findAllCountries() 
	{
		String key = ONE_KEY;
		FindAllCountries action = new FindAllCountries(this, countriesMapOneKey, key, getAssetFacade());
		DummyTimestampTO<Collection<String>> countriesTimestampTO = action.execute();
		if ((countriesTimestampTO != null) && (countriesTimestampTO.getData() != null)) {
			return countriesTimestampTO.getData();
		}
		return new ArrayList<String>();
	}
	
	Collection<String> findAllAudioLanguages() 
	{
		String key = ONE_KEY;
		FindAllAudioLanguages action = new FindAllAudioLanguages(this, audioLanguagesMapOneKey, key, getAssetFacade());
		DummyTimestampTO<Collection<String>> audioLanguagesTimestampTO = action.execute();
		if ((audioLanguagesTimestampTO != null) && (audioLanguagesTimestampTO.getData() != null)) {
			return audioLanguagesTimestampTO.getData();
		}
		return new ArrayList<String>();
	}
	
	/**
	 * The flag is both the cache key and the filter argument, so filtered and unfiltered lists are
	 * stored under "true" and "false".
	 */
	Collection<Channel> findAllChannels(boolean filter)
	{
		String key = new Boolean(filter).toString();
		
		FindAllChannelsAction action = new FindAllChannelsAction(this, allChannelsMapOneKey, key, getChannelFacade(), filter);
		
		DummyTimestampTO<Collection<Channel>> channelsTimestampTO = action.execute();
		if (channelsTimestampTO != null) {
			return channelsTimestampTO.getData();
		}
		return new ArrayList<Channel>();
	}

	/**
	 * Same pattern as findAllChannels, but for on-air channels and stored in channelsMapOneKey.
	 */
	Collection<Channel> findOnAirChannels(boolean filter)
	{
		String key = new Boolean(filter).toString();

		FindOnAirChannelsAction action = new FindOnAirChannelsAction(this, channelsMapOneKey, key, getChannelFacade(), filter);
		
		DummyTimestampTO<Collection<Channel>> channelsTimestampTO = action.execute();
		if (channelsTimestampTO != null) {
			return channelsTimestampTO.getData();
		}
		return new ArrayList<Channel>();
	}
	
	/**
	 * Scans the cached unfiltered channel list linearly; ids are compared with equals, so a null
	 * channel id from the server would throw.
	 */
	Channel findChannelByChannelId(String channelId) throws InstanceNotFoundException
	{
		Collection<Channel> channelTOs = findAllChannels(false);
		for (java.util.Iterator<Channel> it = channelTOs.iterator(); it.hasNext();)
		{
			Channel channelTO = it.next();
			if (channelTO.getChannelID().equals(channelId)) {
				return channelTO;
			}
		}			
		throw new InstanceNotFoundException(channelId, Channel.class.getName());
	}
	
	/**
	 * Cached by channel id, apart from the ordinary schedule cache.
	 */
	Schedule findScheduleWithoutAdverstisingByChannelId(String channelId) throws InstanceNotFoundException
	{
		String key = channelId;
		
		FindScheduleWithoutAdverstisingByChannelIdAction action = new FindScheduleWithoutAdverstisingByChannelIdAction(this, scheduleWithoutAdvertisingMap, key, getChannelFacade(), channelId);
		
		DummyTimestampTO<Schedule> scheduleTimestampTO = action.execute();
		if ((scheduleTimestampTO != null) && (scheduleTimestampTO.getData() != null)) {
			return scheduleTimestampTO.getData();
		}
		throw new InstanceNotFoundException(channelId, Schedule.class.getName());
	}
	
	Schedule findScheduleByChannelId(String channelId) throws InstanceNotFoundException
	{
		String key = channelId;
		FindScheduleByChannelIdAction action = new FindScheduleByChannelIdAction(this, scheduleMap, key, getChannelFacade(), channelId);
		
		DummyTimestampTO<Schedule> scheduleTimestampTO = action.execute();
		if ((scheduleTimestampTO != null) && (scheduleTimestampTO.getData() != null)) {
			return scheduleTimestampTO.getData();
		}
		throw new InstanceNotFoundException(channelId, Schedule.class.getName());
	}
	
	/**
	 * The schedule is loaded first, so a channel without a schedule throws here before the
	 * timestamp action runs; the action gets the schedule to derive the timestamp from.
	 */
	long findChannelTimestamp(String channelId) throws InstanceNotFoundException
	{
		String key = channelId;
		Schedule scheduleTO = findScheduleByChannelId(channelId);
		FindChannelTimestampAction action = new FindChannelTimestampAction(this, channelTimestampMap, key, getChannelFacade(), scheduleTO, channelId);
		
		DummyTimestampTO<Long> channelTimestampTimestampTO = action.execute();
		if ((channelTimestampTimestampTO != null) && (channelTimestampTimestampTO.getData() != null)) {
			return channelTimestampTimestampTO.getData();
		}
		throw new InstanceNotFoundException(channelId, Long.class.getName());
	}
	
	/**
	 * Adds the cached server offset to the local clock; for example local time 1000 and offset 250
	 * give 1250. With no wrapper the plain local time is returned.
	 */
	long getServerTime()
	{
		String key = ONE_KEY;
		GetServerTimeAction action = new GetServerTimeAction(this, serverTimeDifferenceMap, key, getAssetFacade());
		
		DummyTimestampTO<Long> serverTimeDifferenceTimestampTO = action.execute();
		if (serverTimeDifferenceTimestampTO != null) {
			return CalendarUtils.getCalendar().getTimeInMillis() + serverTimeDifferenceTimestampTO.getData().longValue();
		}
		return CalendarUtils.getCalendar().getTimeInMillis();
	}
	
	/**
	 * Linear search over the cached genre list.
	 */
	Genre findGenreByGenreId(String genreId) throws InstanceNotFoundException
	{
		Collection<Genre> genreTOs = findAllGenres();
		for (java.util.Iterator<?> it = genreTOs.iterator(); it.hasNext();)
		{
			Genre genreTO = (Genre) it.next();
			
			if (genreTO.getGenreID().equals(genreId)) {
				return genreTO;
			}
		}			
		throw new InstanceNotFoundException(genreId, Genre.class.getName());
	}
	
	Collection<Genre> findAllGenres()
	{
		String key = ONE_KEY;
		FindAllGenresAction action = new FindAllGenresAction(this, allGenresMapOneKey, key, getAssetFacade());
		DummyTimestampTO<Collection<Genre>> genresTimestampTO = action.execute();
		if (genresTimestampTO != null) {
			return genresTimestampTO.getData();
		}
		return new ArrayList<Genre>();
	}
	
	Collection<Rating> findAllRatings()
	{
		String key = ONE_KEY;
		FindAllRatingsAction action = new FindAllRatingsAction(this, allRatingsMapOneKey, key, getAssetFacade());
		DummyTimestampTO<Collection<Rating>> ratingsTimestampTO = action.execute();
		if (ratingsTimestampTO != null) {
			return ratingsTimestampTO.getData();
		}
		return new ArrayList<Rating>();
	}
	
	Collection<TargetAudience> findAllTargetAudiences()
	{
		String key = ONE_KEY;
		FindAllTargetAudiencesAction action = new FindAllTargetAudiencesAction(this, allTargetAudiencesMapOneKey, key, getAssetFacade());
		DummyTimestampTO<Collection<TargetAudience>> targetAudiencesTimestampTO = action.execute();
		if (targetAudiencesTimestampTO != null) {
			return targetAudiencesTimestampTO.getData();
		}
		return new ArrayList<TargetAudience>();
	}
		
	/**
	 * A null wrapper is reported as not indexed.
	 */
	boolean mediaIndexed(String assetId)
	{
		String key = assetId;
		MediaIndexedAction action = new MediaIndexedAction(this, assetsIndexedMap, key, this.getAssetFacade(), assetId);
		DummyTimestampTO<Boolean> mediaIndexedTimestampTO = action.execute();
		if (mediaIndexedTimestampTO != null) {
			return mediaIndexedTimestampTO.getData();
		}
		return false;
	}
	
	/**
	 * Creates the collection with the given value as both its arguments and ignores a duplicate,
	 * so an existing collection is reused. The asset is then read through the cache, which also
	 * requires it to be published, and its collection list gains the new name before the whole
	 * list is bound again and the caches are cleared.
	 */
	void addCollection(String assetId, String collection) throws InstanceNotFoundException, InternalErrorException
	{
		AssetFacade assetFacade = getAssetFacade();
		try {
			try {
				assetFacade.addCollection(new AssetCollection(collection, collection));
			}
			catch (com.cynoro.bali.exception.DuplicateInstanceException e) {
			}
			// An InstanceNotFoundException thrown by findAssetByAssetId is not caught below and
			// reaches the caller as is.
			Asset assetTO = findAssetByAssetId(assetId);
			Collection<String> collections = assetTO.getTitleAsset().getCollections();
			collections.add(collection);
			assetFacade.bindCollections(assetId, collections);
			refresh();
		}
		catch (com.cynoro.bali.exception.ServerException se) {
			throw new InternalErrorException(se);
		}
		catch (com.cynoro.bali.exception.InstanceNotFoundException infe) {
			throw new InstanceNotFoundException(assetId, Asset.class.getName(), "assetId");
		}
	}
	
	/**
	 * Removes the name from the asset's current list and binds the rest; a name not in the list
	 * leaves it unchanged, but it is still bound again and the caches are still cleared.
	 */
	void removeCollection(String assetId, String collection) throws InstanceNotFoundException, InternalErrorException
	{
		AssetFacade assetFacade = getAssetFacade();
		try {
			Asset assetTO = findAssetByAssetId(assetId);
			Collection<String> collections = assetTO.getTitleAsset().getCollections();
			collections.remove(collection);
			assetFacade.bindCollections(assetId, collections);
			refresh();
		}
		catch (com.cynoro.bali.exception.ServerException se) {
			throw new InternalErrorException(se);
		}
		catch (com.cynoro.bali.exception.InstanceNotFoundException infe) {
			throw new InstanceNotFoundException(assetId, Asset.class.getName(), "assetId");
		}
	}
	
	/**
	 * Replaces the asset's collections with the given list without reading the asset first, so the
	 * publish window is not checked here.
	 */
	void setCollections(String assetId, Collection<String> collections) throws InstanceNotFoundException, InternalErrorException
	{
		AssetFacade assetFacade = getAssetFacade();
		try {
			assetFacade.bindCollections(assetId, collections);
			refresh();
		}
		catch (com.cynoro.bali.exception.ServerException se) {
			throw new InternalErrorException(se);
		}
		catch (com.cynoro.bali.exception.InstanceNotFoundException infe) {
			throw new InstanceNotFoundException(assetId, Asset.class.getName(), "assetId");
		}
	}

	/**
	 * Without a URL the server is always reported down. A missing or expired state counts as up,
	 * so after CACHE_BAHAMAS_UP_TIMEOUT a server marked down is tried again. A cached state is
	 * returned as it is, and a cached null counts as up. Only changes of state are logged.
	 */
	@Override
	public boolean isUp() 
	{
		if (url == null) {
			return false;
		}
		boolean renewData = false;
		DummyTimestampTO<Boolean> dummyTimestampTO = null;
		try {
			// Both the casts and the fallback on ExpiredDataTimestampException assume the cache
			// holds DummyTimestampTO entries.
			dummyTimestampTO = (DummyTimestampTO<Boolean>) bahamasUpMap.get(ONE_KEY);
			renewData = false;
		}
		catch	(com.cynoro.util.exceptions.InstanceNotFoundException infe) {
			renewData = true;
		}
		catch (ExpiredDataTimestampException edte) {
			dummyTimestampTO = (DummyTimestampTO<Boolean>) edte.getData();
			renewData = true;
		}
		// Nothing is written to the cache in this branch; the state is stored only by setUp.
		if (renewData) {
			if (!lastBahamasUp) {
				logger.info("BAHAMAS: {} is up!", serverName);
			}
			lastBahamasUp = true;
			return true;
		}
		else {
			if ((dummyTimestampTO != null) && (dummyTimestampTO.getData() != null)) {
				boolean isUp = dummyTimestampTO.getData().booleanValue();
				if ( (!lastBahamasUp) && (isUp) ) {
					logger.info("BAHAMAS: {} is up!", serverName);
				} else if ( (lastBahamasUp) && (!isUp) ) {
					logger.warn("BAHAMAS: {} is down!", serverName);	
				}
				lastBahamasUp = isUp;
				return isUp;
			}
			else {
				if (!lastBahamasUp) {
					logger.info("BAHAMAS: {} is up!", serverName);
				}
				lastBahamasUp = true;
				return true;
			}
		}
	}
	
	/**
	 * Stores the state when the server comes up or changes from up to down. A down report while
	 * already down writes nothing, so the two-minute window counts from the first down report. For
	 * example, up then setUp(false) writes false; a second setUp(false) writes nothing;
	 * setUp(true) writes true again.
	 */
	@Override
	public void setUp(boolean bahamasUp)
	{
		if ( (bahamasUp) && (!lastBahamasUp) ) {
			logger.info("BAHAMAS: {} is up!", serverName);
		}
		if ((bahamasUp) || ((lastBahamasUp) && (!bahamasUp))) {
			if ( (lastBahamasUp) && (!bahamasUp) ) {
				logger.warn("BAHAMAS: {} is down!", serverName);
			}
			DummyTimestampTO<Boolean> dummyTimestampTO = new DummyTimestampTO<Boolean>(new Boolean(bahamasUp));
			bahamasUpMap.put(ONE_KEY, dummyTimestampTO);
		}
		lastBahamasUp = bahamasUp;
	}
	
	/**
	 * Checks only when a Boji group is configured for this server. A channel whose schedule is
	 * offline is kept only if Boji is receiving its ip and port; online channels and channels
	 * without a schedule are always kept.
	 */
	public Collection<Channel> filterExternalChannels(Collection<Channel> channelTOs) 
	{
		if (getBojiCommunication().isConfigured(serverName)) {
			Collection<Channel> result = new ArrayList<Channel>();
			Iterator<Channel> it = channelTOs.iterator();
			while (it.hasNext()) {
				Channel channelTO = it.next();
				try {
					Schedule scheduleTO = this.findScheduleByChannelId(channelTO.getChannelID());
					if (scheduleTO.getScheduleConfiguration().getOffline()) { // External
						if (getBojiCommunication().isReceiving(serverName, channelTO.getIp(), channelTO.getPort())) {
							result.add(channelTO);
						}
					}
					else {
						result.add(channelTO);
					}
				} catch (InstanceNotFoundException infe) {
					result.add(channelTO);
				}
			}
			return result;
		}
		else {
			// if this group doesnt contain boji servers there is no way to 
			// know if are filtered or not
			return channelTOs;
		}
	}
	
	public Collection<Asset> filterExternalAssets(Collection<Asset> assetTOs) 
	{
		if (getBojiCommunication().isConfigured(serverName)) {

			Collection<Asset> result = new ArrayList<Asset>();
			Iterator<?> it = assetTOs.iterator();
			while (it.hasNext()) {
				Asset assetTO = (Asset)it.next();
				if (getAssetFacade().isExternalAsset(assetTO.getAssetID())) {
					String assetId = assetTO.getAssetID();
					// The separator stays zero-length when the id contains none of the three
					// characters; the length check below then keeps the asset.
					String separator = new String();
					if (assetId.indexOf("/") != -1)
						separator = "/";
					else if (assetId.indexOf("_") != -1)
						separator = "_";
					else if (assetId.indexOf(":") != -1)
						separator = ":";
					if (separator.length() != 0) {
						try { 
							String ip = "";
							int port = 0;
							int lastPos = assetId.lastIndexOf(separator);
							if (lastPos != -1) {
								String portAsString = assetId.substring(lastPos + 1);
								port = new Integer(portAsString).intValue();
								String preString = assetId.substring(0, lastPos);
								lastPos = preString.lastIndexOf(separator);
								if (lastPos != -1) {
									ip = preString.substring(lastPos + 1);
								}
							}
							// Port and ip are both required; otherwise the asset is kept without
							// asking Boji.
							if ((port != 0) && (ip.length() != 0)) { // It has something like xxx_ip_port
								if (getBojiCommunication().isReceiving(serverName, ip, port)) {
									result.add(assetTO);
								}
							}
							else {
								result.add(assetTO);
							}
						}
						catch (NumberFormatException e) {
							result.add(assetTO);
						}
	 				}
					else {
						result.add(assetTO);
					}
				}
				else {
					result.add(assetTO);
				}
			}
			return result;
		}
		else {
			// if this group doesnt contain boji servers there is no way to 
			// know if are filtered or not
			return assetTOs;
		}
	}
	
	/**
	 * Builds the search cache key from the filter, sort, order and every criterion, in a fixed
	 * order. For example filter true, sort "title", collections c1 and c2 and genre g give
	 * "{ALL}-true-title<+>c1<+>c2<G>g". Ids are appended in iteration order, so the same ids in
	 * another order produce another key and another cache entry.
	 */
	private String getKeyAssets(boolean filter, String sort, String order, Collection<String> collectionIds, Collection<String> notCollectionIds, Collection<String> ratingIds, 
			Collection<String> targetAudienceIds, Collection<String> notTargetAudienceIds, Collection<String> profileIds,
			Collection<String> orProfileIds, Collection<String> audioLangs, Collection<String> genreIds, String country, 
			String director, String actor, Integer startIndex, Integer count, Collection<String> orCollectionIds)
	{
		StringBuffer keyMap = new StringBuffer(KEY_ALL_ASSETS); 
		
		keyMap.append(SEPARATOR + new Boolean(filter).toString());
		
		if (sort != null)
			keyMap.append(SEPARATOR + sort);
		
		if (order != null)
			keyMap.append(SEPARATOR + order);
		
		if (collectionIds != null) {			
			Iterator<String> it = collectionIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_COLLECTION + it.next());
		}
		
		if (notCollectionIds != null) {			
			Iterator<String> it = notCollectionIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_NOT_COLLECTION + it.next());
		}

		if (orCollectionIds != null) {			
			Iterator<String> it = orCollectionIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_OR_COLLECTION + it.next());
		}
		if (ratingIds != null) {			
			Iterator<String> it = ratingIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_RATING + it.next());
		}
		
		if (targetAudienceIds != null) {			
			Iterator<String> it = targetAudienceIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_TARGETAUDIENCE + it.next());
		}
		
		if (notTargetAudienceIds != null) {			
			Iterator<String> it = notTargetAudienceIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_NOT_TARGETAUDIENCE + it.next());
		}

		if (profileIds != null) {			
			Iterator<String> it = profileIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_PROFILE + it.next());
		}
		if (orProfileIds != null) {			
			Iterator<String> it = orProfileIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_ORPROFILE + it.next());
		}
		
		if (audioLangs != null) {			
			Iterator<String> it = audioLangs.iterator();
			while (it.hasNext())
				keyMap.append(KEY_AUDIOLANG + it.next());
		}
		
		if (genreIds != null) {			
			Iterator<String> it = genreIds.iterator();
			while (it.hasNext())
				keyMap.append(KEY_GENRE + it.next());
		}
		
		if (country != null) {
			keyMap.append(KEY_COUNTRY + country);
		}
		
		if (director != null) {
			keyMap.append(KEY_DIRECTOR + director);
		}
		
		if (actor != null) {
			keyMap.append(KEY_ACTOR + actor);
		}
		
		return keyMap.toString(); 
	}
	
	/**
	 * Gives "-" plus the id, for example "-abc"; a null id gives an empty key.
	 */
	private String getKeyAssetId(String assetId)
	{
		StringBuffer keyMap = new StringBuffer(""); 
		
		if (assetId != null)
			keyMap.append(SEPARATOR + assetId);
		
		return keyMap.toString(); 
	}
	
	/**
	 * Same format as getKeyAssetId; the value is used only in profileAssetsMap.
	 */
	private String getKeyProfileAssetId(String profileAssetId)
	{
		StringBuffer keyMap = new StringBuffer(""); 
		
		if (profileAssetId != null)
			keyMap.append(SEPARATOR + profileAssetId);
		
		return keyMap.toString(); 
	}
	
	/**
	 * An asset with no publish date is always published. Otherwise the current time must be
	 * strictly after the publish time and strictly before any unpublish time; with publish 1000
	 * and unpublish 2000, times 1500 pass while 1000 and 2000 fail.
	 */
	private boolean isPublished(Asset asset) 
	{
		Calendar now = CalendarUtils.getCalendar();	
		
		if (asset.getPublishDate() == null)
			return true;
		
		if ((now.getTimeInMillis() > asset.getPublishDate())
			&& ((asset.getUnpublishDate() == null)||(now.getTimeInMillis() < asset.getUnpublishDate())))
						return true;
		
		return false;
	}
	
	/**
	 * Returns a new list in the input order; the input collection is not modified.
	 */
	private Collection<Asset> getPublishedAssets(Collection<Asset> assets)
	{
		Collection<Asset> result = new ArrayList<Asset>();
		for (Asset asset : assets) {
			if (isPublished(asset))
				result.add(asset);
		}
		return result;
	}
	
	/**
	 * Clears every cache, including bahamasUpMap, and resets lastBahamasUp; the next isUp() call
	 * therefore sees no state, reports the server up and logs it. Any down mark is dropped by each
	 * configure, successful write or collection change.
	 */
	void refresh()
	{
		channelsMapOneKey.clear();
		allChannelsMapOneKey.clear();
		channelsMap.clear();
		scheduleMap.clear();
		scheduleWithoutAdvertisingMap.clear();
		channelTimestampMap.clear();
		findAssetsMap.clear();
		assetsMap.clear();
		profileAssetsMap.clear();
		stillImagesMap.clear();
		hasFramesMap.clear();
		allGenresMapOneKey.clear();
		assetsCollectionMapOneKey.clear();		
		genresMap.clear();
		allRatingsMapOneKey.clear();
		allTargetAudiencesMapOneKey.clear();
		profilesMapOneKey.clear();
		countriesMapOneKey.clear();
		audioLanguagesMapOneKey.clear();
		assetsIndexedMap.clear();
		assetFramesMap.clear();
		lastAssetFrameMap.clear();
		lastChannelFrameMap.clear();
		serverTimeDifferenceMap.clear();
		bahamasUpMap.clear();
		baseName = null;
		lastBahamasUp = false;
	}
}
