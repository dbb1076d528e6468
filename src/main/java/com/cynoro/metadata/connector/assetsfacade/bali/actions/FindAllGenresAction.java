/*
 * Lists every genre from the group communication selected by key as id/value transfer objects, in
 * the collection's iteration order and without sorting.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.metadata.connector.assetsfacade.to.GenreTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

import java.util.ArrayList;
import java.util.Collection;

public class FindAllGenresAction {
	
	private String key;
	
	public FindAllGenresAction(String key) {
		this.key = key;
	}
	
	/**
	 * The null key is handed unchanged to getInstance in execute.
	 */
	public FindAllGenresAction() {
		this.key = null;
	}
	
	public Collection<GenreTO> execute() {
		
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		Collection<Genre> genreTOs = baliCommunication.findAllGenres();
		
		Collection<GenreTO> result = new ArrayList<GenreTO>();
		for(Genre genreTO : genreTOs) {
			result.add(new GenreTO(genreTO.getGenreID(), genreTO.getGenreValue()));
		}
		
		return result;
	}

}
