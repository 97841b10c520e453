/*
 * Stand-in for the Google Mobile Ads SDK full-screen ad (no ad network is called here): only the
 * members that com.velnenia.Utils calls. loadAd answers later on the main thread; show() puts up a
 * plain dialog naming the ad unit id.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Context context;
	private AdListener adListener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Always loads here, unlike the SDK, where a load can fail.
				loaded = true;
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("Ad: " + adUnitId).show();
	}
}
