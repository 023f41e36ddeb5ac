/*
 * Lets a GLSurfaceView draw although it is never in a window: the view takes the engine's
 * SurfaceHolder as its own. The engine forwards its visibility and surface callbacks to the view,
 * so the view's GL thread pauses, resumes and follows the wallpaper surface. The setters pass the
 * renderer and EGL settings straight through to the view.
 */
package com.sydator.newglwallpaperservice;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper engine that draws with a GLSurfaceView's own GL thread on the wallpaper's surface.
 */
public class GLEngine extends WallpaperService.Engine {

    /**
     * A GLSurfaceView whose holder is the wallpaper's, so its GL thread draws there.
     */
    final class WallpaperGLSurfaceView extends GLSurfaceView {

        WallpaperGLSurfaceView(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            // Every holder lookup the view makes, including those GLSurfaceView makes while it is
            // being built, goes to the wallpaper's holder; the engine already has that holder,
            // because the view is made after the engine's own constructor has run.
            return GLEngine.this.getSurfaceHolder();
        }

        void onDestroy() {
            // onDetachedFromWindow is protected, and calling it is what stops and joins the GL
            // thread, since the view is never in a window that could detach it.
            onDetachedFromWindow();
        }
    }

    private final WallpaperGLSurfaceView glSurfaceView;

    public GLEngine(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor needs the enclosing
        // service as a qualifier.
        service.super();
        glSurfaceView = new WallpaperGLSurfaceView(service);
    }

    /**
     * As with the GLSurfaceView calls they wrap, the version and the config chooser must be set
     * before setRenderer, and setRenderMode only after it.
     */
    public void setEGLContextClientVersion(int version) {
        glSurfaceView.setEGLContextClientVersion(version);
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                    int depthSize, int stencilSize) {
        glSurfaceView.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize,
                stencilSize);
    }

    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        glSurfaceView.setPreserveEGLContextOnPause(preserveOnPause);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        glSurfaceView.setRenderer(renderer);
    }

    public void setRenderMode(int renderMode) {
        glSurfaceView.setRenderMode(renderMode);
    }

    /**
     * The runnable runs later on the GL thread, not on the caller's thread.
     */
    public void queueEvent(Runnable r) {
        glSurfaceView.queueEvent(r);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // A hidden wallpaper pauses the GL thread so it stops drawing; showing it again resumes
        // the thread.
        if (visible) {
            glSurfaceView.onResume();
        } else {
            glSurfaceView.onPause();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        glSurfaceView.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        glSurfaceView.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Forwarded before super, so the GL thread lets go of the surface while the surface still
        // exists.
        glSurfaceView.surfaceDestroyed(holder);
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super and stops the GL thread for good.
        glSurfaceView.onDestroy();
    }
}
