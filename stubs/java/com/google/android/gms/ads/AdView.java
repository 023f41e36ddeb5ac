/*
 * Every call only logs, whereas the real AdView fetches, shows and releases ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad view, as ads are not served here: an empty view that logs what it is asked.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "load");
    }

    public void resume() {
        Log.i("Ads", "resume");
    }

    public void pause() {
        Log.i("Ads", "pause");
    }

    public void destroy() {
        Log.i("Ads", "destroy");
    }
}
