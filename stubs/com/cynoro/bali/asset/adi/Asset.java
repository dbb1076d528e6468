/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An asset (ADI package) as the BALI server stores it: an id, its descriptive {@link TitleAsset}
 * and technical data. Dates are epoch milliseconds. Maps and collections are never null.
 */
public class Asset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetID;
	private TitleAsset titleAsset = new TitleAsset();
	private Long creationDate;
	private Long publishDate;
	private Long unpublishDate;
	private Map<String, String> profiles = new LinkedHashMap<String, String>();
	private boolean hasFrames;
	private Collection<Price> prices = new ArrayList<Price>();
	private String assetType;
	private Integer resolutionWidth;
	private Integer resolutionHeight;
	private String owner;
	private String externalURL;
	private Map<String, String> properties = new LinkedHashMap<String, String>();

	public Asset() {
	}

	public Asset(String assetID, TitleAsset titleAsset) {
		this.assetID = assetID;
		setTitleAsset(titleAsset);
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public TitleAsset getTitleAsset() {
		return titleAsset;
	}

	public void setTitleAsset(TitleAsset titleAsset) {
		this.titleAsset = titleAsset;
	}

	/** Creation time, epoch ms. The server sets it on add when it is null. */
	public Long getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Long creationDate) {
		this.creationDate = creationDate;
	}

	/** Start of the publish window, epoch ms; null = always published. */
	public Long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}

	/** End of the publish window, epoch ms; null = no end. */
	public Long getUnpublishDate() {
		return unpublishDate;
	}

	public void setUnpublishDate(Long unpublishDate) {
		this.unpublishDate = unpublishDate;
	}

	/** Transcoding profile id -> id of the asset holding that transcoding (live map). */
	public Map<String, String> getProfiles() {
		return profiles;
	}

	public void setProfiles(Map<String, String> profiles) {
		this.profiles = (profiles == null) ? new LinkedHashMap<String, String>()
				: new LinkedHashMap<String, String>(profiles);
	}

	public boolean getHasFrames() {
		return hasFrames;
	}

	public void setHasFrames(boolean hasFrames) {
		this.hasFrames = hasFrames;
	}

	public Collection<Price> getPrices() {
		return prices;
	}

	public void setPrices(Collection<Price> prices) {
		this.prices = (prices == null) ? new ArrayList<Price>() : new ArrayList<Price>(prices);
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public Integer getResolutionWidth() {
		return resolutionWidth;
	}

	public void setResolutionWidth(Integer resolutionWidth) {
		this.resolutionWidth = resolutionWidth;
	}

	public Integer getResolutionHeight() {
		return resolutionHeight;
	}

	public void setResolutionHeight(Integer resolutionHeight) {
		this.resolutionHeight = resolutionHeight;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getExternalURL() {
		return externalURL;
	}

	public void setExternalURL(String externalURL) {
		this.externalURL = externalURL;
	}

	/** Free-form properties (live map). */
	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = (properties == null) ? new LinkedHashMap<String, String>()
				: new LinkedHashMap<String, String>(properties);
	}

	@Override
	public String toString() {
		return "Asset[" + assetID + ", " + (titleAsset == null ? null : titleAsset.getTitle()) + "]";
	}
}
