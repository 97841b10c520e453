/*
 * Stand-in for the Google Mobile Ads SDK banner view (no ad network is called here): only the
 * members that com.velnenia.Utils calls. loadAd answers later on the main thread, as the SDK does:
 * the banner then shows its ad unit id as plain text and the listener hears onAdLoaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// The stand-in's text sets its size.
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Every load succeeds here and onAdFailedToLoad is never called.
				setText(adUnitId);
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}
}
