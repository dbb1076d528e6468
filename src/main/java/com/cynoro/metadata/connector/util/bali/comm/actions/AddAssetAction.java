/*
 * Adds a single asset through AssetFacade.addAssets by wrapping it in a one-element list. It
 * passes a Properties object whose only entry sets "index" to "off".
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.facade.AssetFacade;
import com.cynoro.bali.exception.DuplicateInstanceException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

public class AddAssetAction {

	private AssetFacade assetFacade;
	private Asset asset;

	public AddAssetAction(AssetFacade assetFacade, Asset asset) {
		this.assetFacade = assetFacade;
		this.asset = asset;
	}

	/**
	 * The facade's ServerException and DuplicateInstanceException propagate unwrapped, and nothing
	 * is cached or retried here.
	 */
	public void doExecute() throws ServerException, DuplicateInstanceException, InternalErrorException {

		Properties properties = new Properties();
		properties.setProperty("index", "off");
		Collection<Asset> assets = new ArrayList<Asset>();
		assets.add(asset);
		assetFacade.addAssets(assets,properties);
	}
}
