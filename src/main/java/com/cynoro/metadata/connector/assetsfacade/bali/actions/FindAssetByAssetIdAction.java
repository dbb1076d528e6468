/*
 * Looks up one asset by its asset id through the BaliGroupCommunication instance chosen by key,
 * then turns the returned CompositeAssetTO into an AssetTO for the requested locales. The
 * constructors only store their arguments. All work happens in execute, which repeats the lookup
 * each time it is called.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.List;
import java.util.Locale;

public class FindAssetByAssetIdAction {

    private String key;

    private String assetId;

    private List<Locale> locales;

    public FindAssetByAssetIdAction(String key, String assetId, List<Locale> locales) {
        this.key = key;
        this.assetId = assetId;
        this.locales = locales;
    }

    public FindAssetByAssetIdAction(String assetId, List<Locale> locales) {
        this.key = null;
        this.assetId = assetId;
        this.locales = locales;
    }

    public AssetTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        CompositeAssetTO assetTO = baliCommunication.findAssetByAssetId(assetId, locales);

        // A non-null key selects the keyed transform overload. The two-argument constructor sets
        // key to null, so actions built with it always take the unkeyed one.
        if (key != null) {
            return Transforms.transform(key, assetTO, locales);
        }

        return Transforms.transform(assetTO, locales);
    }
}
