/*
 * Serializable holder for four image URLs of an asset: the image itself, a random frame, and an
 * enc form of each. The URLs are set once in the constructor and only read afterwards. equals,
 * hashCode and toString all use the same four fields.
 */
package com.cynoro.metadata.connector.assetsfacade.to;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ImageAssetTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageAssetURL;
	private String randomFrameURL;
	private String encImageAssetURL;
	private String encRandomFrameURL;

	public ImageAssetTO(String imageAssetURL, String randomFrameURL, String encImageAssetURL, String encRandomFrameURL) {
		this.imageAssetURL = imageAssetURL;
		this.randomFrameURL = randomFrameURL;
		this.encImageAssetURL = encImageAssetURL;
		this.encRandomFrameURL = encRandomFrameURL;
	}

	public String getImageAssetURL() {
		return imageAssetURL;
	}

	public String getRandomFrameURL() {
		return randomFrameURL;
	}

	public String getEncImageAssetURL() {
		return encImageAssetURL;
	}

	public String getEncRandomFrameURL() {
		return encRandomFrameURL;
	}

	/**
	 * Two images are equal when all four URLs are, so assets built apart compare by their URLs.
	 */
	@Override
	public boolean equals(Object other) {
		// Null and objects of other types are never equal; EqualsBuilder counts two null URLs in
		// the same slot as equal.
		if (!(other instanceof ImageAssetTO)) {
			return false;
		}
		ImageAssetTO castOther = (ImageAssetTO) other;
		return new EqualsBuilder() //
				.append(imageAssetURL, castOther.imageAssetURL) //
				.append(randomFrameURL, castOther.randomFrameURL) //
				.append(encImageAssetURL, castOther.encImageAssetURL) //
				.append(encRandomFrameURL, castOther.encRandomFrameURL) //
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, in the same order, so equal images get
		// equal hashes; HashCodeBuilder accepts null fields.
		return new HashCodeBuilder() //
				.append(imageAssetURL) //
				.append(randomFrameURL) //
				.append(encImageAssetURL) //
				.append(encRandomFrameURL) //
				.toHashCode();
	}

	@Override
	public String toString() {
		// Output is the four name = value parts joined by " | ", with a null URL printed as
		// "null".
		return new String(new StringBuilder().append( //
				"ImageAssetURL = " + imageAssetURL + " | ") //
				.append("randomFrameURL = " + randomFrameURL + " | ") //
				.append("encImageAssetURL = " + encImageAssetURL + " | ") //
				.append("encRandomFrameURL = " + encRandomFrameURL) //
				.toString());
	}

}
