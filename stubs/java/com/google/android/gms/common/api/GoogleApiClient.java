/*
 * addApi keeps only the last name given, whereas the real builder adds every API. connect only
 * logs.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the API client of the app-indexing service, which is not rebuilt here: connecting
 * is only logged.
 */
public class GoogleApiClient {
    private final String api;

    GoogleApiClient(String api) {
        this.api = api;
    }

    public void connect() {
        Log.i("AppIndex", "connect " + api);
    }

    public void disconnect() {
        Log.i("AppIndex", "disconnect " + api);
    }

    /** The client's builder. */
    public static class Builder {
        private String api;

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            this.api = api;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(api);
        }
    }
}
