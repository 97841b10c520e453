/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no ad network is called here): only
 * the members that com.velnenia.Utils calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}
}
