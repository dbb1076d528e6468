/*
 * Refreshes the key's BaliGroupCommunication instance and then the Transforms cache, in that
 * order.
 */
package com.cynoro.metadata.connector.genericfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InternalErrorException;

public class RefreshAction {

    private String key;

    public RefreshAction(String key) {
        this.key = key;
    }

    public RefreshAction() {
        this.key = null;
    }

    public void execute() throws InternalErrorException {

        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(this.key);

        // An exception here propagates and skips the Transforms.refreshCache call below.
        baliCommunication.refresh();
        Transforms.refreshCache();

    }
}
