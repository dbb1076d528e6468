/*
 * Reports whether an asset is indexed by asking the BaliGroupCommunication instance for key. No
 * exception is declared, and the boolean from mediaIndexed is returned directly.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

public class IsIndexedAction {

    private String key;

    private String assetId;

    public IsIndexedAction(String key, String assetId) {
        this.key = key;
        this.assetId = assetId;
    }

    public IsIndexedAction(String assetId) {
        this.key = null;
        this.assetId = assetId;
    }

    public boolean execute() {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        return baliCommunication.mediaIndexed(assetId);
    }
}
