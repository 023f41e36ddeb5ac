/*
 * getInstance makes a new object per call, whereas the real one returns a singleton.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it hands out a tracker that logs
 * the hits it is sent.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker() {
        return new Tracker();
    }
}
