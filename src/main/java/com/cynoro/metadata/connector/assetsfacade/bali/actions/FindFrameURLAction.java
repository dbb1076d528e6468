/*
 * Asks the BaliGroupCommunication instance for key to produce a frame URL for an asset at a given
 * timestamp, and returns that string as is.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;

public class FindFrameURLAction {

    private String key;

    private String assetId;

    /**
     * Passed through unchanged as a long; no unit or range is checked here.
     */
    private long timestamp;

    public FindFrameURLAction(String key, String assetId, long timestamp) {
        this.key = key;
        this.assetId = assetId;
        this.timestamp = timestamp;
    }

    public FindFrameURLAction(String assetId, long timestamp) {
        this.key = null;
        this.assetId = assetId;
        this.timestamp = timestamp;
    }

    public String execute() throws InstanceNotFoundException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        return baliCommunication.findFrameURL(assetId, timestamp);
    }
}
