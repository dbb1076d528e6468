/*
 * Turns composite asset records from the Bali layer into web-facing transfer objects. A
 * CompositeAssetTO first becomes a MinimalAssetTO, with titles and summaries localized, trimmed
 * and filled in, plus profiles and one price. That result then becomes an AssetTO by adding image
 * URLs from BaliGroupCommunication and MPEG-7 annotations from an AnnotationsFacadeDelegate.
 * Public overloads pick either a group-keyed or the default communication object and delegate,
 * then hand off to private workers. Two static MapCache instances keyed by asset id hold image
 * data and annotations, refreshCache empties both, and an UploadAssetTO can also be turned into an
 * adi Asset.
 */
package com.cynoro.metadata.connector.assetsfacade.util;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.Price;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.metadata.connector.annotationsfacade.delegate.AnnotationsFacadeDelegate;
import com.cynoro.metadata.connector.annotationsfacade.delegate.AnnotationsFacadeDelegateFactory;
import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.PriceInfoTO;
import com.cynoro.metadata.connector.assetsfacade.to.ProfileInformationTO;
import com.cynoro.metadata.connector.assetsfacade.to.UploadAssetTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.metadata.connector.util.configuration.Configuration;
import com.cynoro.metadata.connector.util.transform.WebString;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.ExpiredDataTimestampException;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.encrypter.StringEncrypter;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;
import com.cynoro.util.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static; the only state is the two caches below, which every caller and every
 * group key shares because entries are keyed by asset id alone.
 */
public class Transforms {
	
	// --- Start AttributeCache ---
	
	// AttributeCache for method transformImageAsset
	private static MapCache<ImageAssetTO> transformImageCache = 
		new MapCache<ImageAssetTO>(
				 "Transforms/transformImageCache", 
				 Configuration.NUM_ASSETS, 
				 Configuration.CACHE_TIME_ASSETMANAGER,
				 Configuration.CACHE_TYPE_ASSETMANAGER);
	
	// AttributeCache for internal method getMPEG7Annotation
	private static MapCache<MPEG7AnnotationTO> annotationsCache = 
		new MapCache<MPEG7AnnotationTO>(
				 "Transforms/annotationsCache", 
				 Configuration.NUM_ASSETS, 
				 Configuration.CACHE_TIME_ASSETMANAGER,
				 Configuration.CACHE_TYPE_ASSETMANAGER);
			 
	// --- End AttributeCache ---

	/**
	 * Transforms a compositeAssetTO into an AssetTO.
	 * @param key Group Key.
	 * @param assetTO
	 * @param locales
	 * @return
	 * @throws InternalErrorException 
	 */
	public static AssetTO transform(String key, CompositeAssetTO assetTO, List<Locale> locales) throws InternalErrorException{
		// Resolves the communication object and annotations delegate for the given group, then
		// takes the composite path, which builds the minimal form first and the full AssetTO from
		// it.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		AnnotationsFacadeDelegate annotationsFacadeDelegate = AnnotationsFacadeDelegateFactory.getDelegate(key);
		return Transforms.transform(baliCommunication, annotationsFacadeDelegate, assetTO, locales);
	}
	
	/**
	 * Transforms a compositeAssetTO into an AssetTO.
	 * @param assetTO
	 * @param locales
	 * @return
	 * @throws InternalErrorException 
	 */
	public static AssetTO transform(CompositeAssetTO assetTO, List<Locale> locales) throws InternalErrorException{
		// Same as the keyed overload but with the default group's communication object and
		// delegate.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance();
		AnnotationsFacadeDelegate annotationsFacadeDelegate = AnnotationsFacadeDelegateFactory.getDelegate();
		return Transforms.transform(baliCommunication, annotationsFacadeDelegate, assetTO, locales);
	}
	
	
	/**
	 * Transforms a minimalAssetTO into an AssetTO.
	 * @param key Group Key.
	 * @param minimalAssetTO
	 * @param locales
	 * @return
	 * @throws InternalErrorException 
	 */
	public static AssetTO transform(String key, MinimalAssetTO minimalAssetTO, List<Locale> locales) throws InternalErrorException{
		// Input is already minimal, so only the image and annotation lookups run on top of it.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		AnnotationsFacadeDelegate annotationsFacadeDelegate = AnnotationsFacadeDelegateFactory.getDelegate(key);
		return Transforms.transform(baliCommunication, annotationsFacadeDelegate, minimalAssetTO, locales);
	}
	
