package com.google.android.gms.common.api;

import android.util.Log;

/**
 * Stand-in for the API client of the app-indexing service: connecting is only logged.
 */
public class p {
    private final String api;

    p(String api) {
        this.api = api;
    }

    /** Connects. */
    public void c() {
        Log.i("AppIndex", "connect " + api);
    }

    /** Disconnects. */
    public void d() {
        Log.i("AppIndex", "disconnect " + api);
    }
}
