/*
 * Holds an asset id and a bahamasAssetId as a serializable pair; equals and hashCode stay Object's
 * identity versions, so equal ids do not make two instances equal.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

public class ProfileInformationTO implements Serializable {
  private static final long serialVersionUID = 1L;
  private String assetId;
  private String bahamasAssetId;

  public ProfileInformationTO(String assetId, String bahamasAssetId) {
    super();
    this.assetId = assetId;
    this.bahamasAssetId = bahamasAssetId;
  }

  public String getAssetId() {
    return this.assetId;
  }

  public String getBahamasAssetId() {
    return this.bahamasAssetId;
  }

  @Override
  public String toString() {
    // Nulls print as the text null, e.g. AssetId = a1 | bahamasAssetId = null.
    return new String(new StringBuilder().append("AssetId = ")
        .append(this.assetId).append(" | ").append("bahamasAssetId = ")
        .append(this.bahamasAssetId).toString());
  }

}
