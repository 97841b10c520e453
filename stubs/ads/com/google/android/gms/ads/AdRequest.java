/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no ad network is called here): only
 * the members that com.velnenia.Utils calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
