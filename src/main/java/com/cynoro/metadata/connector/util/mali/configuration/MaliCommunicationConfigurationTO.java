/*
 * Holds a map of named server configurations and passes itself to the group-communication
 * singleton so that a connection can be configured from it. The server-and-port constructor wraps
 * one server in a single-entry map under the "[default]" key, while the map constructor keeps
 * whatever map it is given. init() configures the default singleton instance, and init(key)
 * configures the instance for that key. Callers must build or set the map before calling init,
 * because configure receives this object as it is at that moment.
 */
package com.cynoro.metadata.connector.util.mali.configuration;

import com.cynoro.metadata.connector.util.mali.comm.MaliGroupCommunication;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class MaliCommunicationConfigurationTO implements Serializable {		

	private static final long serialVersionUID = 1L;
	private Map<String, MaliServerConfigurationTO> maliServerConfigurationTOs;
	   
	    /**
	     * Must be static because it runs before this() delegation, when no instance exists yet;
	     * "[default]" is used both as the map key and as the entry's first constructor argument.
	     */
	    private static Map<String, MaliServerConfigurationTO> getDefaultMaliCommunicationConfigurationTO(String server, Integer port){
	    	Map<String, MaliServerConfigurationTO> c =new Hashtable<String, MaliServerConfigurationTO>();
	    	MaliServerConfigurationTO config= new MaliServerConfigurationTO("[default]", server, port);
	    	c.put("[default]", config);
	    	return c;
	    }
	    
	    public MaliCommunicationConfigurationTO(String server, Integer port){
	    	this(getDefaultMaliCommunicationConfigurationTO(server, port));
	    }
	   
	    public MaliCommunicationConfigurationTO(Map<String, MaliServerConfigurationTO> maliServerConfigurationTOs) {
	        super();
	        // Stores the caller's map reference directly, so later changes the caller makes to
	        // that map are visible here.
	        this.maliServerConfigurationTOs = maliServerConfigurationTOs;
	    }
	   
	    public Map<String, MaliServerConfigurationTO> getMaliServerConfigurationTOs() {
	        return maliServerConfigurationTOs;
	    }
	   
	    public void setMaliServerConfigurationTOs(Map<String, MaliServerConfigurationTO> maliServerConfigurationTOs) {
	        this.maliServerConfigurationTOs = maliServerConfigurationTOs;
	    }
	   
	    /**
	     * Method will configure default connection
	     */
	    public void init(){
	    	MaliGroupCommunication.getInstance().configure(this);
	    }
	    
	    /**
	     * Method will configure specific connection by key
	     * @param key connection key, or null for the default connection
	     */
	    public void init(String key){
	    	// A null key routes to the no-argument init, so null and the default connection mean
	    	// the same thing.
	    	if (key == null){
	    		init();
	    	} else {
	    		MaliGroupCommunication.getInstance(key).configure(this);
	    	}
	    }

}
