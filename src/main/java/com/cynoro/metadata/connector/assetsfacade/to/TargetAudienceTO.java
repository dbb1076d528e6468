/*
 * Pairs a target-audience id with a value as a serializable holder; equality is Object identity,
 * so instances are not compared by content.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

public class TargetAudienceTO implements Serializable {
  private static final long serialVersionUID = 1L;
  private String targetAudienceId;
  private String value;

  public TargetAudienceTO(String targetAudienceId, String value) {
    super();
    this.targetAudienceId = targetAudienceId;
    this.value = value;
  }

  public String getTargetAudienceId() {
    return this.targetAudienceId;
  }

  public String getValue() {
    return this.value;
  }

  @Override
  public String toString() {
    // Produces e.g. TargetAudienceId = t1 | value = null when the value is null.
    return new String(new StringBuilder().append("TargetAudienceId = ")
        .append(this.targetAudienceId).append(" | ").append("value = ")
        .append(this.value).toString());
  }

}
