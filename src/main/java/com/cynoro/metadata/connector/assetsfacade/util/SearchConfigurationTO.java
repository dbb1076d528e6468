/*
 * Holds the criteria for one asset search and turns them into text keys. The criteria run from
 * collection, rating, audience, profile and genre filters through dates and sort settings to
 * paging. The constructor is the only place the search fields are set; the getters and the two key
 * builders only read them. getKey calls getKeyNoPageByPage first and then adds the paging values,
 * so a page key begins with the key shared by every page of that search. The class is
 * Serializable, so writing an instance fails if any non-null field holds a value that cannot be
 * serialized.
 */
package com.cynoro.metadata.connector.assetsfacade.util;

import com.cynoro.metadata.connector.assetsfacade.to.FilterCollectionTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * There are no setters, so a search's criteria change only by building a new instance or by
 * changing a collection passed in.
 */
public class SearchConfigurationTO implements Serializable{
	
	private static final long serialVersionUID = 1L;	
	
	/**
	 * These three values are not checked here: the constructor accepts any int for type, and both
	 * keys start with its plain decimal value, for example 2 for a priority search.
	 */
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_MANUAL = 1;
	public final static int TYPE_PRIORITY = 2;
	
	/**
	 * Each marker is written in front of every value of its field, so the key shows which field a
	 * value came from. A null field or an empty collection writes no marker, so null and empty
	 * give the same key.
	 */
	private final String KEY_COLLECTION 						= "<CL>";
	private final String KEY_NOT_COLLECTION 					= "<NC>";
	private final String KEY_OR_COLLECTION 					= "<OC>";
	private final String KEY_RATING 							= "<RA>";
	private final String KEY_TARGETAUDIENCE 					= "<TA>";      
	private final String KEY_NOT_TARGETAUDIENCE 				= "<NTA>";
	private final String KEY_FILTER_COLLECTION 					= "<FC>";
	private final String KEY_PROFILE 							= "<PR>";
	private final String KEY_ORPROFILE 							= "<OP>";
	private final String KEY_AUDIOLANG 							= "<AL>";
	private final String KEY_GENRE 							= "<G>";
	private final String KEY_COUNTRY 							= "<CO>";
	private final String KEY_DIRECTOR 							= "<DI>";
	private final String KEY_ACTOR 							= "<AC>";
	private final String KEY_OWNER 							= "<OW>";
	/**
	 * Unlike the markers above, these three are written on every call, because sortBy, order and
	 * filterExternal are primitives that always hold a value.
	 */
	private final static String SORT_BY_KEY 					= "<S>";
	private final static String ORDER_KEY 						= "<O>";
	private final static String FILTER_KEY 					= "<F>";
	private final String KEY_PRIORITY_COLLECTION 				= "<PR>";
	private final String KEY_ASSET_ID 							= "<M>";
	private final String KEY_NEW_ASSETS_POSITION 				= "<N>";
	private final String KEY_START_INDEX 						= "<+>";
	private final String KEY_COUNT 							= "<->";
	private final String KEY_LOCALE 							= "<LO>";
	
	
	private int type;
	private Collection<String> assetCollectionIds;
	private Collection<String> notAssetCollectionIds;
	private Collection<String> orAssetCollectionIds;
	private Collection<String> ratingIds;
	private Collection<String> targetAudienceIds;
	private Collection<String> notTargetAudienceIds;
	private String keywords;
	private boolean titleSearch;
	private boolean summarySearch;
	private boolean mauiSearch;
	private Date startCreationDate;
	private Date endCreationDate;
	private Date startDate;
	private Date endDate;
	/**
	 * In the keys each element is written through its toString, so two filter objects give the
	 * same key part only when their toString output is equal.
	 */
	private Collection<FilterCollectionTO> filterCollectionTOs;
	private Collection<String> profileIds;
	private Collection<String> orProfileIds;
	private Collection<String> audioLangs;
	private Collection<String> genreIds;
	private String country;
	private String director;
	private String actor;
	private Date startReleaseDate;
	private Date endReleaseDate;
	private String owner;
	private int sortBy;
	private int order;
	private boolean filterExternal;
	
	//For priority search assets
	private Collection<AssetCollectionPriorityTO> assetCollectionPriorityTOs;
	private Collection<String> assetIds;
	
	/**
	 * Being Integer, each of these may be null, and a null value adds nothing to the key, so a
	 * missing value gives a different key from 0.
	 */
	private Integer newAssetsPosition;
	private Integer startIndex;
	private Integer count;
	/**
	 * Locales enter getKeyNoPageByPage in list order through Locale.toString, for example en_US
	 * for English in the United States.
	 */
	private List<Locale> locales;
	
