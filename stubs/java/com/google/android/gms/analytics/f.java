package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it hands out a tracker that logs
 * the hits it is sent.
 */
public class f {

    public static f a(Context context) {
        return new f();
    }

    public p f() {
        return new p();
    }
}
