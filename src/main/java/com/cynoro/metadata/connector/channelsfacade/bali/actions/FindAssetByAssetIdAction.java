/*
 * Looks up one asset through the assets facade and returns it converted into the channels-facade
 * EventTO. The key chooses both the data source name, through Constants, and the delegate taken
 * from AssetsFacadeDelegateFactory. The asset id and locale list are passed on untouched.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegateFactory;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.channelsfacade.bali.util.Transforms;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.util.configuration.Constants;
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

	public EventTO execute() throws InstanceNotFoundException, InternalErrorException {
		String dataSourceName = Constants.getDataSourceName(key);
        AssetsFacadeDelegate assetsFacadeDelegate = AssetsFacadeDelegateFactory
                .getDelegate(dataSourceName, key);
        // An InstanceNotFoundException from the delegate is not caught and reaches the caller. The
        // program-detail actions instead turn a missing asset into a null asset.
        AssetTO assetTO = assetsFacadeDelegate.findAssetByAssetId(assetId, locales);
        return Transforms.transform(assetTO);
    }

}
