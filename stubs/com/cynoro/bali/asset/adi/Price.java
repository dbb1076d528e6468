/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;

/**
 * A price of an asset: an amount and its currency (e.g. 2.99 "EUR").
 */
public class Price implements Serializable {

	private static final long serialVersionUID = 1L;

	private float value;
	private String currency;

	public Price() {
	}

	public Price(float value, String currency) {
		this.value = value;
		this.currency = currency;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String toString() {
		return "Price[" + value + " " + currency + "]";
	}
}
