/*
 * Lists every target audience from the group communication selected by key as id/value transfer
 * objects, in the collection's iteration order and without sorting.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.metadata.connector.assetsfacade.to.TargetAudienceTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllTargetAudiencesAction {
	
	private String key;
	
	public FindAllTargetAudiencesAction(String key) {
		this.key = key;
	}
	
	/**
	 * The null key is handed unchanged to getInstance in execute.
	 */
	public FindAllTargetAudiencesAction() {
		this.key = null;
	}
	
	public Collection<TargetAudienceTO> execute() {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		Collection<TargetAudience> targetAudienceTOs = baliCommunication.findAllTargetAudiences();
		
		Collection<TargetAudienceTO> result = new ArrayList<TargetAudienceTO>();
		for(TargetAudience targetAudienceTO : targetAudienceTOs) {
			// The id comes from getTargetaudienceID and the value from getTargetAudienceValue, one
			// transfer object per server entry.
			result.add(new TargetAudienceTO(targetAudienceTO.getTargetaudienceID(), targetAudienceTO.getTargetAudienceValue()));
		}
		
		return result;
	}

}
