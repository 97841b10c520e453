package com.velnenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import categoryserver.CategoryServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the device's launcher does, against the stand-in category server. */
final class Launcher {

	private Launcher() {
	}

	/** Serves json from the stand-in category server on port 80, the port the app's URL implies. */
	static HttpServer serve(String json) throws Exception {
		Path file = Files.createTempFile("category", ".json");
		Files.writeString(file, json);
		// Port 80 is a privileged port on Unix-like systems, so binding it may need extra rights
		// there.
		return CategoryServer.start(80, file);
	}

	/** Launches the manifest's launcher activity and waits until its loading dialogs are gone. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry, so changing the launcher there
		// changes what the tests open.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// A 20 s cap, so a request that never answers ends the wait instead of hanging the test.
		long deadline = System.currentTimeMillis() + 20000;
		while (loading() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			// The sleep gives the background request time; idling then runs its result and any ad
			// posts on the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs whatever is still queued when the loop ends at once or at the deadline.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The view with the id resource of that name, such as "textApp1". */
	static View view(Activity activity, String name) {
		// getIdentifier gives 0 for a name with no id resource.
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	/**
	 * True while any progress dialog still shows; the splash screen puts up two.
	 */
	private static boolean loading() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && dialog.isShowing())
				return true;
		return false;
	}
}
