/*
 * Replaces GLES10's static calls under Robolectric. Texture names, the reported maximum size,
 * texture parameters and uploads all live in static fields that tests read and set directly.
 * Robolectric runs the resetter between tests to restore the size and empty the records.
 */
package com.sydator.fireworksbase;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The GL driver as the texture helpers see it: it hands out names and records uploads. */
@Implements(GLES10.class)
public class ShadowGLES10 {
    /**
     * glGetIntegerv reports this for any pname. Tests lower it to force an asset to be scaled
     * down.
     */
    static int maxTextureSize = 64;
    static int lastName;
    /** Pixel type of the last upload. */
    static int lastType;
    /** Level, width and height of each upload. */
    static final List<List<Integer>> uploads = new ArrayList<>();
    static final Map<Integer, Float> parameters = new HashMap<>();

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        // Only one name is written, whatever n is. Pre-increment starts the names at 1, so 0 is
        // never handed out.
        textures[offset] = ++lastName;
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(0, maxTextureSize);
    }

    @Implementation
    protected static void glTexParameterf(int target, int pname, float param) {
        parameters.put(pname, param);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        uploads.add(List.of(level, width, height));
        lastType = type;
    }

    @Resetter
    public static void reset() {
        // lastName and lastType are not reset, so names keep rising across tests and are only
        // compared with each other or with lastName.
        maxTextureSize = 64;
        uploads.clear();
        parameters.clear();
    }
}