	/**
	 * Transforms a minimalAssetTO into an AssetTO.
	 * @param minimalAssetTO
	 * @param locales
	 * @return
	 * @throws InternalErrorException 
	 */
	public static AssetTO transform(MinimalAssetTO minimalAssetTO, List<Locale> locales) throws InternalErrorException{
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance();
		AnnotationsFacadeDelegate annotationsFacadeDelegate = AnnotationsFacadeDelegateFactory.getDelegate();
		return Transforms.transform(baliCommunication, annotationsFacadeDelegate, minimalAssetTO, locales);
	}
	
	/**
	 * Transforms a compositeAssetTO into a MinimalAssetTO. (without calling other services)
	 * @param key Group Key.
	 * @param assetTO
	 * @param locales
	 * @return
	 */
	public static MinimalAssetTO transformMinimal(String key, CompositeAssetTO assetTO, List<Locale> locales){
		// No annotations delegate is resolved because the minimal transform uses the communication
		// object only for its configured title and summary size limits.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		return Transforms.transformMinimal(baliCommunication, assetTO, locales);
		
	}
	
	/**
	 * Transforms a compositeAssetTO into a MinimalAssetTO. (without calling other services)
	 * Use default group Key.
	 * @param assetTO
	 * @param locales
	 * @return
	 */
	public static MinimalAssetTO transformMinimal(CompositeAssetTO assetTO, List<Locale> locales){
		// Default-group variant of the minimal transform.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance();
		return Transforms.transformMinimal(baliCommunication, assetTO, locales);
		
	}
	
	/**
	 * Transforms an UploadAssetTO into an adi Asset.
	 * @param uploadAssetTO
	 * @return
	 */
	public static Asset transform(UploadAssetTO uploadAssetTO) {
		
		// Transform to adi asset
		Asset out = new Asset();
		// Only id, title, summary, creation date and collections are carried over; the rest of the
		// new Asset keeps its defaults.
		out.setAssetID(uploadAssetTO.getAssetId());
		out.setTitleAsset(new TitleAsset());
		out.getTitleAsset().setTitle(uploadAssetTO.getTitle());
		out.getTitleAsset().setSummary(uploadAssetTO.getSummary());
		// getCreationDate must not be null, since its milliseconds are read directly and boxed
		// into the Long that Asset stores.
		out.setCreationDate(new Long(uploadAssetTO.getCreationDate().getTimeInMillis()));
		out.getTitleAsset().setCollections(uploadAssetTO.getCollectionIds());
		
		return out;
	}
	
	/**
	 * Transforms a compositeAssetTO into an ImageAssetTO.
	 * @param key Group Key.
	 * @param assetTO
	 * @return
	 * @throws InternalErrorException 
	 */
	public static ImageAssetTO transformImageAsset(String key, CompositeAssetTO assetTO) throws InternalErrorException{
		// hasFrames and the run time come from the Bahamas asset; getRunTime must not be null
		// because longValue is called on it.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);
		return transformImageAsset(
				baliCommunication, 
				assetTO.getAssetId(), 
				assetTO.getBahamasAsset().getHasFrames(), 
				assetTO.getBahamasAsset().getTitleAsset().getRunTime().longValue());
	}
	
	/**
	 * Transforms a compositeAssetTO into an ImageAssetTO.
	 * @param assetTO
	 * @param locales
	 * @return
	 * @throws InternalErrorException 
	 */
	public static ImageAssetTO transformImageAsset(CompositeAssetTO assetTO, List<Locale> locales) throws InternalErrorException{
		// Default-group variant; it reads the same frame and run-time fields as the keyed one.
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance();
		return transformImageAsset(
				baliCommunication, 
				assetTO.getAssetId(), 
				assetTO.getBahamasAsset().getHasFrames(), 
				assetTO.getBahamasAsset().getTitleAsset().getRunTime().longValue());
	}
	
	/**
	 * Refresh all Transform Caches.
	 */
	public static void refreshCache(){
		// After clearing, the next request for any asset calls the image and annotation services
		// again instead of reading a stored entry.
		transformImageCache.clear();
		annotationsCache.clear();
	}

