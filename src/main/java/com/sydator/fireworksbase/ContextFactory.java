/*
 * Creates and destroys the OpenGL ES 2.0 EGL context for XmasTreeSurfaceView and ties a native
 * JNILib to that context's lifetime. A new JNILib is built and initialized right after each
 * context is created, and released just before the context is destroyed.
 */
package com.sydator.fireworksbase;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ContextFactory implements GLSurfaceView.EGLContextFactory {
  /**
   * EGL attribute id that requests a client API version when passed to eglCreateContext.
   */
  private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
  final XmasTreeSurfaceView view;
  RenderParams params;
  
  ContextFactory(XmasTreeSurfaceView view, RenderParams params)
  {
    this.view = view;
    this.params = params;
  }
  
  public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
    XmasTreeSurfaceView.checkEglError("Before eglCreateContext", egl);
    // Request an OpenGL ES 2.0 context
    int[] attrs = new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
    EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);
    XmasTreeSurfaceView.checkEglError("After eglCreateContext", egl);
    // Each new context gets a fresh JNILib, so a recreated context never reuses native state from
    // the one before it.
    view.jniLib = new JNILib();
    view.jniLib.initialize(params);
    // FrameRenderer skips native rendering in onDrawFrame while nativeRenderer is null, so without
    // this hand-over nothing is drawn.
    if (view.renderer != null) {
      view.renderer.nativeRenderer = view.jniLib; 
    } else {
      Log.e(XmasTreeSurfaceView.logTag, "Cannot set nativeRenderer as Java renderer not created");
    }
    return context;
  }

  public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    Log.v(XmasTreeSurfaceView.logTag, "Application: destroyContext()");
    
    // Do this to release resources in c++
    view.jniLib.release();
    egl.eglDestroyContext(display, context);
    Log.v(XmasTreeSurfaceView.logTag, "Application: destroyContext()... done");
  }  
}
