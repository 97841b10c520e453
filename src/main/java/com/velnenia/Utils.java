/*
 * Keeps ad unit ids in static arrays and loads Google Mobile Ads from them: a banner added to a
 * given layout, and an interstitial that shows itself once loaded. The arrays must be filled
 * before either method is called. An unset array or an out-of-range index throws inside each
 * method's try and is only printed.
 */
package com.velnenia;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {

	public static String[] bannerAds;
	public static String[] fullScreenAds;
	private static InterstitialAd interstitial;
	public static int totalAdCount = 0;

	/**
	 * Creates and adds a new AdView on every call, so two calls put two banners in the layout; the
	 * listener makes the layout visible only when an ad loads.
	 */
	public static void ShowAds(final LinearLayout adViewLayout, final Context mContext, int index) {

		try {
			
			AdRequest adRequest = new AdRequest.Builder().build();
			
			AdListener adListener = new AdListener() {
				@Override
				public void onAdLoaded() {
					adViewLayout.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			};

			AdView adView = new AdView(mContext);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(bannerAds[index]);

			adViewLayout.addView(adView);
			// A blank unit id skips the request, and the unloaded view stays in the layout.
			if (!adView.getAdUnitId().equals(""))
				adView.loadAd(adRequest);

			adView.setAdListener(adListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each call replaces the single static interstitial. The listener reads that field, so it
	 * checks whichever instance is current when the load completes.
	 */
	public static void ShowFullScreenAds(final LinearLayout adViewLayout, final Context mContext, int index) {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			// Create the interstitial.
			interstitial = new InterstitialAd(mContext);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					// Show the interstitial as soon as it has loaded
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}

			});

			interstitial.setAdUnitId(fullScreenAds[index]);

			// Begin loading your interstitial.
			if (!interstitial.getAdUnitId().equals(""))
				interstitial.loadAd(adRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
