/*
 * Holds a name and URL, which toString joins for AppIndex's log lines. Nothing here checks either
 * value.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for an app-indexing thing: a name and a URL.
 */
public class Thing {
    final String name;
    final Uri url;

    Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return name + " " + url;
    }

    /** The thing's builder. */
    public static class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
