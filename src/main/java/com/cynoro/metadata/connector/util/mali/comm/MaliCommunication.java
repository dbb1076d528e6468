/*
 * Talks to one annotation server and caches two things: annotation lookups, and a short-lived flag
 * saying whether the server is reachable. Instances are shared, with one default instance per
 * server name and one per server name and key pair, both handed out by the synchronized
 * getInstance methods. configure must run before lookups are useful, because it sets the server
 * address, drops any existing delegate and clears both caches. The delegate is then built lazily
 * on first use. Annotation lookups go through FindAnnotationsByAssetIdAction with the annotation
 * cache, while keyword searches call the delegate directly.
 */
package com.cynoro.metadata.connector.util.mali.comm;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotationfacade.configuration.MPEG7AnnotationFacadeState;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegate;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.metadata.connector.util.mali.comm.actions.FindAnnotationsByAssetIdAction;
import com.cynoro.metadata.connector.util.mali.configuration.MaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.mali.configuration.MaliServerConfigurationTO;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MaliCommunication {
    private static Map<String, MaliCommunication>           defaultInstances = new HashMap<String, MaliCommunication >();
    /**
     * Per-server maps from key to instance; each inner map is a Hashtable created the first time
     * its server is asked for.
     */
    private static Map<String, Map<String, MaliCommunication > >  instancesMaps =
            new HashMap<String, Map<String, MaliCommunication > >();
    /**
     * The single key under which the reachability flag is stored in mauiUpMap.
     */
    private final String ONE_KEY = "ONE_KEY";

    private long CACHE_MAUI_UP_TIMEOUT = 2000 * 60; // 2 mins - to check again if mali is back alive

    private MapCache<MPEG7Annotation> annotationsMap;
    private MapCache<Boolean>                      mauiUpMap;

    private String serverName;
    private String server;
    private Integer port;
    private String key;
    private MPEG7AnnotationFacadeDelegate mpeg7AnnotacionFacade;

    private MaliCommunication(String key) {
        this.key = key;
        this.init();
    }

    private MaliCommunication() {
        this.key = null;
        this.init();
    }

    /**
     * Creates both caches. Their names embed the key, so a default instance shows [null]. The
     * reachability cache holds one entry and expires after CACHE_MAUI_UP_TIMEOUT.
     */
    void init() {
        annotationsMap = new MapCache<MPEG7Annotation>(
                "MaliCommunication/annotations [" + this.key + "]",
                Configuration.NUM_ASSETS,
                Configuration.CACHE_TIME_ASSETMANAGER,
                Configuration.CACHE_TYPE_ASSETMANAGER);

        mauiUpMap = new MapCache<Boolean>(
                "MaliCommunication/mauiUpMap [" + this.key + "]",
                1,
                CACHE_MAUI_UP_TIMEOUT,
                Configuration.CACHE_TYPE_ASSETMANAGER);
    }

    void configure(
            MaliCommunicationConfigurationTO maliCommunicationConfigurationTO,
            String serverName) {
        // serverName must be a key of the configured server map; otherwise the lookup yields null
        // and the getId call below throws NullPointerException.
        MaliServerConfigurationTO maliServerConfigurationTO =
                maliCommunicationConfigurationTO.
                        getMaliServerConfigurationTOs().get(serverName);

        this.serverName = maliServerConfigurationTO.getId();
        this.server = maliServerConfigurationTO.getServer();
        this.port   = maliServerConfigurationTO.getPort();

        // Dropping the delegate forces the next getMPEG7AnnotacionFacade call to build one for the
        // new server and port, and refresh then clears results cached under the previous settings.
        this.mpeg7AnnotacionFacade = null;
        this.refresh();
    }


    /**
     * Builds the delegate lazily and reuses it until configure resets it. A null or empty server
     * selects the dummy delegate, so lookups end as not found and searches return nothing; a null
     * port is passed as 0.
     */
    private MPEG7AnnotationFacadeDelegate getMPEG7AnnotacionFacade() {
        if (mpeg7AnnotacionFacade == null) {
            if (!StringUtils.emptyOrNull(server)) {
                int intPort = 0;
                if (port != null) {
                    intPort = port.intValue();
                }

                mpeg7AnnotacionFacade = MPEG7AnnotationFacadeDelegateFactory.getDelegate(
                        new MPEG7AnnotationFacadeState(this.server, intPort)
                );
            } else {
                 this.mpeg7AnnotacionFacade = new DummyMPEG7AnnotationFacadeDelegate();
            }
        }

        return this.mpeg7AnnotacionFacade;
    }

    static synchronized MaliCommunication getInstance(
            String serverName,
            String key) {
        
        // A null key falls back to the default instance for this server, so in that case both
        // getInstance methods return the same object.
        if (key == null) {
            return getInstance(serverName);
        }
        
        Map<String, MaliCommunication > maliComms = instancesMaps.get(serverName);
        if (maliComms == null) {
            maliComms = new Hashtable<String, MaliCommunication >();
            instancesMaps.put(serverName, maliComms);
        }
        
        // The same key under two server names gives two separate instances, since each server has
        // its own map.
        MaliCommunication newInstance = maliComms.get(key);
        if (newInstance == null) {
            newInstance = new MaliCommunication(key);
            
            maliComms.put(key, newInstance);
        }
        
        return newInstance;
    }

    static synchronized MaliCommunication getInstance(String serverName) {
        if (defaultInstances.get(serverName) == null) {
            defaultInstances.put(serverName, new MaliCommunication());
        }

        return defaultInstances.get(serverName);
    }

    String getServerName() {
        return serverName;
    }

    String getServer() {
        return server;
    }

    Integer getPort() {
        return port;
    }

    /**
     * The asset id doubles as the cache key. A null result or null data ends as
     * InstanceNotFoundException; FindAnnotationsByAssetIdAction.doExecute wraps a not-found answer
     * as null data.
     */
    MPEG7Annotation findAnnotationsByAssetId(String assetId)
            throws InstanceNotFoundException {

        String key = assetId;

        FindAnnotationsByAssetIdAction action =
                new FindAnnotationsByAssetIdAction(
                        this,
                        this.annotationsMap,
                        key,
                        getMPEG7AnnotacionFacade(),
                        assetId);
        DummyTimestampTO<MPEG7Annotation> dummyTimestampTO = action.execute();
        if (dummyTimestampTO != null && dummyTimestampTO.getData() != null) {
            return dummyTimestampTO.getData();
        }

        throw new InstanceNotFoundException(assetId, MPEG7Annotation.class.getName());
    }

    Collection<MAUIAsset> findMAUIAssets(String keywords) {

        MPEG7AnnotationFacadeDelegate mpeg7AnnotationFacade =
                getMPEG7AnnotacionFacade();

        try {
            return mpeg7AnnotationFacade.findMAUIAssets(keywords);
        } catch(InternalErrorException e) {
            // on failure, report no assets
        }

        return new ArrayList<MAUIAsset>();
    }

    /**
     * Treats the server as up whenever the flag is missing, expired or null, and returns false
     * only while a stored false has not expired. For example, after setMauiUp(false) this returns
     * false until the entry ages past CACHE_MAUI_UP_TIMEOUT, and then true again.
     */
    public boolean isMauiUp() {
        boolean renewData = false;
        DummyTimestampTO<Boolean> dummyTimestampTO = null;

        try {
            dummyTimestampTO = (DummyTimestampTO<Boolean>) mauiUpMap.get(ONE_KEY);
            renewData = false;
        } catch(InstanceNotFoundException infe) {
            renewData = true;
        } catch (ExpiredDataTimestampException edte) {
            dummyTimestampTO = (DummyTimestampTO<Boolean>) edte.getData();
            renewData = true;
        }

        if (renewData) {
            return true;
        } else if (dummyTimestampTO != null && dummyTimestampTO.getData() != null){
            return dummyTimestampTO.getData();
        } else {
            return true;
        }
    }

    public void setMauiUp(boolean mauiUp) {
        // Reduces to mauiUp || isMauiUp(). True is always stored, but false only while the server
        // is currently seen as up, so reporting down again while the flag already says down leaves
        // the stored entry in place.
        if (mauiUp || (isMauiUp() && ! mauiUp)) {
            DummyTimestampTO<Boolean> dummyTimestampTO =
                    new DummyTimestampTO<Boolean>(new Boolean(mauiUp));

            mauiUpMap.put(ONE_KEY, dummyTimestampTO);
        }
    }

    /**
     * Drops cached annotations, and isMauiUp reports true until a new flag is stored.
     */
    void refresh() {
        annotationsMap.clear();
        mauiUpMap.clear();
    }
}
