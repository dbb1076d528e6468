/*
 * Fetches every channel from the BaliGroupCommunication instance that the key selects, converts
 * each CompositeChannelTO into a ChannelTO with Transforms, and returns the list sorted by name.
 * The filter flag is passed to findAllChannels unchanged.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.channelsfacade.bali.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeChannelTO;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FindAllChannelsAction {

    private String key;
    private boolean filter;

    public FindAllChannelsAction(String key, boolean filter) {
        this.key = key;
        this.filter = filter;
    }

    public Collection<ChannelTO> execute() throws InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        Collection<CompositeChannelTO> channelTOs = baliCommunication.findAllChannels(filter);
        // An ArrayList is used because Collections.sort needs a List, while findAllChannels
        // returns only a Collection.
        List<ChannelTO> result = new ArrayList<ChannelTO>();
        for (CompositeChannelTO channelTO : channelTOs) {
            result.add(Transforms.transform(channelTO));
        }
        // Sorts ascending by String.compareTo, so the order is case-sensitive and a channel with a
        // null name makes the sort throw NullPointerException. The sort is stable, so channels
        // with equal names keep the order the communication layer returned.
        Collections.sort(result, new Comparator<ChannelTO>() {
            @Override
            public int compare(ChannelTO c1, ChannelTO c2) {
                return c1.getName().compareTo(c2.getName());
            }
        });
        return result;
    }

}
