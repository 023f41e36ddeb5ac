/*
 * Nothing is batched: each hit goes straight to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker, which is not rebuilt here: a hit is logged, not sent.
 */
public class Tracker {

    public void send(Map<String, String> hit) {
        Log.i("Analytics", "hit " + hit);
    }
}
