/*
 * Retrieves transcoding profiles via AssetFacade.findTranscodingProfiles and returns them wrapped
 * in a DummyTimestampTO as the result of this CacheAction.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllProfilesAction extends CacheAction<Collection<Profile>>{

	private AssetFacade assetFacade;

	public FindAllProfilesAction(BaliCommunication baliCommunication, MapCache<Collection<Profile>> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
	}

	/**
	 * Makes one facade call per execution. The returned collection is wrapped without copying, so
	 * whatever the facade returns, null included, becomes the wrapped value.
	 */
	@Override
	public DummyTimestampTO<Collection<Profile>> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Collection<Profile>> profilesTimestampTO = null;
			Collection<Profile> profileTOs = assetFacade.findTranscodingProfiles();
			profilesTimestampTO = new DummyTimestampTO<Collection<Profile>>(profileTOs);
			return profilesTimestampTO;
		}catch(ServerException se){
			// Only ServerException is translated, into MetadataConnectionErrorException; runtime
			// exceptions pass through.
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * A new empty ArrayList per call.
	 */
	@Override
	public Collection<Profile> getDefaultValue() {
		return new ArrayList<Profile>();
	}
}
