/*
 * Runs the app once against the category server serving stubs/category.json. Once loading ends, it
 * prints the launcher screen's nine labels, the banner's state and ad id, any ad dialog still
 * showing and the latest toast.
 */
package com.velnenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app (mvn test -Dtest=LaunchApp): the stand-in category server with stubs/category.json,
 * then the launcher activity, and prints what the screen shows once the category request is done.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// The file is read once into a temporary copy that the server rereads on each request, so
		// editing stubs/category.json mid-run changes nothing.
		HttpServer server = Launcher.serve(Files.readString(Path.of("stubs/category.json")));
		try {
			Activity activity = Launcher.launch();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			for (int n = 1; n <= 9; n++)
				System.out.println("  app " + n + ": " + ((TextView) Launcher.view(activity, "textApp" + n)).getText());
			LinearLayout banner = activity.findViewById(R.id.lay_banner);
			System.out.println("  banner: " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden")
					+ (banner.getChildCount() > 0 ? ", ad id " + ((AdView) banner.getChildAt(0)).getAdUnitId() : ""));
			// ProgressDialog is an AlertDialog too, so the isShowing check is what skips the
			// loading dialogs that launch waited out.
			if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing())
				System.out.println("  full-screen ad: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			// Runs even when launch throws, so port 80 is free for the next run.
			server.stop(0);
		}
	}
}
