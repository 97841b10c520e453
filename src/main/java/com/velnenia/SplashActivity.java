/*
 * Shows a launch screen that posts to a category endpoint on a background thread. It parses the
 * reply with Gson into the shared CommonObject.category. On a "success" status it fills the ad
 * unit arrays in Utils from the reply's Ad list and starts a banner and a full-screen ad from
 * entry 0. Meanwhile it measures the display and runs a second task that subtracts a density-based
 * status bar height. The view-binding routine runs in onCreate and again when that second task
 * finishes, and one click handler routes every button and app tile.
 */
package com.velnenia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smscollection.object.Category;
import com.example.smscollection.object.CommonObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements OnClickListener {

	/**
	 * Display height in pixels; once GetScreenParameter finishes it holds the raw height minus the
	 * status and title bar heights.
	 */
	private int heightScreen;
	private int widthScreen;
	private DisplayMetrics metrics;
	private int orientation;
	private int statusBarHeight;
	private int titleBarHeight;
	/**
	 * Nine labels, each paired with the image of the same number; a label and its image open the
	 * same market page in onClick.
	 */
	TextView textApp1,textApp2,textApp3,textApp4,textApp5,textApp6,textApp7,textApp8,textApp9, textSmsCollection, textMoreApps, textShareApp;
	LinearLayout.LayoutParams llMargin;
	/**
	 * Container that receives the banner AdView; it must be bound before the fetch result arrives,
	 * since parseJSONResponse passes it to Utils.
	 */
	LinearLayout lay_banner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Needs the content view set first, because it looks up every view by id.
		init();

		lay_banner = findViewById(R.id.lay_banner);

		// The network call runs off the main thread; its result comes back through onPostExecute
		// on the main thread, where the views can be touched.
		new GetCategoryAsyncTask().execute("http://tips-server.example/velnenia/api/category");
		// Runs alongside the fetch; each task shows its own progress dialog.
		setDisplayParameter();
	}

	/**
	 * Reads the body twice: Gson maps it into Category for the status check, then org.json walks
	 * the Ad array by hand. Called only from GetCategoryAsyncTask.onPostExecute, on the main
	 * thread.
	 */
	void parseJSONResponse(String jsonResp) {
		Gson gson = new Gson();
		try {
			CommonObject.category = gson.fromJson(jsonResp, Category.class);
		} catch (JsonSyntaxException e) {
			// A body that is not a JSON object, such as an HTML error page, sets no category.
			e.printStackTrace();
			CommonObject.category = null;
		}
		if (CommonObject.category != null) {
			// A parsed object with no status field leaves status null, and no ads are shown.
			if ("success".equals(CommonObject.category.status)) {
				try {
					JSONObject jObj = new JSONObject(jsonResp);
					// If Ad is missing or not an array, getJSONArray throws and the catch leaves
					// the Utils arrays as they were, so no ads are shown.
					JSONArray jArr = jObj.getJSONArray("Ad");
					// Example: an Ad array of three entries gives two arrays of length 3 and
					// totalAdCount 3, but only index 0 is shown below.
					Utils.bannerAds = new String[jArr.length()];
					Utils.fullScreenAds = new String[jArr.length()];
					Utils.totalAdCount = jArr.length();
					
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject adEntry = jArr.getJSONObject(i);
						// Each entry must carry both keys; a missing one throws mid-loop, leaving
						// the later slots null and skipping both ad calls.
						Utils.bannerAds[i] = adEntry.getString("bannar");
						Utils.fullScreenAds[i] = adEntry.getString("full");
					}
					
					// Index 0 needs at least one entry; with an empty Ad array, both calls hit an
					// out-of-range index that Utils catches and prints.
					Utils.ShowAds(lay_banner, SplashActivity.this, 0);
					Utils.ShowFullScreenAds(lay_banner, SplashActivity.this, 0);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}	

	/**
	 * Applies an asset font to the nine labels and registers this activity as the click listener
	 * on the start, more-apps and share buttons and on all nine image/label pairs. It also starts
	 * the pulse animation on each pair. It runs twice, from onCreate and from
	 * GetScreenParameter.onPostExecute, so the listeners are set again and the animations restart.
	 */
	void init() {
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"lcaling.TTF");
		
		ImageView startbutton = findViewById(R.id.startbutton);
		ImageView moreApps = findViewById(R.id.moreApps);
		ImageView shareApps = findViewById(R.id.shareApps);
		textApp1=findViewById(R.id.textApp1);
		textApp2=findViewById(R.id.textApp2);
		textApp3=findViewById(R.id.textApp3);
		textApp4=findViewById(R.id.textApp4);
		textApp5=findViewById(R.id.textApp5);
		textApp6=findViewById(R.id.textApp6);
		textApp7=findViewById(R.id.textApp7);
		textApp8=findViewById(R.id.textApp8);
		textApp9=findViewById(R.id.textApp9);
		textApp1.setTypeface(typeFace);
		textApp2.setTypeface(typeFace);
		textApp3.setTypeface(typeFace);
		textApp4.setTypeface(typeFace);
		textApp5.setTypeface(typeFace);
		textApp6.setTypeface(typeFace);
		textApp7.setTypeface(typeFace);
		textApp8.setTypeface(typeFace);
		textApp9.setTypeface(typeFace);
		startbutton.setOnClickListener(this);
		moreApps.setOnClickListener(this);
		shareApps.setOnClickListener(this);
		textApp1.setOnClickListener(this);
		textApp2.setOnClickListener(this);
		textApp3.setOnClickListener(this);
		textApp4.setOnClickListener(this);
		textApp5.setOnClickListener(this);
		textApp6.setOnClickListener(this);
		textApp7.setOnClickListener(this);
		textApp8.setOnClickListener(this);
		textApp9.setOnClickListener(this);
		// One Animation instance is started on all eighteen image and label views.
		Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
		ImageView imgApp1 = findViewById(R.id.imgApp1);
		imgApp1.startAnimation(pulse);
		textApp1.startAnimation(pulse);
		imgApp1.setOnClickListener(this);
		ImageView imgApp2 = findViewById(R.id.imgApp2);
		imgApp2.startAnimation(pulse);
		textApp2.startAnimation(pulse);
		imgApp2.setOnClickListener(this);
		ImageView imgApp3 = findViewById(R.id.imgApp3);
		imgApp3.startAnimation(pulse);
		textApp3.startAnimation(pulse);
		imgApp3.setOnClickListener(this);
		ImageView imgApp4 = findViewById(R.id.imgApp4);
		imgApp4.startAnimation(pulse);
		textApp4.startAnimation(pulse);
		imgApp4.setOnClickListener(this);
		ImageView imgApp5 = findViewById(R.id.imgApp5);
		imgApp5.startAnimation(pulse);
		textApp5.startAnimation(pulse);
		imgApp5.setOnClickListener(this);
		ImageView imgApp6 = findViewById(R.id.imgApp6);
		imgApp6.startAnimation(pulse);
		textApp6.startAnimation(pulse);
		imgApp6.setOnClickListener(this);
		ImageView imgApp7 = findViewById(R.id.imgApp7);
		imgApp7.startAnimation(pulse);
		textApp7.startAnimation(pulse);
		imgApp7.setOnClickListener(this);
		ImageView imgApp8 = findViewById(R.id.imgApp8);
		imgApp8.startAnimation(pulse);
		textApp8.startAnimation(pulse);
		imgApp8.setOnClickListener(this);
		ImageView imgApp9 = findViewById(R.id.imgApp9);
		imgApp9.startAnimation(pulse);
		textApp9.startAnimation(pulse);
		imgApp9.setOnClickListener(this);
		
		// The start button's drawable must be an AnimationDrawable in the layout, or this cast
		// throws.
	    final AnimationDrawable myAnimationDrawable = (AnimationDrawable) startbutton.getDrawable();
	    // Start the frame animation once the view is attached
	    startbutton.post(new Runnable() 
	    {
	    public void run() 
	      {
	        myAnimationDrawable.start();  
	      }     
	    });
	}

	/**
	 * Reads the display size into the pixel fields, then starts GetScreenParameter to adjust the
	 * height; metrics must be assigned here before getStatusBarHeight reads densityDpi.
	 */
	public void setDisplayParameter() {
		try {
			final Display display = getWindowManager().getDefaultDisplay();
			metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			widthScreen = metrics.widthPixels;
			heightScreen = metrics.heightPixels;

			new GetScreenParameter().execute();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns 0, so heightScreen is reduced by the status bar height alone.
	 */
	public int getTitleBarHeight() {
		return 0;
	}

	/**
	 * Maps density to a fixed height: high gives 38, low gives 19, any other density keeps 25. If
	 * metrics is still null, the exception is caught and 0 is returned. Example: an 800-pixel-high
	 * screen at high density ends with heightScreen 800 - 38 - 0 = 762.
	 */
	public int getStatusBarHeight() {
		int result = 25;
		try {
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				result = 38;
				break;
			case DisplayMetrics.DENSITY_LOW:
				result = 19;
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareApps:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareSub = "Share";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
			// The shared text ends with a store link built from this app's own package name.
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get cozy as we take you through different tips\n\nhttps://play.google.com/store/apps/details?id="
					+ getPackageName());
			startActivity(Intent.createChooser(sharingIntent, "Share Via"));
			break;
		case R.id.moreApps:
			final Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
			moreAppsIntent.setData(Uri.parse("market://search?q=pub:opportunity"));
			startActivity(moreAppsIntent);
			break;
		// Opens the main list screen with a slide transition; finish is not called, so Back
		// returns here.
		case R.id.startbutton:
			final Intent intent = new Intent(SplashActivity.this,
					SmsCollectionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_left,
					R.anim.slide_left_tominus_left);
			break;
		case R.id.imgApp1:
			final Intent appi1Intent = new Intent(Intent.ACTION_VIEW);
			appi1Intent.setData(Uri.parse("market://details?id=com.stips"));
			startActivity(appi1Intent);
			break;
		case R.id.imgApp2:
			final Intent appi2Intent = new Intent(Intent.ACTION_VIEW);
			appi2Intent.setData(Uri.parse("market://details?id=com.btips"));
			startActivity(appi2Intent);
			break;
		case R.id.imgApp3:
			final Intent appi3Intent = new Intent(Intent.ACTION_VIEW);
			appi3Intent.setData(Uri.parse("market://details?id=com.ctips"));
			startActivity(appi3Intent);
			break;
		case R.id.textApp1:
			final Intent app1Intent = new Intent(Intent.ACTION_VIEW);
			app1Intent.setData(Uri.parse("market://details?id=com.stips"));
			startActivity(app1Intent);
			break;
		case R.id.textApp2:
			final Intent app2Intent = new Intent(Intent.ACTION_VIEW);
			app2Intent.setData(Uri.parse("market://details?id=com.btips"));
			startActivity(app2Intent);
			break;
		case R.id.textApp3:
			final Intent app3Intent = new Intent(Intent.ACTION_VIEW);
			app3Intent.setData(Uri.parse("market://details?id=com.ctips"));
			startActivity(app3Intent);
			break;
		case R.id.imgApp4:
			final Intent appi4Intent = new Intent(Intent.ACTION_VIEW);
			appi4Intent.setData(Uri.parse("market://details?id=com.velnenia"));
			startActivity(appi4Intent);
			break;
		case R.id.imgApp6:
			final Intent appi6Intent = new Intent(Intent.ACTION_VIEW);
			appi6Intent.setData(Uri.parse("market://details?id=com.etips"));
			startActivity(appi6Intent);
			break;
		case R.id.imgApp5:
			final Intent appi5Intent = new Intent(Intent.ACTION_VIEW);
			appi5Intent.setData(Uri.parse("market://details?id=com.dtips"));
			startActivity(appi5Intent);
			break;
		case R.id.textApp4:
			final Intent app4Intent = new Intent(Intent.ACTION_VIEW);
			app4Intent.setData(Uri.parse("market://details?id=com.velnenia"));
			startActivity(app4Intent);
			break;
		case R.id.textApp6:
			final Intent app6Intent = new Intent(Intent.ACTION_VIEW);
			app6Intent.setData(Uri.parse("market://details?id=com.etips"));
			startActivity(app6Intent);
			break;
		case R.id.textApp5:
			final Intent app5Intent = new Intent(Intent.ACTION_VIEW);
			app5Intent.setData(Uri.parse("market://details?id=com.dtips"));
			startActivity(app5Intent);
			break;
		case R.id.imgApp7:
			final Intent appi7Intent = new Intent(Intent.ACTION_VIEW);
			appi7Intent.setData(Uri.parse("market://details?id=com.ftips"));
			startActivity(appi7Intent);
			break;
		case R.id.imgApp8:
			final Intent appi8Intent = new Intent(Intent.ACTION_VIEW);
			appi8Intent.setData(Uri.parse("market://details?id=com.gtips"));
			startActivity(appi8Intent);
			break;
		case R.id.imgApp9:
			final Intent appi9Intent = new Intent(Intent.ACTION_VIEW);
			appi9Intent.setData(Uri.parse("market://details?id=com.htips"));
			startActivity(appi9Intent);
			break;
		case R.id.textApp7:
			final Intent app7Intent = new Intent(Intent.ACTION_VIEW);
			app7Intent.setData(Uri.parse("market://details?id=com.ftips"));
			startActivity(app7Intent);
			break;
		case R.id.textApp8:
			final Intent app8Intent = new Intent(Intent.ACTION_VIEW);
			app8Intent.setData(Uri.parse("market://details?id=com.gtips"));
			startActivity(app8Intent);
			break;
		case R.id.textApp9:
			final Intent app9Intent = new Intent(Intent.ACTION_VIEW);
			app9Intent.setData(Uri.parse("market://details?id=com.htips"));
			startActivity(app9Intent);
			break;
		}
	}

	/**
	 * Shows a progress dialog on the main thread, computes the bar heights on a worker thread,
	 * then dismisses the dialog and calls init a second time.
	 */
	class GetScreenParameter extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				statusBarHeight = getStatusBarHeight();
				titleBarHeight = getTitleBarHeight();
				// Subtracts from the current value, so each run of this task lowers heightScreen
				// again.
				heightScreen = heightScreen - statusBarHeight - titleBarHeight;
			} catch (final Exception ex) {
				System.out.println("Error " + ex);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The fourth argument makes the dialog indeterminate (a spinner with no progress
				// value).
				mProgressDialog = ProgressDialog.show(SplashActivity.this,"Loading...", "Please Wait...", true);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Guarded because mProgressDialog stays null if show failed in onPreExecute.
				mProgressDialog.dismiss();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			init();
		}

	}
	
	
	/**
	 * Posts to the URL passed as the first execute argument with an Accept header for JSON and
	 * keeps the whole body in responseString. Any response that has a body returns true whatever
	 * its HTTP status; parseJSONResponse then handles bodies that are not JSON.
	 */
	class GetCategoryAsyncTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog progressDialog;
		String responseString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SplashActivity.this);
			// Back only closes the dialog; the request keeps running and onPostExecute still
			// fires.
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading.");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean chk = false;
			HttpClient httpClient = new DefaultHttpClient();
			try {
				System.out.println("Send Url   " + params[0]);
				
				HttpPost httpPost = new HttpPost(params[0]);
				httpPost.setHeader("Accept", "application/json");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity resEntity = httpResponse.getEntity();
				// A response with no entity returns false, which leads to the network toast.
				if (resEntity != null) {
					responseString = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("Response Stroing" + responseString);
					chk = true;
				} else {
					chk = false;
				}
			} catch (Exception ex) {
				// Any exception, such as an unreachable host or a read error, is reported as false
				// with no detail kept.
				chk = false;
			} finally {
				// Also after a failed request, so a connection left open by it is released.
				httpClient.getConnectionManager().shutdown();
			}
			return chk;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The activity was rotated or closed: its dialog and views are gone, and a new
			// instance fetches again.
			if (isDestroyed())
				return;
			progressDialog.dismiss();
			if (result) {
				parseJSONResponse(responseString);

			} else {
				// Shown both when the request fails and when the response has no body; no ads are
				// loaded in either case.
				Toast.makeText(getApplicationContext(),	"Server Error. Please check network connection.", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
