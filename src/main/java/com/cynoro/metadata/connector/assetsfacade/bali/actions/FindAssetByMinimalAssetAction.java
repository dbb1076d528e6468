/*
 * Builds a full AssetTO from a MinimalAssetTO the caller already holds, without contacting any
 * communication instance; execute hands the stored minimal asset and locales to Transforms.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.List;
import java.util.Locale;

public class FindAssetByMinimalAssetAction {

    private String key;

    private MinimalAssetTO minimalAssetTO;

    private List<Locale> locales;

    public FindAssetByMinimalAssetAction(String key, MinimalAssetTO minimalAssetTO, List<Locale> locales) {
        this.key = key;
        this.minimalAssetTO = minimalAssetTO;
        this.locales = locales;
    }

    public FindAssetByMinimalAssetAction(MinimalAssetTO minimalAssetTO, List<Locale> locales) {
        this.key = null;
        this.minimalAssetTO = minimalAssetTO;
        this.locales = locales;
    }

    public AssetTO execute() throws InstanceNotFoundException, InternalErrorException {
        // A given key is passed to the keyed transform. The keyless constructor leaves key null,
        // so the unkeyed overload runs. Any exception comes from the transform, since no lookup
        // happens here.
        if (key != null) {
            return Transforms.transform(key, minimalAssetTO, locales);
        }

        return Transforms.transform(minimalAssetTO, locales);
    }
}
