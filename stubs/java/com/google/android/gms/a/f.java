package com.google.android.gms.a;

import android.net.Uri;

/**
 * Stand-in for the app-indexing thing builder.
 */
public class f {
    private String name;
    private Uri url;

    public f b(String name) {
        this.name = name;
        return this;
    }

    public f a(Uri url) {
        this.url = url;
        return this;
    }

    public e b() {
        return new e(name, url);
    }
}
