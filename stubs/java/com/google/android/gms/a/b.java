package com.google.android.gms.a;

/**
 * Stand-in for the app-indexing action builder.
 */
public class b {
    private final String type;
    private e object;
    private String status;

    public b(String type) {
        this.type = type;
    }

    public b a(e object) {
        this.object = object;
        return this;
    }

    public b a(String status) {
        this.status = status;
        return this;
    }

    public a a() {
        return new a(type, object, status);
    }
}
