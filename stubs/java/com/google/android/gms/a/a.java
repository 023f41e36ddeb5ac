package com.google.android.gms.a;

/**
 * Stand-in for an app-indexing action: its type, object and status.
 */
public class a {
    final String type;
    final e object;
    final String status;

    a(String type, e object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    @Override
    public String toString() {
        return type + " " + object + " " + status;
    }
}
