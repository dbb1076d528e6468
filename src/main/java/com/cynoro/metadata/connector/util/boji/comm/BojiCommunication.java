/*
 * Reports whether a stream at an ip:port is being received by one Boji server, answering true
 * whenever it cannot tell. Instances are pooled per server name and optional key by the
 * synchronized getInstance methods. configure must run first to copy the server settings and open
 * a BoxcoderSession. isReceiving checks a cached up flag, then maps ip:port to a source id from
 * the server's sources and UDP outputs, and finally asks whether that source is running and
 * receiving. An invalid_session error triggers a new login and a retry.
 */
package com.cynoro.metadata.connector.util.boji.comm;

import com.cynoro.boji.BoxcoderErrorException;
import com.cynoro.boji.BoxcoderSession;
import com.cynoro.boji.MulticastSourceConfiguration;
import com.cynoro.boji.Output;
import com.cynoro.boji.OutputConfiguration;
import com.cynoro.boji.SourceConfiguration;
import com.cynoro.boji.UdpOutputConfiguration;
import com.cynoro.metadata.connector.util.boji.configuration.BojiCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.boji.configuration.BojiServerConfigurationTO;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
* BojiCommunication
*
* Métodos:
*   getInstance()
*   configure()
*   isConfigured()
*   isReceiving, getSourceId....
*
*   Fails Safety
* Despues de que caduque la cache vuelve a intentarlo y devuelve el resultado.
* Si da error devuelve un valor 'true'.
*/
public class BojiCommunication {

    /**
     * One shared instance per server name when no key is given. This map is a plain HashMap,
     * used only inside the synchronized getInstance methods.
     */
    private static Map<String,BojiCommunication> defaultInstances = new HashMap<String,BojiCommunication>();

    /**
     * Keyed instances, as server name to a key-to-instance map. Inner maps are created on demand
     * in getInstance(serverName, key).
     */
    private static Map<String,Map<String,BojiCommunication>> instancesMaps = new HashMap<String,Map<String,BojiCommunication>>();
    private final String ONE_KEY = "ONE_KEY";

    /**
     * Cached up/down flag for this server. Once the entry expires, isBoxcoderUp reports up again
     * until a new value is stored.
     */
    private MapCache<Boolean> boxcoderUpMap;
    private String serverName;

    private String key;

    private String server;
    private int port;
    private String login;
    private String password;
    /**
     * Stays null until configure runs, and becomes null again when a login fails. Every query
     * method checks for null and then answers with an empty list or true instead of calling the
     * server.
     */
    private BoxcoderSession boxcoderSession = null;

    private BojiCommunication(String key) {
        this.key = key;
        init();
    }

    private BojiCommunication() {
        this.key = null;
        init();
    }

    /**
     * Each instance gets its own cache, named with its key; for unkeyed instances the
     * concatenation writes "null" into the name.
     */
    void init() {
        long miliSeconds = 5000L;
        boxcoderUpMap = new MapCache("BojiCommunication/boxcoderUpMap ["+key+"]", 1, miliSeconds, Configuration.CACHE_TYPE_EPG);
    }

    /**
     * Logs in with the stored server, port, login and password. Any Exception or Error leaves the
     * session null instead of propagating, so callers fall back to their no-session answers.
     * configure calls this, and so do the retry paths after an invalid_session error.
     */
    private void initBoxcoderSession() {
        try {
            // Login Boji server
            boxcoderSession = new BoxcoderSession(server, port, login, password);
        } catch (IOException ioe) {
            boxcoderSession = null;
        } catch (BoxcoderErrorException bee) {
            boxcoderSession = null;
        } catch (Exception ex) {
            boxcoderSession = null;
        } catch (Error e) {
            boxcoderSession = null;
        }
    }

    /**
    * Configure Boji communication
    */
    void configure(BojiCommunicationConfigurationTO bojiCommunicationConfigurationTO, String serverName) {
        // serverName must be a key of the configuration map. The stored serverName comes from the
        // settings' id, not from the lookup name, and a null port becomes 0. The method ends by
        // logging in, which replaces any earlier session.
        BojiServerConfigurationTO bojiServerConfigurationTO = bojiCommunicationConfigurationTO.getBojiServerConfigurationTOs().get(serverName);
        this.serverName = bojiServerConfigurationTO.getId();

        this.server = bojiServerConfigurationTO.getServer();
        this.port = bojiServerConfigurationTO.getPort() != null ? bojiServerConfigurationTO.getPort().intValue() : 0;
        this.login = bojiServerConfigurationTO.getLogin();
        this.password = bojiServerConfigurationTO.getPassword();

        initBoxcoderSession();
    }

