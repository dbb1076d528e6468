/*
 * Resolves an asset by profile asset id with the BaliGroupCommunication instance for key and
 * returns it reduced to a MinimalAssetTO. The same locales list goes to both the lookup and the
 * transform. Each execute call performs a fresh lookup.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.List;
import java.util.Locale;

public class FindMinimalAssetByProfileAssetIdAction {

    private String key;

    private String profileAssetId;

    private List<Locale> locales;

    public FindMinimalAssetByProfileAssetIdAction(String key, String profileAssetId, List<Locale> locales) {
        this.key = key;
        this.profileAssetId = profileAssetId;
        this.locales = locales;
    }

    public FindMinimalAssetByProfileAssetIdAction(String profileAssetId, List<Locale> locales) {
        this.key = null;
        this.profileAssetId = profileAssetId;
        this.locales = locales;
    }

    public MinimalAssetTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        // Nothing is caught here, so any exception from the lookup reaches the caller before any
        // transform runs.
        CompositeAssetTO assetTO = baliCommunication.findAssetByProfileAssetId(profileAssetId, locales);

        // The key chooses the transform overload. A null key, set by the keyless constructor,
        // selects the unkeyed one.
        if (key != null) {
            return Transforms.transformMinimal(key, assetTO, locales);
        }

        return Transforms.transformMinimal(assetTO, locales);
    }
}
