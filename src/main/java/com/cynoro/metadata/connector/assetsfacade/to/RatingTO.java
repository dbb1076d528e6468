/*
 * Pairs a rating id with a value; JAXB field access lets XML binding read and fill the private
 * fields directly, even though the class has only getters.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class RatingTO implements Serializable {
  private static final long serialVersionUID = 1L;
  private String ratingId;
  private String value;

  /**
   * JAXB needs this no-argument constructor to create an instance before it fills the fields.
   */
  public RatingTO() {
    super();
  }

  public RatingTO(String ratingId, String value) {
    super();
    this.ratingId = ratingId;
    this.value = value;
  }

  public String getRatingId() {
    return this.ratingId;
  }

  public String getValue() {
    return this.value;
  }

  @Override
  public String toString() {
    return new String(new StringBuilder().append("RatingId = ")
        .append(this.ratingId).append(" | ").append("value = ")
        .append(this.value).toString());
  }

}
