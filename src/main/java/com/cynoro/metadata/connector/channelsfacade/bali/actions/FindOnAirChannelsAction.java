/*
 * Fetches the on-air channels from the BaliGroupCommunication instance for the key, converts each
 * one into a ChannelTO, and returns them sorted by name. The filter flag goes to findOnAirChannels
 * unchanged.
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

public class FindOnAirChannelsAction {

    private String key;
    private boolean filter;

    public FindOnAirChannelsAction(String key, boolean filter) {
        this.key = key;
        this.filter = filter;
    }

    public Collection<ChannelTO> execute() throws InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        Collection<CompositeChannelTO> channelTOs = baliCommunication.findOnAirChannels(filter);
        // A List is built because Collections.sort cannot sort the Collection that the
        // communication layer returns.
        List<ChannelTO> result = new ArrayList<ChannelTO>();
        for (CompositeChannelTO channelTO : channelTOs) {
            result.add(Transforms.transform(channelTO));
        }
        // Ascending, case-sensitive order by String.compareTo. A null channel name throws
        // NullPointerException. The sort is stable, so channels with the same name keep their
        // source order.
        Collections.sort(result, new Comparator<ChannelTO>() {
            @Override
            public int compare(ChannelTO c1, ChannelTO c2) {
                return c1.getName().compareTo(c2.getName());
            }
        });
        return result;
    }

}
