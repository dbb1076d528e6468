/*
 * Implements the assets facade by turning each call into a one-shot action object, executing it,
 * and mapping its failures onto the exception types the interface declares. Construction records
 * the data source name with Constants, either under a key or without one. Every action then
 * receives that same key, so a delegate instance keeps working against the data source it was
 * built for. The key is the only state the methods share. The one extra step is in asset removal,
 * which refreshes the keyed AssetsCache after the action succeeds.
 */
package com.cynoro.metadata.connector.assetsfacade.bali;

import com.cynoro.metadata.connector.assetsfacade.bali.actions.AddAssetAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.AddAssetCollectionAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.DeleteAssetCollectionAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllAssetAudioLanguagesAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllAssetCollectionsAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllAssetCountriesAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllAssetsAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllGenresAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllProfilesAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllRatingsAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllTargetAudiencesAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAssetByAssetIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAssetByMinimalAssetAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAssetByProfileAssetIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAssetsAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindFrameURLAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindGenreByGenreIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindImageAssetAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindMinimalAssetByAssetIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindMinimalAssetByProfileAssetIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindRatingByRatingIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.IsIndexedAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.RemoveAssetByAssetIdAction;
import com.cynoro.metadata.connector.assetsfacade.bali.actions.SetAssetCollectionsAction;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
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
import com.cynoro.metadata.connector.assetsfacade.util.AssetsCache;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.metadata.connector.util.configuration.Constants;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.ChunkTO;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class BaliAssetsFacadeDelegate implements AssetsFacadeDelegate {
    /**
     * Key handed to every action and to AssetsCache.getInstance; it stays null when the
     * single-argument constructor was used, and then the actions and the cache lookup are given a
     * null key.
     */
    private String key;

    /**
     * Registers dataSourceName in Constants under key before storing the key, so the mapping is
     * already in place when any method builds an action with that key; delegates built with
     * different keys can therefore point at different data sources.
     */
    public BaliAssetsFacadeDelegate(String dataSourceName, String key) {
        Constants.setDataSourceName(key, dataSourceName);
        this.key = key;
    }

    /**
     * Uses the key-less Constants setter and leaves key null, so every action and the cache
     * refresh in removeAssetByAssetId receive null as their key.
     */
    public BaliAssetsFacadeDelegate(String dataSourceName) {
        Constants.setDataSourceName(dataSourceName);
        this.key = null;
    }

    /**
     * Stores the upload under a caller-chosen server id and discards whatever the action's execute
     * returns. DuplicateInstanceException and InternalErrorException pass through unchanged, and
     * any other exception, checked or runtime, is wrapped in InternalErrorException, so callers
     * only ever see the declared types.
     */
    @Override
    public void addAsset(String serverId, UploadAssetTO uploadAssetTO) throws InternalErrorException, DuplicateInstanceException {

        AddAssetAction action = new AddAssetAction(key, serverId, uploadAssetTO);

        try {
            action.execute();
        } catch (DuplicateInstanceException e) {
            // Rethrown as is so a caller can tell an existing id apart from a general failure;
            // without this clause the catch-all below would wrap it in InternalErrorException.
            throw e;
        } catch (InternalErrorException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Variant without a server id that returns the string produced by the action unchanged. It
     * declares no DuplicateInstanceException, so a duplicate reported by the action reaches the
     * caller wrapped as InternalErrorException.
     */
    @Override
    public String addAsset(UploadAssetTO uploadAssetTO) throws InternalErrorException {

        AddAssetAction action = new AddAssetAction(key, uploadAssetTO);

        try {
            return action.execute();
        } catch (InternalErrorException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Deletes the asset, then refreshes the cache for this delegate's key;
     * InstanceNotFoundException passes through and everything else becomes InternalErrorException.
     */
    @Override
    public void removeAssetByAssetId(String assetId) throws InternalErrorException, InstanceNotFoundException {

        RemoveAssetByAssetIdAction action = new RemoveAssetByAssetIdAction(key, assetId);

        try {
            action.execute();
            // Runs only after execute returns normally, so a failed delete leaves the cache
            // untouched; if the refresh itself throws, the delete has already happened but the
            // caller still receives an InternalErrorException.
            AssetsCache.getInstance(key).refresh();
            return;
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            // There is no separate InternalErrorException clause here, so one raised by the action
            // or by the refresh is wrapped in a new InternalErrorException instead of being
            // rethrown as is.
            throw new InternalErrorException(e);
        }
    }

    /**
     * InstanceNotFoundException passes through so callers can tell a missing asset apart from
     * other failures; every other failure becomes InternalErrorException. The locales list goes to
     * the action untouched, with no null or empty check here.
     */
    @Override
    public AssetTO findAssetByAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        FindAssetByAssetIdAction action = new FindAssetByAssetIdAction(key, assetId, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Resolves the full asset from a minimal one obtained earlier, with the same not-found and
     * wrapping rules as the id lookup.
     */
    @Override
    public AssetTO findAssetByMinimalAsset(MinimalAssetTO minimalAssetTO, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        FindAssetByMinimalAssetAction action = new FindAssetByMinimalAssetAction(key, minimalAssetTO, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Same lookup as findAssetByAssetId but builds the lighter MinimalAssetTO through its own
     * action.
     */
    @Override
    public MinimalAssetTO findMinimalAssetByAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        FindMinimalAssetByAssetIdAction action = new FindMinimalAssetByAssetIdAction(key, assetId, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * The argument is treated as a profile asset id rather than an asset id, even though the
     * parameter is named assetId; it goes to the profile-id action.
     */
    @Override
    public AssetTO findAssetByProfileAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        FindAssetByProfileAssetIdAction action = new FindAssetByProfileAssetIdAction(key, assetId, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Profile-id counterpart of findMinimalAssetByAssetId, with the same exception mapping.
     */
    @Override
    public MinimalAssetTO findMinimalAssetByProfileAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        FindMinimalAssetByProfileAssetIdAction action = new FindMinimalAssetByProfileAssetIdAction(key, assetId, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * The boolean false asks FindAllAssetsAction for full AssetTO objects; findAllMinimalAssets
     * passes true with MinimalAssetTO as the type argument. No not-found case is declared, so
     * every failure is wrapped.
     */
    @Override
    public Collection<AssetTO> findAllAssets(AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, List<Locale> locales) throws InternalErrorException {

        FindAllAssetsAction<AssetTO> action = new FindAllAssetsAction<>(key, false, assetsFacadeSearchConfiguration, locales);

        try {
            // Only getObjects() of the action's result is returned, so anything else that result
            // carries is dropped here, unlike findAssets, which returns its chunk whole.
            return action.execute().getObjects();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Same search as findAllAssets with the flag set to true to get minimal objects.
     */
    @Override
    public Collection<MinimalAssetTO> findAllMinimalAssets(AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, List<Locale> locales) throws InternalErrorException {

        FindAllAssetsAction<MinimalAssetTO> action = new FindAllAssetsAction<>(key, true, assetsFacadeSearchConfiguration, locales);

        try {
            return action.execute().getObjects();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * startIndex and count are handed to the action unchanged with no range check here, and the
     * whole ChunkTO is returned to the caller.
     */
    @Override
    public ChunkTO<AssetTO> findAssets(AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, int startIndex, int count, List<Locale> locales) throws InternalErrorException {

        FindAssetsAction<AssetTO> action = new FindAssetsAction<>(key, false, assetsFacadeSearchConfiguration, startIndex, count, locales);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Paged counterpart of findAllMinimalAssets; true selects minimal objects.
     */
    @Override
    public ChunkTO<MinimalAssetTO> findMinimalAssets(AssetsFacadeSearchConfiguration assetsFacadeSearchConfiguration, int startIndex, int count, List<Locale> locales) throws InternalErrorException {

        FindAssetsAction<MinimalAssetTO> action = new FindAssetsAction<>(key, true, assetsFacadeSearchConfiguration, startIndex, count, locales);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * The millisecond offset is passed to the action as given and the action's string is returned
     * unchanged; a missing asset surfaces as InstanceNotFoundException.
     */
    @Override
    public String findFrameURL(String assetId, long millisecond) throws InternalErrorException, InstanceNotFoundException {

        FindFrameURLAction action = new FindFrameURLAction(key, assetId, millisecond);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Returns the action's ImageAssetTO unchanged, with the same not-found and wrapping rules as
     * the asset lookups.
     */
    @Override
    public ImageAssetTO findImageAsset(String assetId) throws InternalErrorException, InstanceNotFoundException {

        FindImageAssetAction action = new FindImageAssetAction(key, assetId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Lookups with no id declare no not-found case, so any exception from the action, including an
     * InstanceNotFoundException, reaches the caller as InternalErrorException.
     */
    @Override
    public Collection<AssetCollectionTO> findAllAssetCollections() throws InternalErrorException {

        FindAllAssetCollectionsAction action = new FindAllAssetCollectionsAction(key);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Links one asset to one collection. Unlike removeAssetByAssetId, this method and the two
     * following ones do not refresh the AssetsCache after they succeed.
     */
    @Override
    public void addAssetCollection(String assetId, String assetCollectionId) throws InstanceNotFoundException, InternalErrorException {

        AddAssetCollectionAction action = new AddAssetCollectionAction(key, assetId, assetCollectionId);

        try {
            action.execute();
            return;
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Removes one asset-to-collection link, with the same exception rules as addAssetCollection.
     */
    @Override
    public void deleteAssetCollection(String assetId, String assetCollectionId) throws InstanceNotFoundException, InternalErrorException {

        DeleteAssetCollectionAction action = new DeleteAssetCollectionAction(key, assetId, assetCollectionId);

        try {
            action.execute();
            return;
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * The id collection goes to the action as given; this method does not check it for null or
     * emptiness.
     */
    @Override
    public void setAssetCollections(String assetId, Collection<String> assetCollectionIds) throws InstanceNotFoundException, InternalErrorException {

        SetAssetCollectionsAction action = new SetAssetCollectionsAction(key, assetId, assetCollectionIds);

        try {
            action.execute();
            return;
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Single genre lookup; a missing id passes through as InstanceNotFoundException.
     */
    @Override
    public GenreTO findGenreByGenreId(String genreId) throws InstanceNotFoundException, InternalErrorException {

        FindGenreByGenreIdAction action = new FindGenreByGenreIdAction(key, genreId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Reference-data list; every failure is wrapped in InternalErrorException.
     */
    @Override
    public Collection<GenreTO> findAllGenres() throws InternalErrorException {

        FindAllGenresAction action = new FindAllGenresAction(key);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Single rating lookup with the same not-found rule as findGenreByGenreId.
     */
    @Override
    public RatingTO findRatingByRatingId(String ratingId) throws InstanceNotFoundException, InternalErrorException {

        FindRatingByRatingIdAction action = new FindRatingByRatingIdAction(key, ratingId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Reference-data list with no lookup key beyond the delegate's own.
     */
    @Override
    public Collection<RatingTO> findAllRatings() throws InternalErrorException {

        FindAllRatingsAction action = new FindAllRatingsAction(key);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Target-audience list; every failure is wrapped in InternalErrorException.
     */
    @Override
    public Collection<TargetAudienceTO> findAllTargetAudiences() throws InternalErrorException {

        FindAllTargetAudiencesAction action = new FindAllTargetAudiencesAction(key);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Profile list; every failure is wrapped in InternalErrorException.
     */
    @Override
    public Collection<ProfileTO> findAllProfiles() throws InternalErrorException {

        FindAllProfilesAction action = new FindAllProfilesAction(key);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Unlike the other reference lists, this one takes locales and hands them to the action
     * unchanged.
     */
    @Override
    public Collection<AssetCountryTO> findAllAssetCountries(List<Locale> locales) throws InternalErrorException {

        FindAllAssetCountriesAction action = new FindAllAssetCountriesAction(key, locales);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Locale-aware list like findAllAssetCountries, with the same wrapping rule.
     */
    @Override
    public Collection<AssetAudioLanguageTO> findAllAssetAudioLanguages(List<Locale> locales) throws InternalErrorException {

        FindAllAssetAudioLanguagesAction action = new FindAllAssetAudioLanguagesAction(key, locales);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Returns the action's boolean directly; a failure surfaces as InternalErrorException and
     * never as a false result.
     */
    @Override
    public boolean isIndexed(String assetId) throws InternalErrorException {

        IsIndexedAction action = new IsIndexedAction(key, assetId);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }
}
