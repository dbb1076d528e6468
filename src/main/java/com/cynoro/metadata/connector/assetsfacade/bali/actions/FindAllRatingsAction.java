/*
 * Lists every rating from the group communication selected by key as id/value transfer objects, in
 * the collection's iteration order and without sorting.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.metadata.connector.assetsfacade.to.RatingTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllRatingsAction {
	
	private String key;
	
	public FindAllRatingsAction(String key) {
		this.key = key;
	}
	
	/**
	 * The null key is handed unchanged to getInstance in execute.
	 */
	public FindAllRatingsAction() {
		this.key = null;
	}
	
	public Collection<RatingTO> execute() {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		Collection<Rating> ratingTOs = baliCommunication.findAllRatings();
		
		Collection<RatingTO> result = new ArrayList<RatingTO>();
		for(Rating ratingTO : ratingTOs) {
			result.add(new RatingTO(ratingTO.getRatingID(), ratingTO.getRatingValue()));
		}
		
		return result;
	}

}