	/**
	 * Stores every argument as given, with no copies and no null checks, so a caller that later
	 * changes a passed collection changes what the getters return and what the next key contains.
	 * orAssetCollectionIds comes last in the parameter list rather than beside the other
	 * collection ids, so match arguments by position with care.
	 */
	public SearchConfigurationTO(
 			int type,
 			Collection<String> assetCollectionIds,
 			Collection<String> notAssetCollectionIds,
 			Collection<String> ratingIds,
 			Collection<String> targetAudienceIds,
 			Collection<String> notTargetAudienceIds,
 			String keywords,boolean titleSearch,boolean summarySearch,boolean mauiSearch,
 			Date startCreationDate,
 			Date endCreationDate,	
 			Date startDate,
 			Date endDate,			
 			Collection<FilterCollectionTO> filterCollectionTOs,
 			Collection<String> profileIds,
 			Collection<String> orProfileIds,
 			Collection<String> audioLangs,
 			Collection<String> genreIds,
 			String country,
 			String director,
 			String actor,
 			Date startReleaseDate,
 			Date endReleaseDate,
 			String owner,
 			int sortBy,
 			int order,
 			boolean filterExternal, 			
 			Collection<AssetCollectionPriorityTO> assetCollectionPriorityTOs,
 			Collection<String> assetIds,
 			Integer newAssetsPosition,
 			Integer startIndex,
 			Integer count,
 			List<Locale> locales,
 			Collection<String> orAssetCollectionIds) { 		
 		this.type = type;
 		this.assetCollectionIds = assetCollectionIds;
 		this.notAssetCollectionIds = notAssetCollectionIds;
 		this.ratingIds = ratingIds;
 		this.targetAudienceIds = targetAudienceIds;
 		this.notTargetAudienceIds = notTargetAudienceIds;
 		this.keywords = keywords;
 		this.titleSearch = titleSearch;
 		this.summarySearch = summarySearch;
 		this.mauiSearch = mauiSearch;
 		this.startCreationDate = startCreationDate;
 		this.endCreationDate = endCreationDate;
 		this.startDate = startDate;
 		this.endDate = endDate;
 		this.filterCollectionTOs = filterCollectionTOs;
 		this.profileIds = profileIds;
 		this.orProfileIds = orProfileIds;
 		this.audioLangs = audioLangs;
 		this.genreIds = genreIds;
 		this.country = country;
 		this.director = director;
 		this.actor = actor;
 		this.startReleaseDate = startReleaseDate;
 		this.endReleaseDate = endReleaseDate;
 		this.owner = owner;
 		this.sortBy = sortBy;
 		this.order = order;
 		this.filterExternal = filterExternal;		
 		this.assetCollectionPriorityTOs = assetCollectionPriorityTOs;
 		this.assetIds = assetIds;
 		this.newAssetsPosition = newAssetsPosition;
 		this.startIndex = startIndex;
 		this.count = count;
 		this.locales = locales;
 		this.orAssetCollectionIds = orAssetCollectionIds;
 	}

	public int getType() {
		return type;
	}
	
	/**
	 * The collection getters return the stored references themselves, so changes made through a
	 * returned collection are seen by this object and its keys too.
	 */
	public Collection<String> getAssetCollectionIds() {
		return assetCollectionIds;
	}

	public Collection<String> getNotAssetCollectionIds() {
		return notAssetCollectionIds;
	}
	
	public Collection<String> getOrAssetCollectionIds() {
		return orAssetCollectionIds;
	}

	public Collection<String> getRatingIds() {
		return ratingIds;
	}

	public Collection<String> getTargetAudienceIds() {
		return targetAudienceIds;
	}

	public Collection<String> getNotTargetAudienceIds() {
		return notTargetAudienceIds;
	}

	public String getKeywords() {
		return keywords;
	}

	public boolean getTitleSearch() {
		return titleSearch;
	}

	public boolean getSummarySearch() {
		return summarySearch;
	}
	
	public boolean getMauiSearch(){
		return mauiSearch;
	}
	
	public Date getStartCreationDate() {
		return startCreationDate;
	}
	
	public Date getEndCreationDate() {
		return endCreationDate;
	}
	
	public Date getStartDate() {
		return startDate;
	}
	
	public Date getEndDate() {
		return endDate;
	}
	
	public Collection<FilterCollectionTO> getFilterCollectionTOs() {
		return filterCollectionTOs;
	}

	public Collection<String> getProfileIds() {
		return profileIds;
	}
	
	public Collection<String> getOrProfileIds() {
		return orProfileIds;
	}
	
	public Collection<String> getAudioLangs() {
		return audioLangs;
	}
	
