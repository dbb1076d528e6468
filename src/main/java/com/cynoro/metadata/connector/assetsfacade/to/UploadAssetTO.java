/*
 * Carries an asset's id, title, summary, creation date and collection ids as a plain holder.
 * Unlike the other transfer objects here it is not Serializable, and the Calendar and collection
 * are stored by reference.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.util.Calendar;
import java.util.Collection;

public class UploadAssetTO {

  private String assetId;
  private String title;
  private String summary;
  private Calendar creationDate;
  private Collection<String> collectionIds;

  public UploadAssetTO(String assetId, String title, String summary,
      Calendar creationDate, Collection<String> collectionIds) {
    super();
    this.assetId = assetId;
    this.title = title;
    this.summary = summary;
    this.creationDate = creationDate;
    this.collectionIds = collectionIds;
  }

  public String getAssetId() {
    return this.assetId;
  }

  public String getTitle() {
    return this.title;
  }

  public String getSummary() {
    return this.summary;
  }

  public Calendar getCreationDate() {
    return this.creationDate;
  }

  public Collection<String> getCollectionIds() {
    return this.collectionIds;
  }

  @Override
  public String toString() {
    // The Calendar and the collection print through their own toString and nulls as null, so an
    // ArrayList of ids ends the text as collectionIds = [c1, c2].
    return new StringBuilder().append("assetId = ").append(this.assetId)
        .append(" | ").append("title = ").append(this.title).append(" | ")
        .append("summary = ").append(this.summary).append(" | ")
        .append("creationDate = ").append(this.creationDate).append(" | ")
        .append("collectionIds = ").append(this.collectionIds).toString();
  }


}
