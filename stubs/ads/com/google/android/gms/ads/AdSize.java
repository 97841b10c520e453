/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no ad network is called here): only
 * the members that com.velnenia.Utils calls.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