	public Collection<String> getGenreIds() {
		return genreIds;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getDirector() {
		return director;
	}
	
	public String getActor() {
		return actor;
	}
	
	public Date getStartReleaseDate() {
		return startReleaseDate;
	}
	
	public Date getEndReleaseDate() {
		return endReleaseDate;
	}
	
	public String getOwner() {
		return owner;
	}

	public int getSortBy() {
		return sortBy;
	}

	public int getOrder() {
		return order;
	}

	public boolean getFilterExternal() {
		return filterExternal;
	}

	public Collection<AssetCollectionPriorityTO> getAssetCollectionPriorityTOs() {
		return assetCollectionPriorityTOs;
	}

	public Collection<String> getAssetIds() {
		return assetIds;
	}

	public Integer getNewAssetsPosition() {
		return newAssetsPosition;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Integer getCount() {
		return count;
	}
	
	public List<Locale> getLocales() {
		return locales;
	}
	
	/**
	 * Builds the key from every field except the paging values startIndex and count, so all pages
	 * of one search share this prefix. Keywords, the search flags and the dates are left out: a
	 * search that sets any of them is never cached by key. Locales are appended, because they
	 * decide the title and id order. Example: type 0, assetCollectionIds ["a"], sortBy 1, order 0,
	 * filterExternal false gives "0<CL>a<S>1<O>0<F>false".
	 */
	public String getKeyNoPageByPage(){
		StringBuffer sb=new StringBuffer();
		
		// The type number goes first with no marker, so every key begins with a digit or a minus
		// sign.
		sb.append(type);
		
		// Collections are written in iteration order, so two lists with the same ids in a
		// different order give different keys. For an unordered collection, the key follows
		// whatever order its iterator gives. A null element is written as the text null.
		if (assetCollectionIds!=null){
			Iterator<String> iter = assetCollectionIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_COLLECTION+iter.next());
			}
		}

		if (notAssetCollectionIds!=null){
			Iterator<String> iter = notAssetCollectionIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_NOT_COLLECTION+iter.next());
			}
		}
		
		if (orAssetCollectionIds!=null){
			Iterator<String> iter = orAssetCollectionIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_OR_COLLECTION+iter.next());
			}
		}


		if (ratingIds!=null){
			Iterator<String> iter = ratingIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_RATING+iter.next());
			}
		}

		if (targetAudienceIds!=null){
			Iterator<String> iter = targetAudienceIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_TARGETAUDIENCE+iter.next());
			}
		}

		if (notTargetAudienceIds!=null){
			Iterator<String> iter = notTargetAudienceIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_NOT_TARGETAUDIENCE+iter.next());
			}
		}
		
		if (filterCollectionTOs!=null){
			Iterator<FilterCollectionTO> iter = filterCollectionTOs.iterator();
			while(iter.hasNext()){
				sb.append(KEY_FILTER_COLLECTION+iter.next());
			}
		}

		if (profileIds!=null){
			Iterator<String> iter = profileIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_PROFILE+iter.next());
			}
		}
		
		if (orProfileIds!=null){
			Iterator<String> iter = orProfileIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_ORPROFILE+iter.next());
			}
		}
		
		if (audioLangs!=null){
			Iterator<String> iter = audioLangs.iterator();
			while(iter.hasNext()){
				sb.append(KEY_AUDIOLANG+iter.next());
			}
		}
		
		if (genreIds!=null){
			Iterator<String> iter = genreIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_GENRE+iter.next());
			}
		}
		
		// The single-valued text criteria are written only when non-null; an empty string still
		// writes its marker, so "" and null give different keys.
		if(country != null){
			sb.append(KEY_COUNTRY+country);
		}

		if(director != null){
			sb.append(KEY_DIRECTOR+director);
		}
		
		if(actor != null){
			sb.append(KEY_ACTOR+actor);
		}
		
		if(owner != null){
			sb.append(KEY_OWNER+owner);
		}
		
		// Example: sortBy 3, order 1 and filterExternal true add "<S>3<O>1<F>true".
		sb.append(SORT_BY_KEY+sortBy);
		sb.append(ORDER_KEY+order);
		sb.append(FILTER_KEY+filterExternal);
		
		// Priority entries come after the sort block and are written through their toString, just
		// as the filter collections are.
		if (assetCollectionPriorityTOs!=null){
			Iterator<AssetCollectionPriorityTO> iter = assetCollectionPriorityTOs.iterator();
			while(iter.hasNext()){
				sb.append(KEY_PRIORITY_COLLECTION+iter.next());
			}
		}
		if (assetIds!=null){
			Iterator<String> iter = assetIds.iterator();
			while(iter.hasNext()){
				sb.append(KEY_ASSET_ID+iter.next());
			}
		}
		
		// A newAssetsPosition of 5 adds "<N>5"; a null position adds nothing.
		if (newAssetsPosition!=null){
			sb.append(KEY_NEW_ASSETS_POSITION+newAssetsPosition);
		}
		
		// Locales are the last part of this key, so getKey's paging markers follow directly after
		// them.
		if (locales!=null){
			Iterator<Locale> iter = locales.iterator();
			while(iter.hasNext()){
				sb.append(KEY_LOCALE+iter.next());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Builds the key of one page: the key without paging, then the start index and count. Example:
	 * with the key "0<CL>a<S>1<O>0<F>false", startIndex 20 and count 10 give
	 * "0<CL>a<S>1<O>0<F>false<+>20<->10".
	 */
	public String getKey() {
		StringBuffer sb=new StringBuffer();
		
		sb.append(getKeyNoPageByPage());
		
		// Each paging value is added on its own: a null startIndex with count 10 adds just "<->10"
		// after the prefix. With both null, the result equals getKeyNoPageByPage.
		if (startIndex!=null){
			sb.append(KEY_START_INDEX+startIndex);
		}
		
		if (count!=null){
			sb.append(KEY_COUNT+count);
		}
			
		return sb.toString();
	}
}
