package com.velnenia;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SMS collection screen, opened by the splash screen's start button.
 */
public class SmsCollectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tests expect this layout's first view to be the "SMS Collection" title.
		setContentView(R.layout.activity_sms_collection);
	}
}
