/*
 * Assigns an asset to collections by passing its id and the given collection ids to setCollections
 * on the BaliGroupCommunication instance for key.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

public class SetAssetCollectionsAction {

    private String key;

    private String assetId;

    /**
     * The caller's reference is stored and forwarded without a null or empty check. Any changes
     * the caller makes to the collection before execute are what setCollections sees.
     */
    private Collection<String> assetCollectionIds;

    public SetAssetCollectionsAction(String key, String assetId, Collection<String> assetCollectionIds) {
        this.key = key;
        this.assetId = assetId;
        this.assetCollectionIds = assetCollectionIds;
    }

    public SetAssetCollectionsAction(String assetId, Collection<String> assetCollectionIds) {
        this.key = null;
        this.assetId = assetId;
        this.assetCollectionIds = assetCollectionIds;
    }

    public void execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        baliCommunication.setCollections(assetId, assetCollectionIds);
    }
}
