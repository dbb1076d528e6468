/*
 * Returns the timestamp that BaliGroupCommunication holds for one channel.
 * FindCurrentNextInformationChannelAction uses the same value, in milliseconds, as the start of
 * the channel's first scheduled program.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindChannelTimestampByChannelIdAction {

    private String key;
    private String channelId;

    public FindChannelTimestampByChannelIdAction(String key, String channelId) {
        this.key = key;
        this.channelId = channelId;
    }

    public long execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        // The value is returned as received, and lookup exceptions propagate.
        return baliCommunication.findChannelTimestamp(channelId);
    }

}
