/*
 * Drives the launcher activity through Launcher against a category server on port 80. It checks
 * the loading dialogs, the usable height, the parsed category and ad ids, the banner and
 * full-screen ads, and where each button's intent leads. Static ad and category state is cleared
 * before each test and any server is stopped after it. Tests that launch with no server exercise
 * the failed-request path.
 */
package com.velnenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.smscollection.object.CommonObject;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Two entries under the key names the app reads; the views get the first entry's ids, b1 and
	 * f1, and the arrays get both.
	 */
	private static final String ADS = "{\"status\":\"success\",\"Ad\":[{\"bannar\":\"b1\",\"full\":\"f1\"},{\"bannar\":\"b2\",\"full\":\"f2\"}]}";

	private HttpServer server;

	/**
	 * Utils and CommonObject hold static state that an earlier launch may have set; clearing it
	 * lets the assertNull checks see only this test's launch.
	 */
	@Before
	public void reset() {
		Utils.bannerAds = null;
		Utils.fullScreenAds = null;
		Utils.totalAdCount = 0;
		CommonObject.category = null;
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	private Activity launchWith(String json) throws Exception {
		server = Launcher.serve(json);
		return Launcher.launch();
	}

	@Test
	public void splashScreenOpensWithFontPulseAndStartAnimation() throws Exception {
		Activity activity = Launcher.launch();

		assertTrue(activity instanceof SplashActivity);
		for (int n = 1; n <= 9; n++) {
			TextView label = (TextView) Launcher.view(activity, "textApp" + n);
			assertFalse(label.getText().toString().isEmpty());
			assertEquals("lcaling.TTF", shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
			assertTrue(label.getAnimation().hasStarted());
			assertTrue(Launcher.view(activity, "imgApp" + n).getAnimation().hasStarted());
		}
		ImageView start = activity.findViewById(R.id.startbutton);
		assertTrue(((AnimationDrawable) start.getDrawable()).isRunning());
		// Exactly two ProgressDialogs were shown during launch, and they, like every other dialog,
		// are closed by the time it returns.
		int progressDialogs = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
			progressDialogs += dialog instanceof ProgressDialog ? 1 : 0;
		}
		assertEquals(2, progressDialogs);
	}

	@Test
	public void usableHeightTakesOffTheStatusBarForTheDensity() throws Exception {
		String[] densities = { "ldpi", "mdpi", "hdpi" };
		// Expected heights are 25 scaled by each density (0.75, 1, 1.5) and rounded: 18.75 gives
		// 19 and 37.5 gives 38.
		int[] statusBar = { 19, 25, 38 };
		for (int i = 0; i < densities.length; i++) {
			RuntimeEnvironment.setQualifiers("+" + densities[i]);
			Activity activity = Launcher.launch();
			// These are private activity fields read by reflection; the density name serves as the
			// failure message.
			DisplayMetrics metrics = ReflectionHelpers.getField(activity, "metrics");
			int height = ReflectionHelpers.getField(activity, "heightScreen");
			assertEquals(densities[i], metrics.heightPixels - statusBar[i], height);
		}
	}

	@Test
	public void categoryAndAdIdsAreFetched() throws Exception {
		launchWith(ADS);

		assertEquals("success", CommonObject.category.status);
		assertArrayEquals(new String[] { "b1", "b2" }, Utils.bannerAds);
		assertArrayEquals(new String[] { "f1", "f2" }, Utils.fullScreenAds);
		assertEquals(2, Utils.totalAdCount);
	}

	/**
	 * Nothing listens on port 80 here, so the connection fails; the toast must say so, and no
	 * category is stored.
	 */
	@Test
	public void noServerShowsServerErrorToast() throws Exception {
		Launcher.launch();

		assertEquals("Server Error. Please check network connection.", ShadowToast.getTextOfLatestToast());
		assertNull(CommonObject.category);
	}

	@Test
	public void noAdsUnlessStatusIsSuccessAndEveryEntryHasBothIds() throws Exception {
		// With a status other than success, the category is still parsed and stored, but no ad ids
		// are copied and no banner is added.
		LinearLayout banner = launchWith("{\"status\":\"failed\",\"Ad\":[{\"bannar\":\"b1\",\"full\":\"f1\"}]}").findViewById(R.id.lay_banner);
		assertEquals("failed", CommonObject.category.status);
		assertNull(Utils.bannerAds);
		assertEquals(0, banner.getChildCount());
		// Frees port 80 before the next launchWith binds it again.
		server.stop(0);

		// An entry missing its full id blocks the banner even when the status is success.
		banner = launchWith("{\"status\":\"success\",\"Ad\":[{\"bannar\":\"b1\"}]}").findViewById(R.id.lay_banner);
		assertEquals(0, banner.getChildCount());

		// First a body with no status, then one that is not JSON; the category check below follows
		// the HTML body, although earlier launches in this test had set the category.
		for (String body : new String[] { "{\"Ad\":[{\"bannar\":\"b1\",\"full\":\"f1\"}]}", "<html>Bad Gateway</html>" }) {
			server.stop(0);
			banner = launchWith(body).findViewById(R.id.lay_banner);
			assertEquals(body, 0, banner.getChildCount());
		}
		assertNull(CommonObject.category);
		assertOnlyProgressDialogsShown();
	}

	@Test
	public void resultArrivingAfterTheScreenIsClosedIsDropped() throws Exception {
		server = Launcher.serve(ADS);
		List<Runnable> requests = new ArrayList<>();
		// Background work is queued in this list instead of running, so the activity can be
		// destroyed before its request is made.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);

		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		// Runs the request on this thread after destroy; idling then delivers its result, which
		// must store no ads and show no ad dialog.
		requests.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(Utils.bannerAds);
		assertOnlyProgressDialogsShown();
	}

	@Test
	public void bannerAdIsAddedAndShownOnLoad() throws Exception {
		LinearLayout banner = launchWith(ADS).findViewById(R.id.lay_banner);

		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		AdView ad = (AdView) banner.getChildAt(0);
		assertEquals("b1", ad.getAdUnitId());
		// AdView sets this text in its posted loadAd callback, so the load ran before launch
		// returned.
		assertEquals("b1", ad.getText().toString());
	}

	@Test
	public void fullScreenAdIsShownOnLoad() throws Exception {
		launchWith(ADS);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message comes from InterstitialAd.show, so the first full id was loaded and shown.
		assertEquals("Ad: f1", shadowOf((AlertDialog) dialog).getMessage().toString());
	}

	@Test
	public void emptyAdIdsAddTheBannerButLoadNothing() throws Exception {
		// Both keys are present but empty: the banner view is added, yet it stays GONE and no ad
		// dialog appears.
		LinearLayout banner = launchWith("{\"status\":\"success\",\"Ad\":[{\"bannar\":\"\",\"full\":\"\"}]}").findViewById(R.id.lay_banner);

		assertEquals(1, banner.getChildCount());
		assertEquals(View.GONE, banner.getVisibility());
		assertOnlyProgressDialogsShown();
	}

	/**
	 * ProgressDialog extends AlertDialog, so any full-screen ad dialog fails this.
	 */
	private static void assertOnlyProgressDialogsShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertTrue(dialog instanceof ProgressDialog);
	}

	@Test
	public void startOpensSmsCollectionWithSlide() throws Exception {
		Activity activity = Launcher.launch();

		activity.findViewById(R.id.startbutton).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SmsCollectionActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(R.anim.slide_right_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_left_tominus_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		Activity sms = Robolectric.buildActivity(SmsCollectionActivity.class, started).setup().get();
		// The content root's first child is the layout's root view, expected here to be the title
		// text.
		TextView title = (TextView) ((ViewGroup) sms.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("SMS Collection", title.getText().toString());
	}

	@Test
	public void shareOffersTheStoreLinkThroughAChooser() throws Exception {
		Activity activity = Launcher.launch();

		activity.findViewById(R.id.shareApps).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual send intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Share", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.velnenia"));
	}

	@Test
	public void moreAppsOpensThePublisherSearch() throws Exception {
		Activity activity = Launcher.launch();

		activity.findViewById(R.id.moreApps).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:opportunity", intent.getDataString());
	}

	@Test
	public void eachAppsImageAndLabelOpenItsListing() throws Exception {
		// Listings for n = 1 to 9 in order; the fourth is this app's own package.
		String[] packages = { "com.stips", "com.btips", "com.ctips", "com.velnenia", "com.dtips", "com.etips", "com.ftips", "com.gtips", "com.htips" };
		Activity activity = Launcher.launch();

		for (int n = 1; n <= 9; n++) {
			for (String kind : new String[] { "imgApp", "textApp" }) {
				Launcher.view(activity, kind + n).performClick();
				// getNextStartedActivity removes the intent it returns, so each click is checked
				// alone.
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(kind + n, Intent.ACTION_VIEW, intent.getAction());
				assertEquals(kind + n, "market://details?id=" + packages[n - 1], intent.getDataString());
			}
		}
	}
}
