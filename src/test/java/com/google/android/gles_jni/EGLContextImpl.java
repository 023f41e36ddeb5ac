/*
 * Host-side EGL context that only carries a native handle and compares by it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * The host's EGLContextImpl for the tests: EGL10.EGL_NO_CONTEXT is one, and the framework's binds
 * the device's native GL when made, which the host can't do. See EGLContext.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // No GL is bound on the host, so callers always get null.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same handle are equal, so a context made with a given handle
        // matches EGL_NO_CONTEXT whenever the two handles agree.
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
