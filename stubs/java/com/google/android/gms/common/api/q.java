package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the API client builder of the app-indexing service, which is not rebuilt here.
 */
public class q {
    private String api;

    public q(Context context) {
    }

    public q a(String api) {
        this.api = api;
        return this;
    }

    public p b() {
        return new p(api);
    }
}
