/*
 * Returns the frame URL string that BaliGroupCommunication reports for one channel id, using the
 * communication instance the key selects.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindFrameURLAction {

    private String key;
    private String channelId;

    public FindFrameURLAction(String key, String channelId) {
        this.key = key;
        this.channelId = channelId;
    }

    public String execute() throws InstanceNotFoundException,
            InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication
                .getInstance(key);
        // The string is returned as given, and lookup exceptions propagate unchanged.
        return baliCommunication.findFrameURL(channelId);
    }

}
