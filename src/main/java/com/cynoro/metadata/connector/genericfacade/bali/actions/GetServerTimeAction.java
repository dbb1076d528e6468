/*
 * Reads the server time from the key's BaliGroupCommunication instance and shifts it by an offset
 * fixed at construction.
 */
package com.cynoro.metadata.connector.genericfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;

public class GetServerTimeAction {

    private String key;
    private long offset;

    public GetServerTimeAction(String key, long offset) {
        this.key = key;
        this.offset = offset;
    }

    public GetServerTimeAction(long offset) {
        this.key = null;
        this.offset = offset;
    }

    public long execute() {

        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(this.key);
        
        // For a server time of 1000 and an offset of -200 the result is 800; the long addition
        // wraps silently on overflow.
        return baliCommunication.getServerTime() + offset;

    }
    
}