	/******************* INTERNAL METHODS ********************/
	
	/**
	 * Get MPEG7AnnotationTO.
	 * @param annotationsFacadeDelegate
	 * @param assetId
	 * @throws InternalErrorException 
	 */
	private static MPEG7AnnotationTO getMPEG7Annotation (
			AnnotationsFacadeDelegate annotationsFacadeDelegate, 
			String assetId) throws InternalErrorException {
		
		// --- Start AttributeCache ---
		
		// Caching
		String cacheKey = assetId;  
		
		// Marks whether the services must be asked again; it starts false and a cache hit leaves
		// it false.
		boolean renewData = false;
		DummyTimestampTO<MPEG7AnnotationTO> dummyTimestampTO = null;
		
		try {
			// get has three outcomes: a fresh entry is returned, InstanceNotFoundException means
			// no entry, and ExpiredDataTimestampException carries the stale entry.
			dummyTimestampTO = (DummyTimestampTO<MPEG7AnnotationTO>)annotationsCache.get(cacheKey);
			renewData = false;
		} catch (InstanceNotFoundException infe) {
			renewData = true;
		} catch (ExpiredDataTimestampException e){
			// The stale entry is kept only until the lookup below replaces it; if that lookup
			// throws InternalErrorException, the exception propagates and nothing is stored.
			dummyTimestampTO = (DummyTimestampTO<MPEG7AnnotationTO>)e.getData();
			renewData = true;
		}
		
		if (renewData){
			MPEG7AnnotationTO mpeg7AnnotationTO = null;
			try {
				// A missing annotation is stored as a wrapper holding null, so assets without
				// annotations are not queried again until the entry expires, and callers receive
				// null.
				mpeg7AnnotationTO = annotationsFacadeDelegate.findAnnotationsByAssetId(assetId);
			} catch (InstanceNotFoundException e) {
				mpeg7AnnotationTO = null;
			}
			dummyTimestampTO =  new DummyTimestampTO<MPEG7AnnotationTO>(mpeg7AnnotationTO);
			// The wrapper, not the bare value, is cached; this is what lets a null annotation
			// count as a hit.
			annotationsCache.put(cacheKey, dummyTimestampTO);
		}

		// --- End AttributeCache ---
		
		return dummyTimestampTO.getData();
	}
	
	/**
	 * Builds the ImageAssetTO of an asset, cached by asset id.
	 * @param baliCommunication
	 * @param assetId
	 * @param hasFrames
	 * @param runtime
	 * @throws InternalErrorException 
	 */
	private static ImageAssetTO transformImageAsset(
			BaliGroupCommunication baliCommunication, 
			String assetId, 
			boolean hasFrames, 
			long runtime) throws InternalErrorException{
		
		// --- Start AttributeCache ---
		
		// Caching
		String cacheKey = assetId;  
		
		// Same three-way cache pattern as the annotation lookup, here over ImageAssetTO entries.
		boolean renewData = false;
		DummyTimestampTO<ImageAssetTO> dummyTimestampTO = null;
		
		try {
			dummyTimestampTO = (DummyTimestampTO<ImageAssetTO>)transformImageCache.get(cacheKey);
			renewData = false;
		} catch (InstanceNotFoundException infe) {
			renewData = true;
		} catch (ExpiredDataTimestampException e){
			dummyTimestampTO = (DummyTimestampTO<ImageAssetTO>)e.getData();
			renewData = true;
		}
		
		if (renewData){
			String imageAssetURL = null;
			try {
				// A missing still image leaves imageAssetURL null instead of failing the whole
				// transform.
				imageAssetURL = baliCommunication.findAssetImageURL(assetId);
			} catch (InstanceNotFoundException infeStillImage) {
				// Asset has no image.
				//TODO set default image?
			}
			String randomFrameURL = null;
			// Frames are requested only when the asset reports having them; the run time is passed
			// so a frame can be picked within the asset's length.
			if (hasFrames){
				try {
					//TODO change algorithm to get frame
					randomFrameURL = baliCommunication.findRandomFrame(assetId, runtime);
				} catch (InstanceNotFoundException infeFrame) {
					// Asset has no frames.
					//TODO set default frame?
				}
			} 
			// Both plain and StringEncrypter-encrypted forms of each URL go into the cached
			// object; either URL may be null at this point.
			dummyTimestampTO =  new DummyTimestampTO<ImageAssetTO>(
					new ImageAssetTO(
						imageAssetURL, 
						randomFrameURL, 
						StringEncrypter.encrypt(imageAssetURL), 
						StringEncrypter.encrypt(randomFrameURL)));
			// Stored under the asset id alone, so later calls with other hasFrames or runtime
			// values for the same id get this entry back until it expires or is cleared.
			transformImageCache.put(cacheKey, dummyTimestampTO);
		}

		// --- End AttributeCache ---
		
		return dummyTimestampTO.getData();
	}

