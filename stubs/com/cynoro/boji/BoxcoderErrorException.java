/* Stand-in for the BOJI boxcoder's client API, which can't be had: an error answered by the device. */
package com.cynoro.boji;

/**
 * Error reported by the boxcoder, with its error code (e.g. "invalid_session").
 */
public class BoxcoderErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public BoxcoderErrorException(String errorCode, String message) {
		super(errorCode + ": " + message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
