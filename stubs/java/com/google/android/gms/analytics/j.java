package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics event builder: category, action and label make the hit's map.
 */
public class j {
    private final Map<String, String> hit = new HashMap<>();

    public j a(String category) {
        hit.put("category", category);
        return this;
    }

    public j b(String action) {
        hit.put("action", action);
        return this;
    }

    public j c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
