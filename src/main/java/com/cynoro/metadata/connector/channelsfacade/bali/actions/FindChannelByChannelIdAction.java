/*
 * Fetches a single channel by id from the BaliGroupCommunication instance for the key and converts
 * it into a ChannelTO with Transforms.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.channelsfacade.bali.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeChannelTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindChannelByChannelIdAction {

    private String key;
    private String channelId;

    public FindChannelByChannelIdAction(String key, String channelId) {
        this.key = key;
        this.channelId = channelId;
    }

    public ChannelTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        // Lookup exceptions, including InstanceNotFoundException for an unknown id, propagate
        // unchanged. Each call to execute repeats the remote lookup, because nothing is cached in
        // the action.
        CompositeChannelTO channelTO = baliCommunication.findChannelByChannelId(channelId);
        return Transforms.transform(channelTO);
    }

}