	/**
	 * Transform a compositeAssetTO into an AssetTO. 
	 * Also calls the necessary media services.
	 * @param baliCommunication
	 * @param annotationsFacadeDelegate
	 * @param assetTO
	 * @param locales
	 * @throws InternalErrorException 
	 */
	private static AssetTO transform (
			BaliGroupCommunication baliCommunication, 
			AnnotationsFacadeDelegate annotationsFacadeDelegate,
			CompositeAssetTO assetTO, 
			List<Locale> locales) throws InternalErrorException {
		
		// Running the minimal transform first means both outputs share the same localized and
		// trimmed text fields.
		MinimalAssetTO minimalAssetTO = transformMinimal(baliCommunication, assetTO, locales);
		
		return transform(baliCommunication, annotationsFacadeDelegate, minimalAssetTO, locales);
		
	}
	
	/**
	 * Transform a minimalAssetTO into an AssetTO. 
	 * Also calls the necessary media services.
	 * @param baliCommunication
	 * @param annotationsFacadeDelegate
	 * @param minimalAssetTO
	 * @param locales
	 * @return
	 * @throws InternalErrorException
	 */
	private static AssetTO transform (
			BaliGroupCommunication baliCommunication, 
			AnnotationsFacadeDelegate annotationsFacadeDelegate,
			MinimalAssetTO minimalAssetTO, 
			List<Locale> locales) throws InternalErrorException {
		
		// Uses the minimal object's frame flag and run time, so this lookup works both for minimal
		// input and for input converted from a composite.
		ImageAssetTO imageAssetTO = transformImageAsset(
				baliCommunication,
				minimalAssetTO.getAssetId(), 
				minimalAssetTO.getHasFrames(), 
				minimalAssetTO.getRunTime());
		
		// Some assets may not have annotations...
		MPEG7AnnotationTO mpeg7AnnotationTO = 
			getMPEG7Annotation(
				annotationsFacadeDelegate, 
				minimalAssetTO.getAssetId());
		
		// Copies every minimal field in order and inserts the image and annotation objects;
		// listing, season, chapter and chapter-count values are whatever the minimal object holds.
		return new AssetTO (
				minimalAssetTO.getAssetId(),
				minimalAssetTO.getBahamasAssetId(), 
				minimalAssetTO.getServerName(),
				minimalAssetTO.getCreationDate(),
				minimalAssetTO.getHasFrames(),
				minimalAssetTO.getTitle(),
				minimalAssetTO.getShortTitle(),
				minimalAssetTO.getLargeTitle(),
				minimalAssetTO.getFullTitle(),
				minimalAssetTO.getDate(),
				minimalAssetTO.getSummary(),
				minimalAssetTO.getShortSummary(),
				minimalAssetTO.getLargeSummary(),
				minimalAssetTO.getFullSummary(),
				minimalAssetTO.getFullLongSummary(),
				minimalAssetTO.getRatingId(),
				minimalAssetTO.getRunTime(),
				minimalAssetTO.getGenreId(),
				minimalAssetTO.getAssetCollectionIds(),
				minimalAssetTO.getProfilesInformationMap(),
				minimalAssetTO.getBaseName(), 
				minimalAssetTO.getAssetType(),
				minimalAssetTO.getReleaseDate(),
				minimalAssetTO.getAlbumTitle(),
				minimalAssetTO.getSongNumber(),
				minimalAssetTO.getSubGenre1(),
				minimalAssetTO.getSubGenre1I18n(),
				minimalAssetTO.getSubGenre2(),
				minimalAssetTO.getSubGenre2I18n(),
				minimalAssetTO.getArtist(),
				minimalAssetTO.getDirector(),
				minimalAssetTO.getActor(),
				minimalAssetTO.getActor1(),
				minimalAssetTO.getActor2(),
				minimalAssetTO.getActor3(),
				minimalAssetTO.getActor4(),
				minimalAssetTO.getActor5(),
				minimalAssetTO.getCountry(),
				minimalAssetTO.getCountry1(),
				minimalAssetTO.getCountry2(),
				minimalAssetTO.getCountry3(),
				minimalAssetTO.getTargetAudience(),
				minimalAssetTO.getTrailer(),
				minimalAssetTO.getAvailableAudios(), 
				minimalAssetTO.getAvailableSubtitles(),
				minimalAssetTO.getPriceInfoTO(),
				minimalAssetTO.getListing(),
				minimalAssetTO.getSeasonNumber(),
				minimalAssetTO.getChapterNumber(),
				minimalAssetTO.getNumChapters(),
				imageAssetTO,
				mpeg7AnnotationTO,
				minimalAssetTO.getWidth(),
				minimalAssetTO.getHeight(),
				minimalAssetTO.getOwner(),
				minimalAssetTO.getExternalURL(),
				minimalAssetTO.getProperties()
				);
		
		
	}
	
