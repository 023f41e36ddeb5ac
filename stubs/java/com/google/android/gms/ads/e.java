package com.google.android.gms.ads;

/**
 * Stand-in for the ad request builder; the request it builds is itself, as nothing reads it.
 */
public class e {

    public e a() {
        return this;
    }
}
