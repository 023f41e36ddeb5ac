/*
 * start and end return nothing here, whereas the real ones return a pending result. API is a plain
 * string, not an Api object.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the app-indexing API, which is not rebuilt here: the start and end of a view are
 * logged.
 */
public class AppIndex {
    public static final String API = "AppIndex.API";
    public static final AppIndex AppIndexApi = new AppIndex();

    public void start(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "start " + action);
    }

    public void end(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "end " + action);
    }
}
