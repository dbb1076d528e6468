/*
 * Fans requests for media assets, channels, schedules and lookup lists out over a group of
 * metadata servers, each reached through a per-server BaliCommunication instance obtained by
 * server name and this object's key. The static getInstance methods keep one instance per key.
 * configure must run first: it fills the server name list and the title and summary sizes, and
 * until then every loop over the servers runs zero times. Single-item calls first try to parse the
 * id as a composite key naming a server and a local id, and when parsing fails they try each
 * configured server in turn and stop at the first that answers. List calls query every server and
 * either append the results, tagged with server name and base name, or merge them by id with the
 * first server's entry kept.
 */
package com.cynoro.metadata.connector.util.bali.comm;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.util.encoding.Latin;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.bali.configuration.BaliServerConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeChannelTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleTO;
import com.cynoro.metadata.connector.util.order.OrderUtilities;
import com.cynoro.metadata.connector.util.transform.GroupTransforms;
import com.cynoro.metadata.connector.util.transform.GroupTransforms.CompositeKey;
import com.cynoro.metadata.connector.util.transform.InvalidCompositeKeyException;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaliGroupCommunication {

    /**
     * Keyless instance, held apart from the map; getInstance(null) and getInstance() both return
     * it.
     */
    private static BaliGroupCommunication  instance = null;

    /**
     * One instance per non-null key. A null key never reaches this map because getInstance(String)
     * sends it to the keyless instance.
     */
    private static Map<String, BaliGroupCommunication>  instancesMap = new Hashtable<String, BaliGroupCommunication>();

    /**
     * Names of the configured servers, taken from the configuration map's key set. Empty until
     * configure runs, so before that every loop over it does nothing and lookups that rely on it
     * end in their not-found or failure exception.
     */
    private String[]                       SERVER_NAMES = new String[0];

    /**
     * Null for the keyless instance. Passed with each server name to
     * BaliCommunication.getInstance, so the pair of server name and key selects the per-server
     * object every method here talks to.
     */
    private String                         key          = null;

    /**
     * These six sizes stay null until configure copies them from the configuration; this class
     * only stores and returns them.
     */
    private Integer                        shortTitleSize;

    private Integer                        middleTitleSize;

    private Integer                        largeTitleSize;

    private Integer                        shortSummarySize;

    private Integer                        middleSummarySize;

    private Integer                        largeSummarySize;

    /**
     * Both constructors are private, so instances come only from getInstance or are installed
     * through setInstance.
     */
    private BaliGroupCommunication() {
        super();
        key = null;
        init();
    }

    private BaliGroupCommunication(String key) {
        super();
        this.key = key;
        init();
    }

    private void init() {

    }

    /**
     * A null key maps to the single keyless instance. Any other key gets one lazily created
     * instance per key, kept in a Hashtable. The method is synchronized, so the check-then-put is
     * atomic and two threads never each create one.
     */
    public static synchronized BaliGroupCommunication getInstance(String key) {
        if (key == null) {
            return getInstance();
        }
        BaliGroupCommunication newInstance = instancesMap.get(key);
        if (newInstance == null) {
            newInstance = new BaliGroupCommunication(key);
            instancesMap.put(key, newInstance);
        }
        return newInstance;
    }

    /**
     * This is lazily created under the class lock, and it is shared by every caller that passes
     * no key.
     */
    public static synchronized BaliGroupCommunication getInstance() {
        if (instance == null) {
            instance = new BaliGroupCommunication();
        }
        return instance;
    }

    /**
     * Replaces the keyless instance; passing null makes the next getInstance() build a fresh one.
     */
    public static void setInstance(BaliGroupCommunication baliGroupCommunication) {
        instance = baliGroupCommunication;
    }

    /**
     * Installs an instance for a key, or with null drops the mapping so the next getInstance(key)
     * builds a new one. A null key makes Hashtable throw NullPointerException.
     */
    public static void setInstance(String key, BaliGroupCommunication baliGroupCommunication) {
        if (baliGroupCommunication == null) {
            instancesMap.remove(key);
        } else {
            instancesMap.put(key, baliGroupCommunication);
        }
    }

    /**
     * Must run before the other server calls. It copies the sizes, then replaces SERVER_NAMES with
     * the key set of the server configuration map and configures each server's BaliCommunication
     * with the whole config plus its own name. A server missing from a later configuration is no
     * longer visited by any loop, though its per-server object is not touched here.
     */
    public void configure(BaliCommunicationConfigurationTO config) {
        shortTitleSize = config.getShortTitleSize();
        middleTitleSize = config.getMiddleTitleSize();
        largeTitleSize = config.getLargeTitleSize();
        shortSummarySize = config.getShortSummarySize();
        middleSummarySize = config.getMiddleSummarySize();
        largeSummarySize = config.getLargeSummarySize();

        Map<String, BaliServerConfigurationTO> serverConfigs = config.getBaliServerConfigurationTOs();
        // toArray with a zero-length array sizes the result itself; an empty server map leaves an
        // empty list and disables every loop.
        SERVER_NAMES = serverConfigs.keySet().toArray(new String[0]);
        for (String serverName : serverConfigs.keySet()) {
            // The per-server object configured here is the same one later calls get back for this
            // server name and key.
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            baliComm.configure(config, serverName);
        }

        // Latin.setEncoding is a static call, so it is not tied to this instance, and it runs
        // again on every configure call.
        Latin.setEncoding("UTF-8");
    }

    public Integer getShortTitleSize() {
        return shortTitleSize;
    }

    public Integer getMiddleTitleSize() {
        return middleTitleSize;
    }

    public Integer getLargeTitleSize() {
        return largeTitleSize;
    }

    public Integer getShortSummarySize() {
        return shortSummarySize;
    }

    public Integer getMiddleSummarySize() {
        return middleSummarySize;
    }

    public Integer getLargeSummarySize() {
        return largeSummarySize;
    }

    /**
     * Adds to the named server only. A duplicate is reported again with the asset's id and the
     * Asset class name; any other exception, an InternalErrorException included, is wrapped in a
     * new InternalErrorException.
     */
    public void addAsset(String serverId, Asset asset) throws InternalErrorException, DuplicateInstanceException {
        BaliCommunication baliCommunication = BaliCommunication.getInstance(serverId, key);
        try {
            baliCommunication.addAsset(asset);
        } catch (DuplicateInstanceException e) {
            throw new DuplicateInstanceException(asset.getAssetID(), Asset.class.getName());
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Tries servers in SERVER_NAMES order and returns the name of the first that accepts the
     * asset. A duplicate or internal error on one server just moves on, so with servers A and B
     * where A already holds the asset, B gets it and "B" is returned. The exception is thrown only
     * when every server refuses or none are configured.
     */
    public String addAsset(Asset asset) throws InternalErrorException {
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliCommunication = BaliCommunication.getInstance(serverName, key);
            try {
                baliCommunication.addAsset(asset);
                return serverName;
            } catch (DuplicateInstanceException e) {
            } catch (InternalErrorException e) {
            }
        }

        throw new InternalErrorException(new Exception("Unable to add the metadata information to any server"));
    }

    /**
     * Updates on the named server only; not-found is rethrown with the asset id and Asset class
     * name, and anything else is wrapped in InternalErrorException.
     */
    public void updateAsset(String serverId, Asset asset) throws InternalErrorException, InstanceNotFoundException {
        BaliCommunication baliCommunication = BaliCommunication.getInstance(serverId, key);
        try {
            baliCommunication.updateAsset(asset);
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(asset.getAssetID(), Asset.class.getName());
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Same walk as addAsset without a server: the first server whose update throws neither
     * not-found nor an internal error wins, and its name is returned.
     */
    public String updateAsset(Asset asset) throws InternalErrorException {
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliCommunication = BaliCommunication.getInstance(serverName, key);
            try {
                baliCommunication.updateAsset(asset);
                return serverName;
            } catch (InstanceNotFoundException e) {
            } catch (InternalErrorException e) {
            }
        }

        throw new InternalErrorException(new Exception("Unable to update the metadata information to any server"));
    }

    /**
     * Two paths: a composite id goes straight to its server and returns, and a not-found there
     * propagates unchanged; a plain id falls through to the loop below.
     */
    public void removeAssetByAssetId(String assetId) throws InstanceNotFoundException, InternalErrorException {
        try {
            // A composite id names its server, so only that server removes it.
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication.getInstance(compositeKey.getServerName(), key).removeAssetByAssetId(compositeKey.getLocalId());
            return;
        } catch (InvalidCompositeKeyException e) {
        }
        // Removal is tried on every server and does not stop at the first hit. A copy on any
        // server is deleted; "not found" is an error only when no server held the asset.
        boolean removed = false;
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            try {
                baliComm.removeAssetByAssetId(assetId);
                removed = true;
            } catch (InstanceNotFoundException e) {
                // Do nothing
            }
        }
        // With no servers configured removed stays false, so a plain id then always ends in this
        // exception.
        if (!removed) {
            throw new InstanceNotFoundException(assetId, Asset.class.getName());
        }
    }

    /**
     * On the composite path the base name is fetched before the asset, and a not-found is rethrown
     * with the full composite id rather than the local id, under the CompositeAssetTO type name.
     */
    public CompositeAssetTO findAssetByAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        Asset asset = null;
        String serverName = null;
        String baseName = null;
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            baseName = baliComm.findBaseName();
            try {
                asset = baliComm.findAssetByAssetId(compositeKey.getLocalId());
                serverName = compositeKey.getServerName();
            } catch (InstanceNotFoundException e) {
                throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
            }
        } catch (InvalidCompositeKeyException e) {
            // baseName is overwritten on each pass, so after the break it holds the base name of
            // the server that returned the asset, matching serverName.
            for (String tmpServerName : SERVER_NAMES) {
                BaliCommunication baliComm = BaliCommunication.getInstance(tmpServerName, key);
                baseName = baliComm.findBaseName();
                try {
                    asset = baliComm.findAssetByAssetId(assetId);
                    serverName = tmpServerName;
                    break;
                } catch (InstanceNotFoundException eAux) {
                    // Do nothing
                }
            }
            // asset stays null when every server threw not-found or when no servers are
            // configured.
            if (asset == null) {
                throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
            }
        }
        // Builds the transfer object from the asset plus the name and base name of the server that
        // held it.
        return GroupTransforms.toCompositeAsset(asset, serverName, baseName);
    }

    /**
     * A composite profile asset id names its server. A plain one is searched on the servers in
     * order and the first match is returned.
     */
    public CompositeAssetTO findAssetByProfileAssetId(String profileAssetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(profileAssetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            // A not-found from the named server propagates directly; a composite id never leads to
            // a search of other servers.
            return GroupTransforms.toCompositeAsset(baliComm.findAssetByProfileAssetId(compositeKey.getLocalId()), compositeKey.getServerName(), baliComm.findBaseName());
        } catch (InvalidCompositeKeyException e) {
        }
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            try {
                Asset asset = baliComm.findAssetByProfileAssetId(profileAssetId);
                return GroupTransforms.toCompositeAsset(asset, serverName, baliComm.findBaseName());
            } catch (InstanceNotFoundException e) {
            }
        }
        throw new InstanceNotFoundException(profileAssetId, CompositeAssetTO.class.getName());
    }

    /**
     * Every server is searched with the same filters, and each server's results are turned into
     * composite records tagged with that server's name and base name before being appended. The
     * merged list keeps entries from every server, so an asset returned by two servers appears
     * once per server.
     */
    public Collection<CompositeAssetTO> findAssets(Collection<String> collectionIds, Collection<String> notCollectionIds, String searchText, boolean titleSearch,
            boolean summarySearch, Date startCreationDate, Date endCreationDate, Date startDate, Date endDate, Collection<String> ratingIds,
            Collection<String> targetAudienceIds, Collection<String> notTargetAudienceIds, Collection<String> profileIds, Collection<String> orProfileIds,
            Collection<String> audioLangs, Collection<String> genreIds, String country, String director, String actor, Date startReleaseDate, Date endReleaseDate,
            String owner, String sort, String order, boolean filter, Integer startIndex, Integer count, List<Locale> locales, Collection<String> orCollectionIds)
            throws InternalErrorException {
        Collection<CompositeAssetTO> result = new ArrayList<CompositeAssetTO>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            // Sort and order are passed as null so each server returns its matches unsorted. The
            // merged list is then sorted once below. The server search ignores startIndex and
            // count, so each server returns every match and the caller pages the merged list.
            Collection<Asset> partialResults = baliComm.findAssets(collectionIds, notCollectionIds, searchText, titleSearch, summarySearch, startCreationDate,
                    endCreationDate, startDate, endDate, ratingIds, targetAudienceIds, notTargetAudienceIds, profileIds, orProfileIds, audioLangs, genreIds, country,
                    director, actor, startReleaseDate, endReleaseDate, owner, null, null, filter, startIndex, count, orCollectionIds);
            Collection<CompositeAssetTO> transformedPartialResults = GroupTransforms.toCompositeAssets(partialResults, serverName, baliComm.findBaseName());
            result.addAll(transformedPartialResults);
        }
        // The single sort over the merged list uses the caller's sort, order and locales,
        // following the rules of OrderUtilities.orderAssetTitles.
        return OrderUtilities.orderAssetTitles(result, sort, order, locales);
    }

    /**
     * A not-found on the composite path is caught by the second handler and rethrown with the type
     * name AssetImageURL. The exception thrown inside the first handler is not caught by its
     * sibling handler, so the plain-id path reports the CompositeAssetTO name instead.
     */
    public String findAssetImageURL(String assetId) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            return baliComm.findAssetImageURL(compositeKey.getLocalId());
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    return baliComm.findAssetImageURL(assetId);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(assetId, "AssetImageURL");
        }
    }

    /**
     * Frame URL for an asset at a given timestamp, routed like the other single-asset lookups;
     * both not-found paths report the type name FrameURL.
     */
    public String findFrameURL(String assetId, long timestamp) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            return baliComm.findFrameURL(compositeKey.getLocalId(), timestamp);
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    return baliComm.findFrameURL(assetId, timestamp);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(assetId, "FrameURL");
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(assetId, "FrameURL");
        }
    }

    /**
     * Routed the same way, forwarding runTime unchanged to the chosen server; both not-found paths
     * report the type name AssetImageURL.
     */
    public String findRandomFrame(String assetId, long runTime) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            return baliComm.findRandomFrame(compositeKey.getLocalId(), runTime);
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    return baliComm.findRandomFrame(assetId, runTime);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(assetId, "AssetImageURL");
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(assetId, "AssetImageURL");
        }
    }

    /**
     * This overload takes a channel id, so it parses with the channel key format rather than the
     * asset one and returns the frame URL from the first server that knows the channel.
     */
    public String findFrameURL(String channelId) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromChannelId(channelId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            return baliComm.findFrameURL(compositeKey.getLocalId());
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    return baliComm.findFrameURL(channelId);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(channelId, "FrameURL");
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(channelId, "FrameURL");
        }
    }

    /**
     * Merges collections from all servers by collection id; when two servers share an id, the
     * entry from the earlier server in SERVER_NAMES is kept and later copies are dropped.
     * Hashtable rejects null keys, so every collection id returned must be non-null. The returned
     * values follow Hashtable order, not server order.
     */
    public Collection<AssetCollection> findAssetCollections() {
        Map<String, AssetCollection> result = new Hashtable<String, AssetCollection>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<AssetCollection> partialResults = baliComm.findAssetCollections();
            for (AssetCollection assetCollection : partialResults) {
                if (!result.containsKey(assetCollection.getCollectionID())) {
                    result.put(assetCollection.getCollectionID(), assetCollection);
                }
            }
        }
        return result.values();
    }

    /**
     * Same first-wins merge as findAssetCollections, keyed by profile id.
     */
    public Collection<Profile> findAllProfiles() {
        Map<String, Profile> result = new Hashtable<String, Profile>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<Profile> partialResults = baliComm.findAllProfiles();
            for (Profile profile : partialResults) {
                if (!result.containsKey(profile.getProfileID())) {
                    result.put(profile.getProfileID(), profile);
                }
            }
        }
        return result.values();
    }

    /**
     * The map serves as a set of country codes, so a code reported by several servers is returned
     * once.
     */
    public Collection<String> findAllCountries() {
        Map<String, String> result = new Hashtable<String, String>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<String> partialResults = baliComm.findAllCountries();
            for (String code : partialResults) {
                if (!result.containsKey(code)) {
                    result.put(code, code);
                }
            }
        }
        return result.values();
    }

    /**
     * Same set-style merge, for audio language codes.
     */
    public Collection<String> findAllAudioLanguages() {
        Map<String, String> result = new Hashtable<String, String>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<String> partialResults = baliComm.findAllAudioLanguages();
            for (String code : partialResults) {
                if (!result.containsKey(code)) {
                    result.put(code, code);
                }
            }
        }
        return result.values();
    }

    /**
     * Appends every server's channels without merging, each tagged with its server name and base
     * name, so a channel returned by two servers appears once per server.
     */
    public Collection<CompositeChannelTO> findAllChannels(boolean filter) {
        Collection<CompositeChannelTO> result = new ArrayList<CompositeChannelTO>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<Channel> partialResults = baliComm.findAllChannels(filter);
            Collection<CompositeChannelTO> transformedPartialResults = GroupTransforms.toCompositeChannels(partialResults, serverName, baliComm.findBaseName());
            result.addAll(transformedPartialResults);

        }
        return result;
    }

    /**
     * Same as findAllChannels but asks each server only for on-air channels; filter is passed
     * through unchanged.
     */
    public Collection<CompositeChannelTO> findOnAirChannels(boolean filter) {
        Collection<CompositeChannelTO> result = new ArrayList<CompositeChannelTO>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<Channel> partialResults = baliComm.findOnAirChannels(filter);
            Collection<CompositeChannelTO> transformedPartialResults = GroupTransforms.toCompositeChannels(partialResults, serverName, baliComm.findBaseName());
            result.addAll(transformedPartialResults);
        }
        return result;
    }

    /**
     * Channel ids parse with the channel key format. A not-found from the named server is caught
     * by the last handler and rethrown with the original composite id.
     */
    public CompositeChannelTO findChannelByChannelId(String channelId) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromChannelId(channelId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            Channel channel = baliComm.findChannelByChannelId(compositeKey.getLocalId());
            return GroupTransforms.toCompositeChannel(channel, compositeKey.getServerName(), baliComm.findBaseName());
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    Channel channel = baliComm.findChannelByChannelId(channelId);
                    return GroupTransforms.toCompositeChannel(channel, serverName, baliComm.findBaseName());
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(channelId, CompositeChannelTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(channelId, CompositeChannelTO.class.getName());
        }
    }

    /**
     * Schedules are tagged only with the server name; unlike channels, no base name is fetched.
     */
    public CompositeScheduleTO findScheduleWithoutAdverstisingByChannelId(String channelId) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromChannelId(channelId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            Schedule schedule = baliComm.findScheduleWithoutAdverstisingByChannelId(compositeKey.getLocalId());
            return GroupTransforms.toCompositeSchedule(schedule, compositeKey.getServerName());
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    Schedule schedule = baliComm.findScheduleWithoutAdverstisingByChannelId(channelId);
                    return GroupTransforms.toCompositeSchedule(schedule, serverName);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(channelId, CompositeScheduleTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(channelId, CompositeScheduleTO.class.getName());
        }
    }

    /**
     * Same routing as the variant above, but calls the server's full schedule lookup.
     */
    public CompositeScheduleTO findScheduleByChannelId(String channelId) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromChannelId(channelId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            Schedule schedule = baliComm.findScheduleByChannelId(compositeKey.getLocalId());
            return GroupTransforms.toCompositeSchedule(schedule, compositeKey.getServerName());
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    Schedule schedule = baliComm.findScheduleByChannelId(channelId);
                    return GroupTransforms.toCompositeSchedule(schedule, serverName);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(channelId, CompositeScheduleTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(channelId, CompositeScheduleTO.class.getName());
        }
    }

    /**
     * Returns the channel timestamp from the named server, or from the first server that knows the
     * plain id; both not-found paths use the type name ChannelTimestamp.
     */
    public long findChannelTimestamp(String channelId) throws InstanceNotFoundException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromChannelId(channelId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            return baliComm.findChannelTimestamp(compositeKey.getLocalId());
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    return baliComm.findChannelTimestamp(channelId);
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(channelId, "ChannelTimestamp");
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(channelId, "ChannelTimestamp");
        }
    }

    /**
     * Uses only the first configured server. With no servers, as before configure, it falls back
     * to the time of the calendar from CalendarUtils, in milliseconds.
     */
    public long getServerTime() {
        if (SERVER_NAMES.length > 0) {
            BaliCommunication baliComm = BaliCommunication.getInstance(SERVER_NAMES[0], key);
            return baliComm.getServerTime();
        }

        return CalendarUtils.getCalendar().getTimeInMillis();
    }

    /**
     * Genre ids are not parsed as composite keys; the id is looked up as given on each server and
     * the first match is returned.
     */
    public Genre findGenreByGenreId(String genreId) throws InstanceNotFoundException {
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            try {
                return baliComm.findGenreByGenreId(genreId);
            } catch (InstanceNotFoundException eAux) {

            }
        }
        throw new InstanceNotFoundException(genreId, Genre.class.getName());
    }

    /**
     * First-wins merge by genre id, as in findAssetCollections.
     */
    public Collection<Genre> findAllGenres() {
        Map<String, Genre> result = new Hashtable<String, Genre>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<Genre> partialResults = baliComm.findAllGenres();
            for (Genre genre : partialResults) {
                if (!result.containsKey(genre.getGenreID())) {
                    result.put(genre.getGenreID(), genre);
                }
            }
        }
        return result.values();
    }

    /**
     * First-wins merge by rating id.
     */
    public Collection<Rating> findAllRatings() {
        Map<String, Rating> result = new Hashtable<String, Rating>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<Rating> partialResults = baliComm.findAllRatings();
            for (Rating rating : partialResults) {
                if (!result.containsKey(rating.getRatingID())) {
                    result.put(rating.getRatingID(), rating);
                }
            }
        }
        return result.values();
    }

    /**
     * First-wins merge by target audience id.
     */
    public Collection<TargetAudience> findAllTargetAudiences() {
        Map<String, TargetAudience> result = new Hashtable<String, TargetAudience>();
        for (String serverName : SERVER_NAMES) {
            BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
            Collection<TargetAudience> partialResults = baliComm.findAllTargetAudiences();
            for (TargetAudience targetAudience : partialResults) {
                if (!result.containsKey(targetAudience.getTargetaudienceID())) {
                    result.put(targetAudience.getTargetaudienceID(), targetAudience);
                }
            }
        }
        return result.values();

    }

    /**
     * A composite id asks only its server. A plain id returns true as soon as one server reports
     * it indexed, and false when none do or when no servers are configured.
     */
    public boolean mediaIndexed(String id) {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(id);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            return baliComm.mediaIndexed(compositeKey.getLocalId());
        } catch (InvalidCompositeKeyException ex) {
            for (String serverName : SERVER_NAMES) {
                BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                if (baliComm.mediaIndexed(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A composite id changes its server only. A plain id is applied on the first server that does
     * not throw not-found, then the method returns, so later servers holding the same id are left
     * unchanged.
     */
    public void addCollection(String assetId, String collectionId) throws InstanceNotFoundException, InternalErrorException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            baliComm.addCollection(compositeKey.getLocalId(), collectionId);
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    baliComm.addCollection(assetId, collectionId);
                    return;
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        }
    }

    /**
     * Same routing as addCollection, removing the asset from one collection.
     */
    public void removeCollection(String assetId, String collectionId) throws InstanceNotFoundException, InternalErrorException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            baliComm.removeCollection(compositeKey.getLocalId(), collectionId);
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    baliComm.removeCollection(assetId, collectionId);
                    return;
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        }
    }

    /**
     * Same routing as addCollection, but hands the whole collection id list to the chosen server.
     */
    public void setCollections(String assetId, Collection<String> collectionIds) throws InstanceNotFoundException, InternalErrorException {
        try {
            CompositeKey compositeKey = GroupTransforms.pullCompositeKeyFromAssetId(assetId);
            BaliCommunication baliComm = BaliCommunication.getInstance(compositeKey.getServerName(), key);
            baliComm.setCollections(compositeKey.getLocalId(), collectionIds);
        } catch (InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    BaliCommunication baliComm = BaliCommunication.getInstance(serverName, key);
                    baliComm.setCollections(assetId, collectionIds);
                    return;
                } catch (InstanceNotFoundException eAux) {

                }
            }
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        } catch (InstanceNotFoundException e) {
            throw new InstanceNotFoundException(assetId, CompositeAssetTO.class.getName());
        }
    }

    /**
     * Refreshes each configured server's BaliCommunication, then reruns init; SERVER_NAMES and the
     * sizes keep their configured values.
     */
    public void refresh() {
        for (String serverName : SERVER_NAMES) {
            BaliCommunication.getInstance(serverName, key).refresh();
        }
        init();
    }

}
