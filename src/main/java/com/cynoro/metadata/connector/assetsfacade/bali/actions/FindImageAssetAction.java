/*
 * Fetches an asset by asset id and turns it into an ImageAssetTO through
 * Transforms.transformImageAsset, with no locale list involved.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindImageAssetAction {

    private String key;

    private String assetId;

    public FindImageAssetAction(String key, String assetId) {
        this.key = key;
        this.assetId = assetId;
    }

    public FindImageAssetAction(String assetId) {
        this.key = null;
        this.assetId = assetId;
    }

    public ImageAssetTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        // This lookup passes null for locales, unlike the other asset lookups, which forward a
        // caller-supplied list.
        CompositeAssetTO assetTO = baliCommunication.findAssetByAssetId(assetId, null);
        // The key goes to the transform as is, even when null. Unlike the other actions, this one
        // has no keyed/unkeyed branch.
        return Transforms.transformImageAsset(key, assetTO);
    }
}
