package com.google.android.gms.a;

import android.net.Uri;

/**
 * Stand-in for an app-indexing thing: a name and a URL.
 */
public class e {
    final String name;
    final Uri url;

    e(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return name + " " + url;
    }
}
