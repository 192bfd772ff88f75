// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

public class AdError {

	private final String mErrorMessage;

	/**
	 * Takes only a message; the SDK's AdError also carries an error code.
	 */
	public AdError(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
