/*
 * Lists every profile from the group communication selected by key as id/value transfer objects,
 * in the collection's iteration order and without sorting. There is only the keyed constructor, so
 * callers always pass a key, which may still be null.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.metadata.connector.assetsfacade.to.ProfileTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllProfilesAction {
	
	private String key;
	
	public FindAllProfilesAction(String key) {
		this.key = key;
	}
	
	public Collection<ProfileTO> execute() throws InternalErrorException {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		Collection<Profile> profileTOs = baliCommunication.findAllProfiles();
		
		Collection<ProfileTO> result = new ArrayList<ProfileTO>();
		// Each Profile maps one-to-one to a ProfileTO, so the result has exactly as many entries
		// as the server returned.
		for(Profile profileTO : profileTOs) {
			result.add(new ProfileTO(profileTO.getProfileID(), profileTO.getProfileValue()));
		}
		
		return result;
	}

}
