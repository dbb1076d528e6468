/*
 * Declares the operations a caller uses to reach the asset store. It covers adding and removing
 * assets, looking them up in full (AssetTO) or reduced (MinimalAssetTO) form, paging through
 * searches, and changing an asset's collection memberships. It also reads lookup lists such as
 * genres, ratings, profiles, countries and audio languages. Callers get implementations from
 * AssetsFacadeDelegateFactory. Lookups that take a List<Locale> let the caller say which languages
 * the returned text should use.
 */
package com.cynoro.metadata.connector.assetsfacade.delegate;

import com.cynoro.metadata.connector.assetsfacade.to.AssetAudioLanguageTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetCollectionTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetCountryTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.GenreTO;
import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.ProfileTO;
import com.cynoro.metadata.connector.assetsfacade.to.RatingTO;
import com.cynoro.metadata.connector.assetsfacade.to.TargetAudienceTO;
import com.cynoro.metadata.connector.assetsfacade.to.UploadAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.ChunkTO;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public interface AssetsFacadeDelegate {

	/**
	 * Adds an asset under a given server; a second add of the same asset may raise
	 * DuplicateInstanceException.
	 */
	public abstract void addAsset(String serverId, UploadAssetTO uploadAssetTO) throws InternalErrorException, DuplicateInstanceException;

	/**
	 * Adds an asset without naming a server and returns the id assigned to it.
	 */
	public abstract String addAsset(UploadAssetTO uploadAssetTO) throws InternalErrorException;

	/**
	 * The declared InstanceNotFoundException covers an id that has no asset.
	 */
	public abstract void removeAssetByAssetId(String assetId) throws InternalErrorException, InstanceNotFoundException;

	public abstract AssetTO findAssetByAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException;

	/**
	 * Takes an already fetched MinimalAssetTO instead of an id and returns the full AssetTO.
	 */
	public abstract AssetTO findAssetByMinimalAsset(MinimalAssetTO minimalAssetTO, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException;

	public abstract MinimalAssetTO findMinimalAssetByAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException;

	/**
	 * Same as findAssetByAssetId, but the id passed is a profile's asset id rather than the
	 * asset's own id; the minimal variant below works the same way.
	 */
	public abstract AssetTO findAssetByProfileAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException;

	public abstract MinimalAssetTO findMinimalAssetByProfileAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException;

	/**
	 * Returns every match of the search configuration in one collection, while findAssets below
	 * returns one page of the same search.
	 */
	public abstract Collection<AssetTO> findAllAssets(AssetsFacadeSearchConfiguration searchConfiguration, List<Locale> locales) throws InternalErrorException;

	public abstract Collection<MinimalAssetTO> findAllMinimalAssets(AssetsFacadeSearchConfiguration searchConfiguration, List<Locale> locales) throws InternalErrorException;

	/**
	 * Pages through a search: startIndex 20 with count 10 asks for up to ten items beginning at
	 * position 20, wrapped in a ChunkTO.
	 */
	public abstract ChunkTO<AssetTO> findAssets(AssetsFacadeSearchConfiguration searchConfiguration, int startIndex, int count, List<Locale> locales) throws InternalErrorException;

	public abstract ChunkTO<MinimalAssetTO> findMinimalAssets(AssetsFacadeSearchConfiguration searchConfiguration, int startIndex, int count, List<Locale> locales) throws InternalErrorException;

	/**
	 * Returns, as a URL string, the frame of the asset's media at timeStampInMillis.
	 */
	public abstract String findFrameURL(String assetId, long timeStampInMillis) throws InternalErrorException, InstanceNotFoundException;

	public abstract ImageAssetTO findImageAsset(String assetId) throws InternalErrorException, InstanceNotFoundException;

	public abstract Collection<AssetCollectionTO> findAllAssetCollections() throws InternalErrorException;

	/**
	 * addAssetCollection and deleteAssetCollection each change one membership of an asset, while
	 * setAssetCollections takes the whole set of ids in one call.
	 */
	public abstract void addAssetCollection(String assetId, String assetCollectionId) throws InstanceNotFoundException, InternalErrorException;

	public abstract void deleteAssetCollection(String assetId, String assetCollectionId) throws InstanceNotFoundException, InternalErrorException;

	public abstract void setAssetCollections(String assetId, Collection<String> assetCollectionIds) throws InstanceNotFoundException, InternalErrorException;

	public abstract GenreTO findGenreByGenreId(String genreId) throws InstanceNotFoundException, InternalErrorException;

	public abstract Collection<GenreTO> findAllGenres() throws InternalErrorException;

	public abstract RatingTO findRatingByRatingId(String ratingId) throws InstanceNotFoundException, InternalErrorException;

	public abstract Collection<RatingTO> findAllRatings() throws InternalErrorException;

	public abstract Collection<TargetAudienceTO> findAllTargetAudiences() throws InternalErrorException;

	public abstract Collection<ProfileTO> findAllProfiles() throws InternalErrorException;

	/**
	 * Only these two list lookups take locales; genres, ratings, target audiences and profiles are
	 * read without one.
	 */
	public abstract Collection<AssetCountryTO> findAllAssetCountries(List<Locale> locales) throws InternalErrorException;

	public abstract Collection<AssetAudioLanguageTO> findAllAssetAudioLanguages(List<Locale> locales) throws InternalErrorException;

	/**
	 * Reports whether the asset's media has been indexed.
	 */
	public abstract boolean isIndexed(String assetId) throws InternalErrorException;

}
