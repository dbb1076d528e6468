/*
 * Builds the distinct set of audio values across every asset returned by AssetFacade.findAssets,
 * as the result of this CacheAction.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FindAllAudioLanguages extends CacheAction<Collection<String>>{

	private AssetFacade assetFacade;

	public FindAllAudioLanguages(BaliCommunication baliCommunication, MapCache<Collection<String>> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
	}

	/**
	 * Assets with audio [eng, spa] and [eng] yield a collection holding eng and spa once each, and
	 * no assets yield an empty collection. A ServerException from the facade becomes
	 * MetadataConnectionErrorException, and other runtime exceptions pass through.
	 */
	@Override
	public DummyTimestampTO<Collection<String>> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Collection<String>> audioLangsTimestampTO = null;

			// keyed by the language itself so duplicates collapse
			Map<String,String> audioLangsMap=new HashMap<String,String>();;
			Collection<Asset> assetTOs = assetFacade.findAssets();
			for(Asset asset:assetTOs){
				for(Iterator<String> it=asset.getTitleAsset().getAudio().iterator();it.hasNext();){
					String audio=it.next();
					audioLangsMap.put(audio,audio);
				}
			}
			// values() is a view of the local HashMap, so its order is unspecified and it holds no
			// duplicates; the map is not referenced anywhere else.
			audioLangsTimestampTO = new DummyTimestampTO<Collection<String>>(audioLangsMap.values());
			return audioLangsTimestampTO;
		}catch(ServerException se){
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * Returns a new empty list on each call, so no caller receives a shared instance.
	 */
	@Override
	public Collection<String> getDefaultValue() {
		return new ArrayList<String>();
	}
}
