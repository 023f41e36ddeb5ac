/*
 * Settings host that shows a banner ad above a tab host with a single tab running PrefsActivity,
 * and reports a view action for app indexing. The ad view follows the activity's pause, resume and
 * destroy. The Google API client is built in onCreate, connected with the view action started in
 * onStart, and ended then disconnected in onStop, so onCreate must run before either of those.
 */
package com.sydator.fireworks;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sydator.fireworksfree.R;

public class SettingsTabActivity extends TabActivity {

	private GoogleApiClient client;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tablayout);

		adView = findViewById(R.id.settings_ad);
		adView.loadAd(new AdRequest.Builder().build());

		TabHost tabHost = getTabHost();

		// Preferences tab
		Intent prefsIntent = new Intent().setClass(this, PrefsActivity.class);

		Bundle extras = getIntent().getExtras();
		// Only the presence of the prefsFromMenu extra is checked; it is forwarded to
		// PrefsActivity as the string "1" whatever its value was.
		if (extras != null && extras.containsKey("prefsFromMenu")) {
			prefsIntent.putExtra("prefsFromMenu", "1");
		}

		TabHost.TabSpec tabSpec = tabHost.newTabSpec("TabTitle").setContent(prefsIntent);
		tabSpec.setIndicator("TabTitle");
		tabHost.addTab(tabSpec);

		// With a single tab, index 0 is the preferences tab.
		tabHost.setCurrentTab(0);

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Builds a fresh action on each call, so onStart and onStop each create their own with the
	 * same name, URL and type.
	 */
	private static Action createViewAction() {
		Thing object = new Thing.Builder()
		.setName("SettingsTab Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(
				"http://schema.org/ViewAction").setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus").build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		AppIndex.AppIndexApi.start(client, createViewAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// This is the reverse of onStart: the view action goes out before client.disconnect(), while
		// onStart calls client.connect() first.
		AppIndex.AppIndexApi.end(client, createViewAction());
		client.disconnect();
	}

}
