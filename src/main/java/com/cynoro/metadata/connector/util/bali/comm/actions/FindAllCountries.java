/*
 * Collects the distinct countries of origin named across all assets from AssetFacade.findAssets.
 * Each asset's value is split on commas and each part is trimmed.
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
import java.util.Map;
import java.util.StringTokenizer;

public class FindAllCountries extends CacheAction<Collection<String>>{

	private AssetFacade assetFacade;

	public FindAllCountries(BaliCommunication baliCommunication, MapCache<Collection<String>> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
	}

	@Override
	public DummyTimestampTO<Collection<String>> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Collection<String>> countriesTimestampTO = null;

			Map<String,String> countriesMap=new HashMap<String,String>();;
			Collection<Asset> assetTOs = assetFacade.findAssets();
			for(Asset asset:assetTOs){
				// Assets with no country of origin add nothing. A value made only of commas also
				// adds nothing, since StringTokenizer returns no empty tokens.
				if(asset.getTitleAsset().getCountryOfOrigin()!=null){
					// country of origin is a comma-separated list
					StringTokenizer st = new StringTokenizer(asset.getTitleAsset().getCountryOfOrigin(),",");
					while(st.hasMoreTokens()){
						// "Spain, France" gives Spain and France, but "Spain, ,France" also adds a
						// blank entry, because the middle token " " trims to the empty string.
						String country = st.nextToken().trim();
						countriesMap.put(country,country);
					}
				}
			}
			// Duplicates collapse through the map keys, and the values view has no defined order.
			countriesTimestampTO = new DummyTimestampTO<Collection<String>>(countriesMap.values());
			return countriesTimestampTO;
		}catch(ServerException se){
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * A new empty list on each call, never a shared one.
	 */
	@Override
	public Collection<String> getDefaultValue() {
		return new ArrayList<String>();
	}
}
