/*
 * Pairs a profile id with a value as a serializable holder whose equality is Object identity, not
 * content.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

public class ProfileTO implements Serializable {
  private static final long serialVersionUID = 1L;
  private String profileId;
  private String value;

  public ProfileTO(String profileId, String value) {
    super();
    this.profileId = profileId;
    this.value = value;
  }

  public String getProfileId() {
    return this.profileId;
  }

  public String getValue() {
    return this.value;
  }

  @Override
  public String toString() {
    // For id p1 and value HD this yields ProfileId = p1 | value = HD.
    return new String(new StringBuilder().append("ProfileId = ")
        .append(this.profileId).append(" | ").append("value = ")
        .append(this.value).toString());
  }

}
