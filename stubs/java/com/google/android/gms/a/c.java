package com.google.android.gms.a;

import android.util.Log;

import com.google.android.gms.common.api.p;

/**
 * Stand-in for the app-indexing API, which is not rebuilt here: the start and end of a view are
 * logged.
 */
public class c {
    public static final String a = "AppIndex.API";
    public static final c c = new c();

    /** Starts the action. */
    public void a(p client, a action) {
        Log.i("AppIndex", "start " + action);
    }

    /** Ends the action. */
    public void b(p client, a action) {
        Log.i("AppIndex", "end " + action);
    }
}
