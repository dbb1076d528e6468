/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.facade;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.SearchCriteria;
import com.cynoro.bali.asset.adi.SearchDetails;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.exception.DuplicateInstanceException;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.bali.util.configuration.BaliConfiguration;

import java.util.Collection;
import java.util.Properties;

/**
 * Client of the asset side of a BALI server: the {@link BaliServer} of the configuration's url.
 * Without a url every call fails with a {@link ServerException} (isExternalAsset answers false).
 * What each call does is described on the {@link BaliServer} method of the same name.
 */
public class AssetFacade {

	private final BaliConfiguration configuration;

	protected AssetFacade(BaliConfiguration configuration) {
		this.configuration = configuration;
	}

	public static AssetFacade createInstance(BaliConfiguration configuration) {
		return new AssetFacade(configuration);
	}

	public BaliConfiguration getConfiguration() {
		return configuration;
	}

	/** The server this facade talks to. */
	protected BaliServer server() throws ServerException {
		String url = (configuration == null) ? null : configuration.getUrl();
		if (url == null || url.trim().length() == 0) {
			throw new ServerException("no BALI server url configured");
		}
		return BaliServer.getInstance(url);
	}

	public String findBaseAssetID(String assetId) throws ServerException {
		return server().findBaseAssetID(assetId);
	}

	public void addAssets(Collection<Asset> assets, Properties properties)
			throws ServerException, DuplicateInstanceException {
		server().addAssets(assets, properties);
	}

	public void updateAsset(Asset asset) throws ServerException, InstanceNotFoundException {
		server().updateAsset(asset);
	}

	public void removeAsset(String assetId) throws ServerException, InstanceNotFoundException {
		server().removeAsset(assetId);
	}

	public Asset findAsset(String assetId) throws ServerException, InstanceNotFoundException {
		return server().findAsset(assetId);
	}

	public Asset findMasterAsset(String profileAssetId) throws ServerException, InstanceNotFoundException {
		return server().findMasterAsset(profileAssetId);
	}

	public Collection<Asset> findAssets() throws ServerException {
		return server().findAssets();
	}

	public Collection<Asset> findAssets(Collection<SearchCriteria> criteria, SearchDetails details)
			throws ServerException {
		return server().findAssets(criteria, details);
	}

	public String getAssetImageUrl(String assetId) throws ServerException, InstanceNotFoundException {
		return server().getAssetImageUrl(assetId);
	}

	public String getFrameUrl(String assetId, long milliseconds) throws ServerException, InstanceNotFoundException {
		return server().getFrameUrl(assetId, milliseconds);
	}

	public boolean mediaIndexed(String assetId) throws ServerException {
		return server().mediaIndexed(assetId);
	}

	public boolean createdFrames(String assetId) throws ServerException {
		return server().createdFrames(assetId);
	}

	public boolean isExternalAsset(String assetId) {
		try {
			return server().isExternalAsset(assetId);
		} catch (ServerException e) {
			return false;
		}
	}

	public Collection<AssetCollection> findCollections() throws ServerException {
		return server().findCollections();
	}

	public void addCollection(AssetCollection collection) throws ServerException, DuplicateInstanceException {
		server().addCollection(collection);
	}

	public void bindCollections(String assetId, Collection<String> collectionIds)
			throws ServerException, InstanceNotFoundException {
		server().bindCollections(assetId, collectionIds);
	}

	public Collection<Profile> findTranscodingProfiles() throws ServerException {
		return server().findTranscodingProfiles();
	}

	public Collection<Genre> findGenres() throws ServerException {
		return server().findGenres();
	}

	public Collection<Rating> findRatings() throws ServerException {
		return server().findRatings();
	}

	public Collection<TargetAudience> findTargetAudiences() throws ServerException {
		return server().findTargetAudiences();
	}

	public long getServerTime() throws ServerException {
		return server().getServerTime();
	}
}
