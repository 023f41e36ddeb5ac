/*
 * Empty, unlike the real request, which carries targeting.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad request and its builder; the request carries nothing, as nothing reads it.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
