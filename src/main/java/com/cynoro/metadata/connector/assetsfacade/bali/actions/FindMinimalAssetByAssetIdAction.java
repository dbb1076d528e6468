/*
 * Looks up an asset by asset id through the BaliGroupCommunication instance chosen by key and
 * reduces the CompositeAssetTO to a MinimalAssetTO via Transforms.transformMinimal. It mirrors the
 * full lookup by id but returns the minimal form. Construction only stores the arguments, and each
 * execute call repeats the lookup.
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

public class FindMinimalAssetByAssetIdAction {

    private String key;

    private String assetId;

    private List<Locale> locales;

    public FindMinimalAssetByAssetIdAction(String key, String assetId, List<Locale> locales) {
        this.key = key;
        this.assetId = assetId;
        this.locales = locales;
    }

    public FindMinimalAssetByAssetIdAction(String assetId, List<Locale> locales) {
        this.key = null;
        this.assetId = assetId;
        this.locales = locales;
    }

    public MinimalAssetTO execute() throws InstanceNotFoundException, InternalErrorException {
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        CompositeAssetTO assetTO = baliCommunication.findAssetByAssetId(assetId, locales);

        // A non-null key picks the keyed transformMinimal overload. Actions built without a key
        // always take the two-argument overload.
        if (key != null) {
            return Transforms.transformMinimal(key, assetTO, locales);
        }

        return Transforms.transformMinimal(assetTO, locales);
    }
}
