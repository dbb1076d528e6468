/*
 * Loads target audiences with AssetFacade.findTargetAudiences and returns them in a
 * DummyTimestampTO as this CacheAction's result. It has the same shape as the genre, profile and
 * rating actions.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllTargetAudiencesAction extends CacheAction<Collection<TargetAudience>>{

	private AssetFacade assetFacade;

	public FindAllTargetAudiencesAction(BaliCommunication baliCommunication, MapCache<Collection<TargetAudience>> cache, String key, AssetFacade assetFacade) {
		super(baliCommunication, cache, key);
		this.assetFacade=assetFacade;
	}

	/**
	 * Calls the facade once per execution and wraps its collection by reference, with no copying
	 * or filtering. A ServerException is rethrown as MetadataConnectionErrorException.
	 */
	@Override
	public DummyTimestampTO<Collection<TargetAudience>> doExecute() throws MetadataConnectionErrorException{

		try{
			DummyTimestampTO<Collection<TargetAudience>> targetAudiencesTimestampTO = null;
			Collection<TargetAudience> targetAudienceTOs = assetFacade.findTargetAudiences();
			targetAudiencesTimestampTO = new DummyTimestampTO<Collection<TargetAudience>>(targetAudienceTOs);
			return targetAudiencesTimestampTO;
		}catch(ServerException se){
			throw new MetadataConnectionErrorException(se);
		}

	}

	/**
	 * Returns a newly built empty list on each call rather than a shared constant.
	 */
	@Override
	public Collection<TargetAudience> getDefaultValue() {
		return new ArrayList<TargetAudience>();
	}
}