    /**
    * Get BojiCommunication instance
    */
    static synchronized BojiCommunication getInstance(String serverName, String key) {
        // A null key falls back to the per-server default instance. Otherwise one instance is
        // created per (serverName, key) pair and then reused; it stays unconfigured until
        // configure is called on it.
        if (key == null) {
            return BojiCommunication.getInstance(serverName);
        }

        Map<String,BojiCommunication> bojiComms = instancesMaps.get(serverName);
        if (bojiComms == null) {
            bojiComms = new Hashtable<String,BojiCommunication>();
            instancesMaps.put(serverName, bojiComms);
        }

        BojiCommunication newInstance = bojiComms.get(key);
        if (newInstance == null) {
            newInstance = new BojiCommunication(key);
            bojiComms.put(key, newInstance);
        }

        return newInstance;
    }

    static synchronized BojiCommunication getInstance(String serverName) {
        if (defaultInstances.get(serverName) == null) {
            defaultInstances.put(serverName, new BojiCommunication());
        }
        return defaultInstances.get(serverName);
    }

    String getServerName() {
        return this.serverName;
    }

    /**
     * True once configure has copied a non-empty server address; it says nothing about whether the
     * login succeeded.
     */
    boolean isConfigured() {
        return (server != null) && (!"".equals(server));
    }

    /**
    * IsReceiving
    */
    boolean isReceiving (String ip, int port) {
        // Possible outcomes: if the cached flag is down, the answer is true. If ip:port matches
        // only a stopped UDP output, the answer is false. If the source status is not 0, the
        // answer is false. Otherwise the answer is the session's sourceReceiving result. Any
        // exception, including no match for ip:port, gives true.
        if (isBoxcoderUp()) {
            try {
                String sourceId = getSourceId (ip, port);
                if (sourceId == null) {
                    return false;
                }
                try {
                    if (!isRunning(sourceId)) {
                        return false;
                    } else {
                        if (boxcoderSession == null) {
                            return true;
                        } else {
                            return boxcoderSession.sourceReceiving(sourceId);
                        }
                    }
                } catch (BoxcoderErrorException bee) {
                    // Intentar de nuevo la conexion
                    this.initBoxcoderSession();
                    // A server error here triggers a fresh login for later calls, but this call
                    // still answers true.
                    return true;
                } catch (IOException ioe) {
                    // An I/O failure stores a down flag, so later calls skip the server and answer
                    // true until that cached entry expires or refresh clears it.
                    setBoxcoderUp(false);
                    return true;
                }

            } catch (InstanceNotFoundException infe) {
                // No hay informacion de esa ip:port !!
                return true;
            } catch (Exception ex) {
                // No pasa nada...
                return true;
            } catch (Error e) {
                // No pasa nada...
                return true;
            }
        } else {
            // Si Boxcoder no responde o no se conecta, si no hay datos en cache suponemos que funciona bien
            return true;
        }
    }

    /**
    * getSourceId
    */
    private String getSourceId (String ip, int port) throws InstanceNotFoundException {
        // Map< "ip:port", "sourceId" >
        Map<String,String> sourceIdsByMulticastGroups = new HashMap<String,String>();
        Map<String,String> notRunningSourceIdsByMulticastGroups = new HashMap<String,String>();

        // Buscar canal
        Collection<SourceConfiguration> sources = findAllSources();

        for (SourceConfiguration sourceConfiguration : sources) {
            if (sourceConfiguration instanceof MulticastSourceConfiguration) {
                MulticastSourceConfiguration multicastSourceConfiguration = (MulticastSourceConfiguration)sourceConfiguration;
                sourceIdsByMulticastGroups.put(multicastSourceConfiguration.getAddress()+":"+multicastSourceConfiguration.getPort(), multicastSourceConfiguration.getId());
            }

            Collection<Output> outputs = findOutputs(sourceConfiguration.getId());
            for (Output output : outputs) {

                OutputConfiguration outputConfiguration = output.getConfiguration();
                if (outputConfiguration instanceof UdpOutputConfiguration) {
                    UdpOutputConfiguration udpOutputConfiguration = (UdpOutputConfiguration)outputConfiguration;

                    if (isRunning(sourceConfiguration.getId(), output.getId())) {
                        sourceIdsByMulticastGroups.put(udpOutputConfiguration.getAddress()+":"+udpOutputConfiguration.getPort(), sourceConfiguration.getId());
                    } else {
                        notRunningSourceIdsByMulticastGroups.put(udpOutputConfiguration.getAddress()+":"+udpOutputConfiguration.getPort(), sourceConfiguration.getId());
                    }
                }
            }
        }

        String sourceId = null;

        // Buscar el sourceId que está a 'running'
        if ((sourceId = sourceIdsByMulticastGroups.get(ip+":"+port)) != null) {
            return sourceId;
        } // Si no están a 'running', es que el source no está funcionando y puede ser OK
        else if ((sourceId = notRunningSourceIdsByMulticastGroups.get(ip+":"+port)) != null) {
            return null;
        } else {
            // Si no esta en ninguno de los dos mapas, no hay informacion de esa ip:port !!
            throw new InstanceNotFoundException(ip+":"+port, null);
        }
    }