	/**
	 * Transform a compositeAssetTO into a MinimalAssetTO.
	 * @param baliCommunication
	 * @param assetTO
	 * @param locales
	 * @return
	 */
	private static MinimalAssetTO transformMinimal (
			BaliGroupCommunication baliCommunication, 
			CompositeAssetTO assetTO,
			List<Locale> locales){
			
		// Localization happens before WebString.transform, so the per-language values are the ones
		// converted for web output.
		TitleAsset titleAsset = getTitleAssetI18N(assetTO.getBahamasAsset().getTitleAsset(), locales);
		String originalShortTitle = WebString.transform(titleAsset.getShortTitle());
		String originalTitle = WebString.transform(titleAsset.getTitle());
		String originalSummary = WebString.transform(titleAsset.getSummary());
		String originalLongSummary = WebString.transform(titleAsset.getLongSummary());
		// Builds a Calendar from the stored creation time in milliseconds.
		Calendar creationDate = CalendarUtils.getCalendar();
		creationDate.setTimeInMillis(assetTO.getBahamasAsset().getCreationDate());
		
		// AutoCompletion of title and summary if needed.
		String shortTitle = null;
		// Short title order: the explicit short title if it is non-empty, else the full title cut
		// to the configured short size, else the full title as is; for example an empty short
		// title with a null short size gives the full title.
		if (! StringUtils.emptyOrNull(originalShortTitle)){
			shortTitle = originalShortTitle;
		} else {
			if (baliCommunication.getShortTitleSize() != null){
				shortTitle = StringUtils.cut(originalTitle, baliCommunication.getShortTitleSize()); 
			} else {
				shortTitle = originalTitle;
			}
		}
		
		String title = null;
		// A null size setting means no limit, so the untouched title is used; the same rule holds
		// for each size below.
		if (baliCommunication.getMiddleTitleSize() != null){
			title = StringUtils.cut(originalTitle, baliCommunication.getMiddleTitleSize());
		} else {
			title = originalTitle;
		}

		String largeTitle = null;
		if (baliCommunication.getLargeTitleSize() != null){
			largeTitle = StringUtils.cut(originalTitle, baliCommunication.getLargeTitleSize());
		} else {
			largeTitle = originalTitle;
		}
		
		// All three summary lengths come from the one summary text; the long summary is not used
		// here.
		String shortSummary = null;
		if (baliCommunication.getShortSummarySize() != null){
			shortSummary =  StringUtils.cut(originalSummary, baliCommunication.getShortSummarySize());
		} else {
			shortSummary = originalSummary;
		}
		
		String summary = null;
		if (baliCommunication.getMiddleSummarySize() != null){
			summary =  StringUtils.cut(originalSummary, baliCommunication.getMiddleSummarySize());
		} else {
			summary = originalSummary;
		}
		
		String largeSummary = null;
		if (baliCommunication.getLargeSummarySize() != null){
			largeSummary =  StringUtils.cut(originalSummary, baliCommunication.getLargeSummarySize());
		} else {
			largeSummary = originalSummary;
		}
		
		String fullLongSummary = null;
		// The long summary falls back to the plain summary when it is empty or null, so
		// fullLongSummary is empty only if both are.
		if (! StringUtils.emptyOrNull(originalLongSummary)){
			fullLongSummary = originalLongSummary;
		} else {
			fullLongSummary = originalSummary;
		}
		
		// Composite Profiles Information.
		Map<String, ProfileInformationTO> profilesInformationMap = new HashMap<String, ProfileInformationTO>();
		// Walks the Bahamas asset's profile ids and pairs each one's composite-side asset id with
		// its Bahamas-side asset id.
		Iterator<?> it = assetTO.getBahamasAsset().getProfiles().keySet().iterator();
		while (it.hasNext()){
			// The profile map keys are cast to String, so any other key type would raise
			// ClassCastException here.
			String profileId = (String)it.next();
			String profileAssetId = assetTO.getCompositeProfilesMap().get(profileId);
			String profileBahamasAssetId = assetTO.getBahamasAsset().getProfiles().get(profileId); 
			profilesInformationMap.put(profileId, new ProfileInformationTO(profileAssetId,profileBahamasAssetId));
		}
		
		// We choose here the first Price of the set, if any.
		// If none is found, null.
		PriceInfoTO priceInfoTO = null;
		// Takes whichever price the collection's iterator yields first; a null or empty price
		// collection leaves priceInfoTO null.
		if ((assetTO.getBahamasAsset().getPrices() != null) && (assetTO.getBahamasAsset().getPrices().size() > 0)){
			Price price = assetTO.getBahamasAsset().getPrices().iterator().next();
			priceInfoTO = new PriceInfoTO (price.getValue(), price.getCurrency());
		}
		
		// The full title and full summary are passed unchanged alongside their trimmed forms; the
		// four null arguments after the price leave those fields empty, and the AssetTO built from
		// this object fills the same positions from getListing, getSeasonNumber, getChapterNumber
		// and getNumChapters.
		return new MinimalAssetTO (
				assetTO.getAssetId(),
				assetTO.getBahamasAsset().getAssetID(), 
				assetTO.getServerName(),
				creationDate ,
				assetTO.getBahamasAsset().getHasFrames(),
				title,
				shortTitle,
				largeTitle,
				originalTitle, 
				titleAsset.getDate(),
				summary,
				shortSummary,
				largeSummary,
				originalSummary,
				fullLongSummary,
				titleAsset.getRating(),
				titleAsset.getRunTime(),
				titleAsset.getGenre(),
				titleAsset.getCollections(),
				profilesInformationMap,
				assetTO.getBaseName(),
				assetTO.getBahamasAsset().getAssetType(),
				titleAsset.getReleaseDate(),
				titleAsset.getAlbumTitle(),
				titleAsset.getSongNumber(),
				titleAsset.getSubGenre1(),
				titleAsset.getSubGenre1I18n(),
				titleAsset.getSubGenre2(),
				titleAsset.getSubGenre2I18n(),
				titleAsset.getArtist(),
				titleAsset.getDirector(),
				titleAsset.getActor(),
				titleAsset.getActor1(),
				titleAsset.getActor2(),
				titleAsset.getActor3(),
				titleAsset.getActor4(),
				titleAsset.getActor5(),
				titleAsset.getCountryOfOrigin(),
				titleAsset.getCountry1(),
				titleAsset.getCountry2(),
				titleAsset.getCountry3(),
				titleAsset.getTargetAudience(),
				titleAsset.getTrailer(),
				titleAsset.getAudio(), 
				titleAsset.getSubtitles(),
				priceInfoTO,
				null,
				null,
				null,
				null,
				assetTO.getBahamasAsset().getResolutionWidth(),
				assetTO.getBahamasAsset().getResolutionHeight(),
				assetTO.getBahamasAsset().getOwner(),
				assetTO.getBahamasAsset().getExternalURL(),
				assetTO.getBahamasAsset().getProperties()
				);
			
	}
	
