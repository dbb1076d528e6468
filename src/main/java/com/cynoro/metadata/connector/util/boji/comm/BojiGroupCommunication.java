/*
 * Sends configuration and queries to one BojiCommunication per server, all sharing this object's
 * key, so separately keyed groups get their own per-server instances. configure creates and
 * configures an instance for each server in the given configuration. isConfigured and isReceiving
 * pick the server's instance by name and delegate to it. refresh clears the cached up flag of each
 * server named in the last configure.
 */
package com.cynoro.metadata.connector.util.boji.comm;

import com.cynoro.metadata.connector.util.boji.configuration.BojiCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.boji.configuration.BojiServerConfigurationTO;

import java.util.Hashtable;
import java.util.Map;

/**
* BojiGroupCommunication
*
* Métodos:
*   getInstance()
*   configure()
*   isReceiving
*/
public class BojiGroupCommunication {

    /**
     * Holds instances by key, plus a lazily created unkeyed instance, both made in the
     * synchronized getInstance methods.
     */
    private static BojiGroupCommunication instance = null;
    private static Map<String,BojiGroupCommunication> instancesMap = new Hashtable<String,BojiGroupCommunication>();
    /**
     * The server list of this group's most recent configure call, used by refresh.
     */
    private String[] SERVER_NAMES = new String[0];

    private String key;

    public BojiGroupCommunication() {
        this.key = null;

        init();
    }

    public BojiGroupCommunication(String key) {
        this.key = key;

        init();
    }

    private void init() {
        // Nothing to do... for the moment
    }

    public static synchronized BojiGroupCommunication getInstance(String key) {
        if (key == null) {
            return getInstance();
        }

        BojiGroupCommunication newInstance = instancesMap.get(key);
        if (newInstance == null) {
            newInstance = new BojiGroupCommunication(key);
            instancesMap.put(key, newInstance);
        }
        return newInstance;
    }

    public static synchronized BojiGroupCommunication getInstance() {
        if (instance == null) {
            instance = new BojiGroupCommunication();
        }
        return instance;
    }

    public void configure(BojiCommunicationConfigurationTO config) {
        Map<String, BojiServerConfigurationTO> serverConfigs = config.getBojiServerConfigurationTOs();
        // Snapshot of the configured names for refresh. A later configure replaces it, so servers
        // dropped from the configuration are no longer refreshed.
        SERVER_NAMES = serverConfigs.keySet().toArray(new String[0]);

        for (String serverName : serverConfigs.keySet()) {
            // A null key resolves to the per-server default instance, so the unkeyed group drives
            // the same instances as any other caller that uses no key.
            BojiCommunication bojiComm = BojiCommunication.getInstance(serverName, key);
            bojiComm.configure(config, serverName);
        }
    }

    /**
    * isConfigured
    */
    public boolean isConfigured(String serverName) {
        BojiCommunication bojiComm = BojiCommunication.getInstance(serverName, key);
        return bojiComm.isConfigured();
    }

    /**
    * IsReceiving
    */
    public boolean isReceiving (String serverName, String ip, int port) {
        // Any server name is accepted, even one never configured; getInstance then creates an
        // unconfigured instance, which answers true.
        BojiCommunication bojiComm = BojiCommunication.getInstance(serverName, key);
        return bojiComm.isReceiving(ip, port);
    }

    public void refresh() {
        for (String serverName : SERVER_NAMES) {
            BojiCommunication.getInstance(serverName, key).refresh();
        }
        init();
    }

}
