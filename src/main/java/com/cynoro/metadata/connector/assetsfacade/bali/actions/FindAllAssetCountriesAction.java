/*
 * Fetches every country code known to the group communication and returns code/label pairs sorted
 * by label. Each label is the country's display name in the first requested locale, or the raw
 * code when no locale is given.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.AssetCountryTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FindAllAssetCountriesAction {
	
	private String key;
	private List<Locale> locales;
	
	public FindAllAssetCountriesAction(String key, List<Locale> locales) {
		this.key = key;
		this.locales = locales;
	}
	
	public FindAllAssetCountriesAction(List<Locale> locales) {
		this.key = null;
		this.locales = locales;
	}
	
	public Collection<AssetCountryTO> execute() throws InstanceNotFoundException, InternalErrorException {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		
		Collection<String> countries = baliCommunication.findAllCountries();
		
		Collection<AssetCountryTO> assetCountryTOs = new ArrayList<AssetCountryTO>();
		// A null country collection from the server yields an empty list instead of an exception.
		if (countries != null) {
			for(String country : countries) {
				// The code is used as the country part of a Locale with an empty language, so only
				// the region lookup applies.
				Locale l = new Locale("", country);
				String value = country;
				// Only the first locale is used. For example, "DE" with an English first locale
				// gets the label Germany; with no locales the label stays "DE".
				if (locales != null && locales.size() > 0) {
					value = l.getDisplayCountry(locales.get(0));
				}
				assetCountryTOs.add(new AssetCountryTO(country, value));
			}
		}
		
		List<AssetCountryTO> result = new ArrayList<AssetCountryTO>();
		result.addAll(assetCountryTOs); 
		
		// Sorted by label with String.compareTo, which is case-sensitive and ignores the codes.
		Collections.sort(result, new Comparator<AssetCountryTO>() {
	        @Override
	        public int compare(AssetCountryTO c1, AssetCountryTO c2) {
	            return (c1.getValue().compareTo(c2.getValue()));
	        }
	    });
		
		return result;
	}

}
