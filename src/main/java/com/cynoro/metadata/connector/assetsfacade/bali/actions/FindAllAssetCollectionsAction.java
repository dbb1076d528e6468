/*
 * Lists every asset collection from the group communication selected by key as id/value transfer
 * objects sorted by value.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.metadata.connector.assetsfacade.to.AssetCollectionTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FindAllAssetCollectionsAction {
	
	private String key;
	
	public FindAllAssetCollectionsAction(String key) {
		this.key = key;
	}
	
	/**
	 * The null key is handed unchanged to getInstance in execute.
	 */
	public FindAllAssetCollectionsAction() {
		this.key = null;
	}
	
	public Collection<AssetCollectionTO> execute() {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		Collection<AssetCollection> assetCollectionTOs = baliCommunication.findAssetCollections();
		
		List<AssetCollectionTO> result = new ArrayList<AssetCollectionTO>();
		for(AssetCollection assetCollection : assetCollectionTOs) {
			result.add(new AssetCollectionTO(assetCollection.getCollectionID(), assetCollection.getCollectionValue()));
		}
		
		// Values are compared with String.compareTo, so ordering is case-sensitive, with uppercase
		// letters before lowercase, and a null value in a compared entry raises a
		// NullPointerException during the sort.
		Collections.sort(result, new Comparator<AssetCollectionTO>() {
	        @Override
	        public int compare(AssetCollectionTO c1, AssetCollectionTO c2) {
	            return (c1.getValue().compareTo(c2.getValue()));
	        }
	    });
		
		return result;
	}

}
