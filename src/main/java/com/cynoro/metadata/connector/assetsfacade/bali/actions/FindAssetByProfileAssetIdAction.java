/*
 * Fetches one asset by its profile asset id rather than its asset id, using the
 * BaliGroupCommunication instance obtained for key. The CompositeAssetTO it returns is converted
 * into an AssetTO with the requested locales. Construction only stores the arguments, and each
 * execute call repeats the lookup.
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

public class FindAssetByProfileAssetIdAction {

    private String key;

    private String profileAssetId;

    private List<Locale> locales;

    public FindAssetByProfileAssetIdAction(String key, String profileAssetId, List<Locale> locales) {
        this.key = key;
        this.profileAssetId = profileAssetId;
        this.locales = locales;
    }

    public FindAssetByProfileAssetIdAction(String profileAssetId, List<Locale> locales) {
        this.key = null;
        this.profileAssetId = profileAssetId;
        this.locales = locales;
    }

    public AssetTO execute() throws InstanceNotFoundException, InternalErrorException {
        // The key given to getInstance is the same one tested below. A null key therefore both
        // reaches getInstance and selects the unkeyed transform.
        BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
        CompositeAssetTO assetTO = baliCommunication.findAssetByProfileAssetId(profileAssetId, locales);

        if (key != null) {
            return Transforms.transform(key, assetTO, locales);
        }

        return Transforms.transform(assetTO, locales);
    }
}
