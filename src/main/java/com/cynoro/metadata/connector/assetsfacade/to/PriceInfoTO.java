/*
 * Pairs a float price with a currency string as a serializable value with value-based equals and
 * hashCode.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PriceInfoTO implements Serializable {
  private static final long serialVersionUID = -1180450001117989623L;
  private float price;
  private String currency;

  public PriceInfoTO(float price, String currency) {
    super();
    this.price = price;
    this.currency = currency;
  }

  public float getPrice() {
    return this.price;
  }

  public String getCurrency() {
    return this.currency;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof PriceInfoTO)) {
      return false;
    }
    final PriceInfoTO castOther = (PriceInfoTO) other;
    // EqualsBuilder compares the floats by their bit patterns, so 0.0f and -0.0f differ while two
    // NaN prices match; a null currency equals only a null currency.
    return new EqualsBuilder().append(this.price, castOther.price)
        .append(this.currency, castOther.currency).isEquals();
  }

  @Override
  public int hashCode() {
    // For price 0.0f and a null currency the result is (17*37 + 0)*37 + 0 = 23273.
    return new HashCodeBuilder().append(this.price).append(this.currency)
        .toHashCode();
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
        .append("price", this.price).append("currency", this.currency)
        .toString();
  }

}
