/*
 * Stores data source names: one default name in a static field and the keyed names in a
 * synchronized map.
 */
package com.cynoro.metadata.connector.util.configuration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants
 */
public final class Constants {

	private static String dataSourceName = "";
	private static Map<String, String> dataSourceNames = Collections.synchronizedMap(new HashMap<String, String>());
	
	
	public static final String getDataSourceName(String key) {
		if(key==null){
			return dataSourceName;
		}else{
			return dataSourceNames.get(key);
		}
	}
	
	public static final String getDataSourceName() {
		return dataSourceName;
	}
	
	/**
	 * A null key sets the default field and also stores the name under the null key in the map,
	 * which the getters never read; an unknown key makes getDataSourceName(key) return null.
	 */
	public static final void setDataSourceName(String key, String dataSourceName) {
		if (key ==null){
			setDataSourceName(dataSourceName);
		}
		dataSourceNames.put(key,dataSourceName);
	}
	
	public static final void setDataSourceName(String dataSourceName) {
		Constants.dataSourceName = dataSourceName;
	}
	

}
