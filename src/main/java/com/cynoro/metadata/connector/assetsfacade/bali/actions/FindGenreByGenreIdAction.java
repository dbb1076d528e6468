/*
 * Looks up a genre by id through the BaliGroupCommunication instance for key and copies its id and
 * value into a GenreTO.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.metadata.connector.assetsfacade.to.GenreTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;

public class FindGenreByGenreIdAction {

    private String key;

    private String genreId;

    public FindGenreByGenreIdAction(String key, String genreId) {
        this.key = key;
        this.genreId = genreId;
    }

    public FindGenreByGenreIdAction(String genreId) {
        this.key = null;
        this.genreId = genreId;
    }

    public GenreTO execute() throws InstanceNotFoundException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        // Despite its name, this variable holds the raw Genre. Only its id and value survive into
        // the returned GenreTO, and any InstanceNotFoundException from the lookup propagates.
        Genre genreTO = baliCommunication.findGenreByGenreId(genreId);

        return new GenreTO(genreTO.getGenreID(), genreTO.getGenreValue());
    }
}
