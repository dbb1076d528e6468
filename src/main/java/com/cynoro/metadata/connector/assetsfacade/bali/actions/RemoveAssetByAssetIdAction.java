/*
 * Removes an asset by asset id through the BaliGroupCommunication instance for key. Nothing is
 * returned, and a failure surfaces only as one of the two exceptions execute declares.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class RemoveAssetByAssetIdAction {

    private String key;

    private String assetId;

    public RemoveAssetByAssetIdAction(String key, String assetId) {
        this.key = key;
        this.assetId = assetId;
    }

    public RemoveAssetByAssetIdAction(String assetId) {
        this.key = null;
        this.assetId = assetId;
    }

    /**
     * Each call repeats the removal request; nothing here tracks whether it already ran.
     */
    public void execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        baliCommunication.removeAssetByAssetId(assetId);
    }
}