	/**
	 * Returns a TitleAsset whose text fields use the first requested locale's language where a
	 * translation exists; a null or empty locale list returns the input object itself.
	 */
	private static TitleAsset getTitleAssetI18N (TitleAsset titleAsset, List<Locale> locales){
		
		if ((locales != null) && (locales.size() > 0)){
			// Only the language of the first locale counts, so locales es_ES then en give the code
			// "es", and no other locale is ever tried.
			String lang = locales.get(0).getLanguage();
			
			String title = titleAsset.getTitle();
			// Each field is replaced only when its I18n map holds the language; for example
			// titleI18n {"es": "X"} yields title "X", while a summaryI18n without "es" keeps the
			// default summary. Each of these maps must be non-null because containsKey is called
			// on it.
			if (titleAsset.getTitleI18n().containsKey(lang)){
				title = titleAsset.getTitleI18n().get(lang);
			}
			
			String shortTitle = titleAsset.getShortTitle();
			if (titleAsset.getShortTitleI18n().containsKey(lang)){
				shortTitle = titleAsset.getShortTitleI18n().get(lang);
			}
			
			String summary = titleAsset.getSummary();
			if (titleAsset.getSummaryI18n().containsKey(lang)){
				summary = titleAsset.getSummaryI18n().get(lang);
			}

			String longSummary = titleAsset.getLongSummary();
			if (titleAsset.getLongSummaryI18n().containsKey(lang)){
				longSummary = titleAsset.getLongSummaryI18n().get(lang);
			}
			
			String rating = titleAsset.getRating();
			if (titleAsset.getRatingI18n().containsKey(lang)){ 
				rating = titleAsset.getRatingI18n().get(lang);
			}
			
			String genre = titleAsset.getGenre();
			if (titleAsset.getGenreI18n().containsKey(lang)){
				genre = titleAsset.getGenreI18n().get(lang);
			}
			
			String subGenre1 = titleAsset.getSubGenre1();
			if (titleAsset.getSubGenre1I18n().containsKey(lang)){
				subGenre1 = titleAsset.getSubGenre1I18n().get(lang);
			}
			
			String subGenre2 = titleAsset.getSubGenre2();
			if (titleAsset.getSubGenre2I18n().containsKey(lang)){
				subGenre2 = titleAsset.getSubGenre2I18n().get(lang);
			}
			
			String targetAudience = titleAsset.getTargetAudience();
			if (titleAsset.getTargetAudienceI18n().containsKey(lang)){
				targetAudience = titleAsset.getTargetAudienceI18n().get(lang);
			}
			
			
			// A new TitleAsset is built rather than the input being changed, so the input keeps
			// its default-language values; the I18n maps are passed on alongside the chosen
			// values.
			TitleAsset translatedTitleAsset = new TitleAsset(
					title,
					titleAsset.getTitleI18n(),
					titleAsset.getDate(),
					titleAsset.getReleaseDate(),
					titleAsset.getAlbumTitle(),
					titleAsset.getSongNumber(), 
					summary,
					longSummary,
					titleAsset.getSummaryI18n(),
					titleAsset.getLongSummaryI18n(),
					rating,
					titleAsset.getRatingI18n(),
					titleAsset.getRunTime(),
					genre,
					titleAsset.getGenreI18n(),
					subGenre1,
					titleAsset.getSubGenre1I18n(),
					subGenre2,
					titleAsset.getSubGenre2I18n(),
					titleAsset.getArtist(),
					titleAsset.getDirector(),
					titleAsset.getActor(),
					titleAsset.getCountryOfOrigin(),
					titleAsset.getTrailer(),
					titleAsset.getCollections(),
					titleAsset.getShortTitleI18n(),
					titleAsset.getAudio(),
					titleAsset.getSubtitles(),
					titleAsset.getStudio(),
					titleAsset.getAwardsAndFestivals(),
					titleAsset.getEpisodeNumber(),
					targetAudience,
					titleAsset.getTargetAudienceI18n(),
					shortTitle,
					null,
					titleAsset.getNumberOfEpisodes(),
					titleAsset.getSeriesName());
			// Holds the chosen per-language values, which transformMinimal then converts and
			// trims.
			return translatedTitleAsset;
		}
		// Without locales the default-language fields are used as they are.
		return titleAsset;
	}
}
