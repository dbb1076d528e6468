/*
 * Fetches every audio language code known to the group communication and returns code/label pairs
 * sorted by label. Each label is the language's display name in the first requested locale, or the
 * raw code when no locale is given.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.AssetAudioLanguageTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FindAllAssetAudioLanguagesAction {
	
	private String key;
	private List<Locale> locales;
	
	public FindAllAssetAudioLanguagesAction(String key, List<Locale> locales) {
		this.key = key;
		this.locales = locales;
	}
	
	public FindAllAssetAudioLanguagesAction(List<Locale> locales) {
		this.key = null;
		this.locales = locales;
	}
	
	public Collection<AssetAudioLanguageTO> execute() throws InstanceNotFoundException, InternalErrorException {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		
		Collection<String> languages = baliCommunication.findAllAudioLanguages();
		Collection<AssetAudioLanguageTO> assetLanguagesTOs = new ArrayList<AssetAudioLanguageTO>();
		// A null language collection from the server yields an empty list instead of an exception.
		if (languages != null) {
			for(String language : languages) {
				Locale l = new Locale(language);
				String value = language;
				// Only the first locale is used. For example, code "fr" with an English first
				// locale gets the label French, while a null or empty list keeps "fr" as its
				// label.
				if (locales != null && locales.size() > 0) {
					value = l.getDisplayLanguage(locales.get(0));
				}
				assetLanguagesTOs.add(new AssetAudioLanguageTO(language, value));
			}
		}
		
		List<AssetAudioLanguageTO> result = new ArrayList<AssetAudioLanguageTO>();
		result.addAll(assetLanguagesTOs); 
		
		// Labels are compared with String.compareTo, so the order is case-sensitive and follows
		// the display names rather than the codes.
		Collections.sort(result, new Comparator<AssetAudioLanguageTO>() {
	        @Override
	        public int compare(AssetAudioLanguageTO c1, AssetAudioLanguageTO c2) {
	            return (c1.getValue().compareTo(c2.getValue()));
	        }
	    });
		
		return result;
	}

}
