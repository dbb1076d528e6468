/* Stand-in for the BALI asset server, which can't be had: a small server in this process, one per URL, that keeps its data in memory. */
package com.cynoro.bali.server;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.SearchCriteria;
import com.cynoro.bali.asset.adi.SearchDetails;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.channel.schedule.ScheduleConfiguration;
import com.cynoro.bali.exception.DuplicateInstanceException;
import com.cynoro.bali.exception.ExternalChannelException;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.PageNotFoundException;
import com.cynoro.bali.exception.ServerException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A small BALI server that runs inside this process, standing in for the real asset/channel
 * server. There is one per url ({@link #getInstance(String)}); the
 * {@code AssetFacade}/{@code ChannelFacade} built from a {@code BaliConfiguration} talk to the
 * server of that configuration's url.
 * <p>
 * Everything it answers is computed from the data it holds. The connector writes assets and
 * collections through the facades; all the rest (genres, ratings, target audiences, transcoding
 * profiles, channels and schedules, images, frames, indexed and external flags, the base name)
 * is put in through the plain methods of this class, e.g.
 *
 * <pre>
 * BaliServer bali = BaliServer.getInstance("http://localhost:8080/");
 * bali.addGenre(new Genre("drama", "Drama"));
 * bali.importAsset(asset);
 * bali.putChannel(channel, schedule);
 * </pre>
 *
 * Objects go in and come out as copies, as they would over the wire: changing an object a
 * facade returned never changes the server's data.
 * <p>
 * {@link #setDown(boolean)} makes every facade call fail with a {@link ServerException} (except
 * {@code isExternalAsset}, which cannot fail), as a server that cannot be reached.
 */
public class BaliServer {

	private static final Map<String, BaliServer> SERVERS = new HashMap<String, BaliServer>();

	/** Date formats of {@link TitleAsset#getDate()}, tried in this order (as OrderUtilities does). */
	private static final String[] DATE_FORMATS = new String[] { "dd/MM/yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss",
			"dd/MM/yyyy HH:mm", "dd-MM-yyyy HH:mm", "dd/MM/yyyy", "dd-MM-yyyy", "MM/yyyy", "MM-yyyy", "yyyy" };

	private final String url;

	private final Map<String, Asset> assets = new LinkedHashMap<String, Asset>();
	private final Map<String, AssetCollection> collections = new LinkedHashMap<String, AssetCollection>();
	private final Map<String, Genre> genres = new LinkedHashMap<String, Genre>();
	private final Map<String, Rating> ratings = new LinkedHashMap<String, Rating>();
	private final Map<String, TargetAudience> targetAudiences = new LinkedHashMap<String, TargetAudience>();
	private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
	private final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
	private final Map<String, Schedule> schedules = new HashMap<String, Schedule>();
	private final Set<String> onAirChannels = new HashSet<String>();
	private final Set<String> indexedAssets = new HashSet<String>();
	private final Set<String> externalAssets = new HashSet<String>();
	private final Set<String> assetsWithImage = new HashSet<String>();
	private String baseName;
	private boolean down;
	private long clockOffset;

	private BaliServer(String url) {
		this.url = url;
	}

	// ------------------------------------------------------------------------------------------
	// Registry

	/**
	 * The server at this url, created empty on first use. A missing trailing "/" is added, so
	 * "http://h:1" and "http://h:1/" are the same server.
	 */
	public static BaliServer getInstance(String url) {
		if (url == null || url.trim().length() == 0) {
			throw new IllegalArgumentException("BALI server url is empty");
		}
		String key = normalize(url);
		synchronized (SERVERS) {
			BaliServer server = SERVERS.get(key);
			if (server == null) {
				server = new BaliServer(key);
				SERVERS.put(key, server);
			}
			return server;
		}
	}

	private static String normalize(String url) {
		String trimmed = url.trim();
		return trimmed.endsWith("/") ? trimmed : trimmed + "/";
	}

	/** The url of this server, ending in "/". */
	public String getUrl() {
		return url;
	}

	/** Forgets all data and flags, and brings the server back up with no clock offset. */
	public synchronized void clear() {
		assets.clear();
		collections.clear();
		genres.clear();
		ratings.clear();
		targetAudiences.clear();
		profiles.clear();
		channels.clear();
		schedules.clear();
		onAirChannels.clear();
		indexedAssets.clear();
		externalAssets.clear();
		assetsWithImage.clear();
		baseName = null;
		down = false;
		clockOffset = 0;
	}

	// ------------------------------------------------------------------------------------------
	// Data put in directly (what the connector has no write call for)

	/** Stores an asset, replacing one with the same id (no duplicate check, unlike addAssets). */
	public synchronized void importAsset(Asset asset) {
		if (asset == null || asset.getAssetID() == null) {
			throw new IllegalArgumentException("asset without id");
		}
		assets.put(asset.getAssetID(), stored(asset, null));
	}

	/** Sets whether a stored asset has frames ({@link Asset#getHasFrames()}). */
	public synchronized void setHasFrames(String assetId, boolean hasFrames) {
		Asset asset = assets.get(assetId);
		if (asset == null) {
			throw new IllegalArgumentException("no asset " + assetId);
		}
		asset.setHasFrames(hasFrames);
	}

	/** Sets whether the asset has a still image (see getAssetImageUrl). */
	public synchronized void setHasImage(String assetId, boolean hasImage) {
		flag(assetsWithImage, assetId, hasImage);
	}

	/** Sets whether the asset's media is indexed. addAssets sets it unless index=off. */
	public synchronized void setMediaIndexed(String assetId, boolean indexed) {
		flag(indexedAssets, assetId, indexed);
	}

	/** Sets whether the asset is external (a live stream named like "name_ip_port"). */
	public synchronized void setExternalAsset(String assetId, boolean external) {
		flag(externalAssets, assetId, external);
	}

	/** The base name findBaseAssetID answers; null (the default) makes it a PageNotFound. */
	public synchronized void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	/** Adds a genre, replacing one with the same id. */
	public synchronized void addGenre(Genre genre) {
		genres.put(genre.getGenreID(), copy(genre));
	}

	/** Adds a rating, replacing one with the same id. */
	public synchronized void addRating(Rating rating) {
		ratings.put(rating.getRatingID(), copy(rating));
	}

	/** Adds a target audience, replacing one with the same id. */
	public synchronized void addTargetAudience(TargetAudience targetAudience) {
		targetAudiences.put(targetAudience.getTargetaudienceID(), copy(targetAudience));
	}

	/** Adds a transcoding profile, replacing one with the same id. */
	public synchronized void addProfile(Profile profile) {
		profiles.put(profile.getProfileID(), copy(profile));
	}

	/** Stores an on-air channel and its schedule (which may be null). */
	public void putChannel(Channel channel, Schedule schedule) {
		putChannel(channel, schedule, true);
	}

	/**
	 * Stores a channel and its schedule (which may be null), replacing one with the same id.
	 * A schedule without configuration gets one for this channel (no loop, not offline).
	 */
	public synchronized void putChannel(Channel channel, Schedule schedule, boolean onAir) {
		if (channel == null || channel.getChannelID() == null) {
			throw new IllegalArgumentException("channel without id");
		}
		String id = channel.getChannelID();
		channels.put(id, copy(channel));
		if (schedule != null) {
			Schedule stored = copy(schedule);
			if (stored.getScheduleConfiguration() == null) {
				stored.setScheduleConfiguration(new ScheduleConfiguration(id, false, false));
			}
			schedules.put(id, stored);
		} else {
			schedules.remove(id);
		}
		flag(onAirChannels, id, onAir);
	}

	/** While down, every request fails with a ServerException. */
	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	/** How far (ms) the server clock is ahead of this machine's; getServerTime adds it. */
	public synchronized void setClockOffset(long clockOffset) {
		this.clockOffset = clockOffset;
	}

	// ------------------------------------------------------------------------------------------
	// Requests (what AssetFacade asks)

	/**
	 * Adds new assets, all or none: an id already stored (or repeated in the batch) gives a
	 * DuplicateInstanceException. A null creation date becomes now. Unless the property
	 * "index" is "off", the assets' media counts as indexed.
	 */
	public synchronized void addAssets(Collection<Asset> newAssets, Properties properties)
			throws ServerException, DuplicateInstanceException {
		checkUp();
		if (newAssets == null) {
			return;
		}
		Set<String> ids = new HashSet<String>();
		for (Asset asset : newAssets) {
			if (asset == null || asset.getAssetID() == null) {
				throw new ServerException("asset without id");
			}
			if (assets.containsKey(asset.getAssetID()) || !ids.add(asset.getAssetID())) {
				throw new DuplicateInstanceException("asset " + asset.getAssetID() + " already exists");
			}
		}
		boolean index = (properties == null) || !"off".equalsIgnoreCase(properties.getProperty("index"));
		for (Asset asset : newAssets) {
			assets.put(asset.getAssetID(), stored(asset, null));
			if (index) {
				indexedAssets.add(asset.getAssetID());
			}
		}
	}

	/** Replaces a stored asset; a null creation date keeps the old one. */
	public synchronized void updateAsset(Asset asset) throws ServerException, InstanceNotFoundException {
		checkUp();
		if (asset == null || asset.getAssetID() == null) {
			throw new ServerException("asset without id");
		}
		Asset old = assetOrFail(asset.getAssetID());
		assets.put(asset.getAssetID(), stored(asset, old.getCreationDate()));
	}

	public synchronized void removeAsset(String assetId) throws ServerException, InstanceNotFoundException {
		checkUp();
		assetOrFail(assetId);
		assets.remove(assetId);
		indexedAssets.remove(assetId);
		externalAssets.remove(assetId);
		assetsWithImage.remove(assetId);
	}

	public synchronized Asset findAsset(String assetId) throws ServerException, InstanceNotFoundException {
		checkUp();
		return copy(assetOrFail(assetId));
	}

	/** The asset one of whose transcodings ({@link Asset#getProfiles()} values) has this id. */
	public synchronized Asset findMasterAsset(String profileAssetId) throws ServerException, InstanceNotFoundException {
		checkUp();
		for (Asset asset : assets.values()) {
			if (profileAssetId != null && asset.getProfiles().containsValue(profileAssetId)) {
				return copy(asset);
			}
		}
		throw new InstanceNotFoundException("no asset has a transcoding " + profileAssetId);
	}

	/** Every asset, in the order stored. */
	public synchronized Collection<Asset> findAssets() throws ServerException {
		checkUp();
		List<Asset> result = new ArrayList<Asset>();
		for (Asset asset : assets.values()) {
			result.add(copy(asset));
		}
		return result;
	}

	/**
	 * Every asset that meets all criteria and all date ranges of the details (see
	 * {@link SearchCriteria} and {@link SearchDetails}), in the order stored; no paging and no
	 * sorting (the connector sorts itself). An unknown operation, field code or field name is a
	 * ServerException.
	 */
	public synchronized Collection<Asset> findAssets(Collection<SearchCriteria> criteria, SearchDetails details)
			throws ServerException {
		checkUp();
		Collection<SearchCriteria> all = (criteria == null) ? Collections.<SearchCriteria>emptyList() : criteria;
		for (SearchCriteria criterion : all) {
			validate(criterion);
		}
		List<Asset> result = new ArrayList<Asset>();
		for (Asset asset : assets.values()) {
			if (matches(asset, all) && inDateRanges(asset, details)) {
				result.add(copy(asset));
			}
		}
		return result;
	}

	/** The server's base name (the argument is not used); PageNotFound when none is set. */
	public synchronized String findBaseAssetID(String assetId) throws ServerException {
		checkUp();
		if (baseName == null) {
			throw new PageNotFoundException("no base name");
		}
		return baseName;
	}

	/** "{url}images/{assetId}.jpg" when the asset exists and has an image. */
	public synchronized String getAssetImageUrl(String assetId) throws ServerException, InstanceNotFoundException {
		checkUp();
		assetOrFail(assetId);
		if (!assetsWithImage.contains(assetId)) {
			throw new InstanceNotFoundException("asset " + assetId + " has no image");
		}
		return url + "images/" + encode(assetId) + ".jpg";
	}

	/** "{url}frames/{assetId}/{ms}.jpg" when the asset exists and has frames. */
	public synchronized String getFrameUrl(String assetId, long ms) throws ServerException, InstanceNotFoundException {
		checkUp();
		Asset asset = assetOrFail(assetId);
		if (!asset.getHasFrames() || ms < 0) {
			throw new InstanceNotFoundException("asset " + assetId + " has no frame at " + ms);
		}
		return url + "frames/" + encode(assetId) + "/" + ms + ".jpg";
	}

	/** Whether the asset exists and its media is indexed. */
	public synchronized boolean mediaIndexed(String assetId) throws ServerException {
		checkUp();
		return assets.containsKey(assetId) && indexedAssets.contains(assetId);
	}

	/** Whether the asset exists and has frames. */
	public synchronized boolean createdFrames(String assetId) throws ServerException {
		checkUp();
		Asset asset = assets.get(assetId);
		return asset != null && asset.getHasFrames();
	}

	/** Whether the asset is marked external; answers even while down. */
	public synchronized boolean isExternalAsset(String assetId) {
		return externalAssets.contains(assetId);
	}

	public synchronized Collection<AssetCollection> findCollections() throws ServerException {
		checkUp();
		return copies(collections.values());
	}

	public synchronized void addCollection(AssetCollection collection) throws ServerException, DuplicateInstanceException {
		checkUp();
		if (collection == null || collection.getCollectionID() == null) {
			throw new ServerException("collection without id");
		}
		if (collections.containsKey(collection.getCollectionID())) {
			throw new DuplicateInstanceException("collection " + collection.getCollectionID() + " already exists");
		}
		collections.put(collection.getCollectionID(), copy(collection));
	}

	/** Replaces the asset's collections with these ids (which need not be known collections). */
	public synchronized void bindCollections(String assetId, Collection<String> collectionIds)
			throws ServerException, InstanceNotFoundException {
		checkUp();
		assetOrFail(assetId).getTitleAsset().setCollections(collectionIds);
	}

	public synchronized Collection<Profile> findTranscodingProfiles() throws ServerException {
		checkUp();
		return copies(profiles.values());
	}

	public synchronized Collection<Genre> findGenres() throws ServerException {
		checkUp();
		return copies(genres.values());
	}

	public synchronized Collection<Rating> findRatings() throws ServerException {
		checkUp();
		return copies(ratings.values());
	}

	public synchronized Collection<TargetAudience> findTargetAudiences() throws ServerException {
		checkUp();
		return copies(targetAudiences.values());
	}

	/** Now (epoch ms) on the server's clock: this machine's clock plus the clock offset. */
	public synchronized long getServerTime() throws ServerException {
		checkUp();
		return System.currentTimeMillis() + clockOffset;
	}

	// ------------------------------------------------------------------------------------------
	// Requests (what ChannelFacade asks)

	/** Every channel, in the order stored. */
	public synchronized Collection<Channel> findBMXAntaresChannels() throws ServerException {
		checkUp();
		return copies(channels.values());
	}

	/** The channels stored as on air. */
	public synchronized Collection<Channel> findBMXAntaresOnAirChannels() throws ServerException {
		checkUp();
		List<Channel> result = new ArrayList<Channel>();
		for (Channel channel : channels.values()) {
			if (onAirChannels.contains(channel.getChannelID())) {
				result.add(copy(channel));
			}
		}
		return result;
	}

	public synchronized Channel findChannel(String channelId) throws ServerException, InstanceNotFoundException {
		checkUp();
		return copy(channelOrFail(channelId));
	}

	/** A fresh copy of the channel's schedule and its programs on every call. */
	public synchronized Schedule loadSchedule(String channelId) throws ServerException, InstanceNotFoundException {
		checkUp();
		channelOrFail(channelId);
		Schedule schedule = schedules.get(channelId);
		if (schedule == null) {
			throw new InstanceNotFoundException("channel " + channelId + " has no schedule");
		}
		return copy(schedule);
	}

	/**
	 * The schedule's timestamp. Without one, an offline (external) channel gives an
	 * ExternalChannelException and any other channel a NumberFormatException (the server has no
	 * number to give); the connector then uses its first program's start. A channel or schedule
	 * that is not there gives a PageNotFoundException.
	 */
	public synchronized long channelTimeStamp(String channelId) throws ServerException, ExternalChannelException {
		checkUp();
		Schedule schedule = channels.containsKey(channelId) ? schedules.get(channelId) : null;
		if (schedule == null) {
			throw new PageNotFoundException("no schedule for channel " + channelId);
		}
		if (schedule.getTimestamp() != null) {
			return schedule.getTimestamp().longValue();
		}
		if (schedule.getScheduleConfiguration().getOffline()) {
			throw new ExternalChannelException("channel " + channelId + " is external and has no timestamp");
		}
		throw new NumberFormatException("no timestamp for channel " + channelId);
	}

	/** "{url}frames/channels/{channelId}/last.jpg" (its latest live frame) for a stored channel. */
	public synchronized String getChannelFrameUrl(String channelId) throws ServerException, InstanceNotFoundException {
		checkUp();
		channelOrFail(channelId);
		return url + "frames/channels/" + encode(channelId) + "/last.jpg";
	}

	// ------------------------------------------------------------------------------------------
	// Search

	private static void validate(SearchCriteria criterion) throws ServerException {
		if (criterion == null) {
			throw new ServerException("null search criterion");
		}
		if (criterion.getFieldName() != null) {
			checkOperation(criterion);
			if (!SearchCriteria.FIELD_NAME_OWNER.equals(criterion.getFieldName())) {
				throw new ServerException("unknown search field " + criterion.getFieldName());
			}
		} else if (criterion.getValues() != null) {
			checkOperation(criterion);
			valuesOf(new Asset(), criterion.getField());
		} else {
			switch (criterion.getField()) {
			case SearchCriteria.FIELD_TITLE:
			case SearchCriteria.FIELD_SUMMARY:
			case SearchCriteria.FIELD_TITLE_OR_SUMMARY:
			case SearchCriteria.FIELD_ACTOR:
			case SearchCriteria.FIELD_DIRECTOR:
				break;
			default:
				throw new ServerException("unknown text search field " + criterion.getField());
			}
		}
	}

	private static void checkOperation(SearchCriteria criterion) throws ServerException {
		switch (criterion.getOperation()) {
		case SearchCriteria.OP_ANY_OF:
		case SearchCriteria.OP_ALL:
		case SearchCriteria.OP_ANY:
		case SearchCriteria.OP_NONE:
			return;
		default:
			throw new ServerException("unknown search operation " + criterion.getOperation());
		}
	}

	private static boolean matches(Asset asset, Collection<SearchCriteria> criteria) throws ServerException {
		for (SearchCriteria criterion : criteria) {
			if (!matches(asset, criterion)) {
				return false;
			}
		}
		return true;
	}

	private static boolean matches(Asset asset, SearchCriteria criterion) throws ServerException {
		TitleAsset title = titleOf(asset);
		if (criterion.getFieldName() != null) {
			// only "owner" (validated)
			boolean equal = criterion.getValue() == null ? asset.getOwner() == null
					: criterion.getValue().equals(asset.getOwner());
			return (criterion.getOperation() == SearchCriteria.OP_NONE) ? !equal : equal;
		}
		if (criterion.getValues() != null) {
			Collection<String> has = valuesOf(asset, criterion.getField());
			Collection<String> wanted = criterion.getValues();
			if (criterion.getField() == SearchCriteria.FIELD_COUNTRY) {
				wanted = lowerCase(wanted);
			}
			if (wanted.isEmpty()) {
				return true; // an empty value list does not filter
			}
			switch (criterion.getOperation()) {
			case SearchCriteria.OP_ALL:
				return has.containsAll(wanted);
			case SearchCriteria.OP_NONE:
				return Collections.disjoint(has, wanted);
			default: // OP_ANY, OP_ANY_OF
				return !Collections.disjoint(has, wanted);
			}
		}
		String text = criterion.getValue();
		switch (criterion.getField()) {
		case SearchCriteria.FIELD_TITLE:
			return contains(title.getTitle(), text);
		case SearchCriteria.FIELD_SUMMARY:
			return contains(title.getSummary(), text);
		case SearchCriteria.FIELD_TITLE_OR_SUMMARY:
			return contains(title.getTitle(), text) || contains(title.getSummary(), text);
		case SearchCriteria.FIELD_ACTOR:
			return contains(title.getActor(), text);
		default: // FIELD_DIRECTOR
			return contains(title.getDirector(), text);
		}
	}

	/** The values an asset has in a value-set field. */
	private static Collection<String> valuesOf(Asset asset, int field) throws ServerException {
		TitleAsset title = titleOf(asset);
		switch (field) {
		case SearchCriteria.FIELD_COLLECTION:
			return title.getCollections();
		case SearchCriteria.FIELD_RATING:
			return single(title.getRating());
		case SearchCriteria.FIELD_TARGET_AUDIENCE:
			return single(title.getTargetAudience());
		case SearchCriteria.FIELD_PROFILE:
			return asset.getProfiles().keySet();
		case SearchCriteria.FIELD_AUDIO_LANGUAGE:
			return title.getAudio();
		case SearchCriteria.FIELD_GENRE:
			return single(title.getGenre());
		case SearchCriteria.FIELD_COUNTRY:
			return lowerCase(TitleAsset.entries(title.getCountryOfOrigin()));
		default:
			throw new ServerException("unknown search field " + field);
		}
	}

	private static TitleAsset titleOf(Asset asset) {
		return (asset.getTitleAsset() == null) ? new TitleAsset() : asset.getTitleAsset();
	}

	private static Collection<String> single(String value) {
		return (value == null) ? Collections.<String>emptyList() : Collections.singletonList(value);
	}

	private static Collection<String> lowerCase(Collection<String> values) {
		Set<String> result = new HashSet<String>();
		for (String value : values) {
			result.add(value == null ? null : value.trim().toLowerCase(Locale.ROOT));
		}
		return result;
	}

	private static boolean contains(String field, String text) {
		if (text == null || text.length() == 0) {
			return true;
		}
		return field != null && field.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
	}

	private static boolean inDateRanges(Asset asset, SearchDetails details) {
		if (details == null) {
			return true;
		}
		TitleAsset title = titleOf(asset);
		return inRange(parseDate(title.getDate()), details.getStartDate(), details.getEndDate())
				&& inRange(asset.getCreationDate(), details.getStartCreationDate(), details.getEndCreationDate())
				&& inRange(parseDate(title.getReleaseDate()), details.getStartReleaseDate(), details.getEndReleaseDate());
	}

	private static boolean inRange(Long value, Date start, Date end) {
		if (start == null && end == null) {
			return true;
		}
		if (value == null) {
			return false;
		}
		return (start == null || value.longValue() >= start.getTime())
				&& (end == null || value.longValue() <= end.getTime());
	}

	/**
	 * Reads a text date as OrderUtilities does (first format that parses, default time zone);
	 * null when it is empty or no format fits.
	 */
	static Long parseDate(String date) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		for (String format : DATE_FORMATS) {
			try {
				return Long.valueOf(new SimpleDateFormat(format).parse(date).getTime());
			} catch (Exception e) {
				// try the next format
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Helpers

	private void checkUp() throws ServerException {
		if (down) {
			throw new ServerException("BALI server " + url + " is down");
		}
	}

	private Asset assetOrFail(String assetId) throws InstanceNotFoundException {
		Asset asset = (assetId == null) ? null : assets.get(assetId);
		if (asset == null) {
			throw new InstanceNotFoundException("no asset " + assetId);
		}
		return asset;
	}

	private Channel channelOrFail(String channelId) throws InstanceNotFoundException {
		Channel channel = (channelId == null) ? null : channels.get(channelId);
		if (channel == null) {
			throw new InstanceNotFoundException("no channel " + channelId);
		}
		return channel;
	}

	/** The copy the server keeps: a title asset always, a creation date always. */
	private static Asset stored(Asset asset, Long defaultCreationDate) {
		Asset copy = copy(asset);
		if (copy.getTitleAsset() == null) {
			copy.setTitleAsset(new TitleAsset());
		}
		if (copy.getCreationDate() == null) {
			copy.setCreationDate(defaultCreationDate != null ? defaultCreationDate
					: Long.valueOf(System.currentTimeMillis()));
		}
		return copy;
	}

	private static void flag(Set<String> set, String id, boolean on) {
		if (on) {
			set.add(id);
		} else {
			set.remove(id);
		}
	}

	private static String encode(String id) {
		try {
			return URLEncoder.encode(id, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T extends Serializable> List<T> copies(Collection<T> values) {
		List<T> result = new ArrayList<T>();
		for (T value : values) {
			result.add(copy(value));
		}
		return result;
	}

	/** A deep copy, as a value that went over the wire. */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T value) {
		if (value == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (T) in.readObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot copy " + value, e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("cannot copy " + value, e);
		}
	}
}
