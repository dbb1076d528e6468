/*
 * Finds one rating by scanning the full rating list from the BaliGroupCommunication instance for
 * key, then copies the match into a RatingTO.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.metadata.connector.assetsfacade.to.RatingTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.util.Collection;

public class FindRatingByRatingIdAction {

    private String key;

    private String ratingId;

    public FindRatingByRatingIdAction(String key, String ratingId) {
        this.key = key;
        this.ratingId = ratingId;
    }

    public FindRatingByRatingIdAction(String ratingId) {
        this.key = null;
        this.ratingId = ratingId;
    }

    public RatingTO execute() throws InstanceNotFoundException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        Collection<Rating> ratingTOs = baliCommunication.findAllRatings();

        // Linear scan over every rating. The first entry whose id equals ratingId wins, so
        // duplicate ids resolve to the earliest in iteration order. ratingId must be non-null
        // because equals is called on it.
        for (Rating ratingTO : ratingTOs) {
            if (ratingId.equals(ratingTO.getRatingID())) {
                return new RatingTO(ratingTO.getRatingID(), ratingTO.getRatingValue());
            }
        }

        // Reached when the list is empty or has no match. The exception carries the requested id
        // and the RatingTO class name.
        throw new InstanceNotFoundException(ratingId, RatingTO.class.getName());
    }
}