    /**
    * findAllSources
    */
    private Collection<SourceConfiguration> findAllSources() {
        // Returns the server's sources, or an empty list when there is no session or any error
        // occurs. On invalid_session it logs in again and retries by recursion; if that login
        // fails, the session is null and the retry returns an empty list.
        try {
            if (boxcoderSession != null) {
                return boxcoderSession.getSources();
            } else {
                return new ArrayList<SourceConfiguration>();
            }
        } catch (BoxcoderErrorException bee) {
            if (isInvalidSession(bee)) {
                // Recargar la sesión y volver a pedir los datos
                this.initBoxcoderSession();
                return findAllSources();
            } else {
                return new ArrayList<SourceConfiguration>();
            }
        } catch (IOException ioe) {
            return new ArrayList<SourceConfiguration>();
        } catch (Exception ex) {
            return new ArrayList<SourceConfiguration>();
        } catch (Error e) {
            return new ArrayList<SourceConfiguration>();
        }
    }

    /**
    * findOutputs
    */
    private Collection<Output> findOutputs(String sourceId) {
        // Same session handling and fallbacks as findAllSources, applied to the outputs of one
        // source.
        try {
            if (boxcoderSession != null) {
                return boxcoderSession.getOutputs(sourceId);
            } else {
                return new ArrayList<Output>();
            }
        } catch (BoxcoderErrorException bee) {
            if (isInvalidSession(bee)) {
                this.initBoxcoderSession();
                return findOutputs(sourceId);
            } else {
                return new ArrayList<Output>();
            }
        } catch (IOException ioe) {
            return new ArrayList<Output>();
        } catch (Exception ex) {
            return new ArrayList<Output>();
        } catch (Error e) {
            return new ArrayList<Output>();
        }
    }

    /**
    * IsRunning (sourceId)
    */
    private boolean isRunning(String sourceId) {
        // Status 0 counts as running. No session, or any error other than invalid_session, also
        // counts as running, so in those cases the answer is true.
        try {
            if (boxcoderSession == null) {
                return true;
            } else {
                return 0 == boxcoderSession.status(sourceId);
            }
        } catch (BoxcoderErrorException bee) {
            if (isInvalidSession(bee)) {
                this.initBoxcoderSession();
                return isRunning(sourceId);
            } else {
                return true;
            }
        } catch (IOException ioe) {
            return true;
        } catch (Exception ex) {
            return true;
        } catch (Error e) {
            return true;
        }
    }

    /**
    * IsRunning (sourceId, outputId)
    */
    private boolean isRunning(String sourceId, String outputId) {
        // Per-output variant with the same rules; getSourceId uses it to sort outputs into its two
        // maps.
        try {
            if (boxcoderSession == null) {
                return true;
            } else {
                return 0 == boxcoderSession.status(sourceId, outputId);
            }
        } catch (BoxcoderErrorException bee) {
            if (isInvalidSession(bee)) {
                this.initBoxcoderSession();
                return isRunning(sourceId, outputId);
            } else {
                return true;
            }
        } catch (IOException ioe) {
            return true;
        } catch (Exception ex) {
            return true;
        } catch (Error e) {
            return true;
        }
    }

    /**
    * IsInvalidSession
    */
    private boolean isInvalidSession(BoxcoderErrorException bee) {
        // Only this exact error code leads callers to log in again; every other code is handled as
        // a plain failure.
        if ("invalid_session".equals(bee.getErrorCode())) {
            return true;
        }
        return false;
    }

    /**
    * IsBoxcoderUp
    */
    private boolean isBoxcoderUp() {
        // A missing entry, an expired entry or a null value all give true, and only a stored false
        // that has not expired gives false. Expired data is read from the exception, but it is
        // never returned, because the renewData check returns true first.
        boolean renewData = false;
        DummyTimestampTO<Boolean> dummyTimestampTO = null;

        try {
            dummyTimestampTO = (DummyTimestampTO<Boolean>) boxcoderUpMap.get(ONE_KEY);
        } catch (InstanceNotFoundException infe) {
            renewData = true;
        } catch (ExpiredDataTimestampException edte) {
            dummyTimestampTO = (DummyTimestampTO<Boolean>) edte.getData();
            renewData = true;
        }

        // Si hay que renovar datos, retornar TRUE
        if (renewData) {
            return true;
        }

        if ( (dummyTimestampTO != null) && (dummyTimestampTO.getData() != null) ) {
            return dummyTimestampTO.getData();
        } else {
            return true;
        }
    }

    /**
    * setBoxcoderUp (boolean)
    */
    private void setBoxcoderUp(boolean boxcoderUp) {
        DummyTimestampTO<Boolean> dummyTimestampTO = new DummyTimestampTO<Boolean>(new Boolean(boxcoderUp));
        boxcoderUpMap.put(ONE_KEY, dummyTimestampTO);
    }

    /**
    * refresh the cache
    */
    void refresh() {
        // Clearing the cache drops any stored down flag, so the next isReceiving call queries the
        // server again.
        boxcoderUpMap.clear();
    }

}
