/*
 * Spreads annotation lookups and keyword searches over every configured server, passing each to
 * the MaliCommunication instance for that server and this object's key. configure must run first:
 * it records the server names and configures each per-server instance. Until then the name list is
 * empty, so searches return nothing and ids without a composite key are not found. Asset ids
 * carrying a composite key go straight to the named server with the local id; other ids are tried
 * on each server in turn.
 */
package com.cynoro.metadata.connector.util.mali.comm;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.metadata.connector.util.mali.configuration.MaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.mali.configuration.MaliServerConfigurationTO;
import com.cynoro.metadata.connector.util.transform.GroupTransforms;
import com.cynoro.metadata.connector.util.transform.InvalidCompositeKeyException;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class MaliGroupCommunication {
    /**
     * Shared instance for a null key; keyed instances live in instancesMap.
     */
    private static MaliGroupCommunication           instance = null;
    private static Map<String, MaliGroupCommunication >  instancesMap = new Hashtable<String, MaliGroupCommunication >();

    /**
     * Server names from the last configure, in the map's key iteration order, which sets the order
     * servers are tried in; each configure replaces the whole array.
     */
    private String[] SERVER_NAMES = new String[] {};

    private String key;

    public MaliGroupCommunication() {
        this.key = null;
        init();
    }

    public MaliGroupCommunication(
            String key) {
        this.key = key;

        init();
    }

    private void init() {
    }

    public static synchronized MaliGroupCommunication getInstance(
            String key) {
        if (key == null) {
            return getInstance();
        }

        MaliGroupCommunication newInstance = instancesMap.get(key);
        if (newInstance == null) {
            newInstance = new MaliGroupCommunication(key);

            instancesMap.put(key, newInstance);
        }
        
        return newInstance;
    }

    public static synchronized MaliGroupCommunication getInstance() {
        if (instance == null) {
            instance = new MaliGroupCommunication();
        }

        return instance;
    }

    public void configure(MaliCommunicationConfigurationTO config) {
        Map<String, MaliServerConfigurationTO> serverConfigs = config.getMaliServerConfigurationTOs();

        SERVER_NAMES = serverConfigs.keySet().toArray(new String[] {});

        for (String serverName : serverConfigs.keySet()) {
            // A null key here yields each server's default MaliCommunication instance.
            MaliCommunication maliComm = MaliCommunication.getInstance(serverName, key);
            maliComm.configure(config, serverName);
        }
    }

    /* interface functions */

    public MPEG7Annotation findAnnotationsByAssetId(String assetId)
        throws InstanceNotFoundException {
        try {
            try {
                GroupTransforms.CompositeKey compositeKey =
                        GroupTransforms.pullCompositeKeyFromAssetId(assetId);

                MaliCommunication maliComm =
                        MaliCommunication.getInstance(compositeKey.getServerName(), this.key);
                
                return maliComm.findAnnotationsByAssetId(compositeKey.getLocalId());
            } catch(InstanceNotFoundException e) {
                // Rethrown with the full asset id rather than the local id. The outer catch
                // handles only InvalidCompositeKeyException, so this escapes to the caller.
                throw new InstanceNotFoundException(assetId, MPEG7Annotation.class.getName());
            }

        } catch(InvalidCompositeKeyException e) {
            for (String serverName : SERVER_NAMES) {
                try {
                    MaliCommunication maliComm =
                            MaliCommunication.getInstance(serverName, this.key);
                    
                    // The first server that finds the full asset id wins; a not-found answer moves
                    // on to the next server.
                    return maliComm.findAnnotationsByAssetId(assetId);
                } catch(InstanceNotFoundException e1) {
                   // continue
                }
            }

            throw new InstanceNotFoundException(assetId, MPEG7Annotation.class.getName());
        }
    }

    public Collection<MAUIAsset> findMAUIAssets(String keywords) {
        Collection<MAUIAsset> result =
                new ArrayList<MAUIAsset>();

        for (String serverName : SERVER_NAMES) {
            MaliCommunication maliCommunication =
                    MaliCommunication.getInstance(serverName, this.key);
            // Results are concatenated without removing duplicates. A failing server adds an empty
            // list, since MaliCommunication.findMAUIAssets swallows InternalErrorException.
            result.addAll(maliCommunication.findMAUIAssets(keywords));
        }

        return result;
    }

    public void refresh() {
        // Clears the annotation and reachability caches of each configured server's instance.
        for (String serverName : SERVER_NAMES) {
            MaliCommunication.getInstance(serverName, this.key).refresh();
        }

        this.init();
    }
}
