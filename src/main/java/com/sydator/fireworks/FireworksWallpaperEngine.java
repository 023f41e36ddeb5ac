/*
 * Live-wallpaper engine that drives an OpenGL ES 2 renderer in continuous mode. The constructor
 * loads render settings, picks a 32-bit or 16-bit EGL config from them and attaches a
 * WallpaperRenderer. Touch and home-screen offset events are queued as runnables, so the renderer
 * handles them on the GL thread. Each engine is tracked by weak reference in the shared
 * NewWallpaperService.engines list: becoming visible moves its entry to the front, and destruction
 * releases the renderer and removes the entry, both while holding that list's lock.
 */
package com.sydator.fireworks;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import com.sydator.fireworksbase.App;
import com.sydator.fireworksbase.RenderParams;
import com.sydator.fireworksbase.WallpaperRenderer;
import com.sydator.newglwallpaperservice.GLEngine;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class FireworksWallpaperEngine extends GLEngine {

    WallpaperRenderer renderer;
    RenderParams renderParams;
    final NewWallpaperService service;

    public FireworksWallpaperEngine(NewWallpaperService s) {
        super(s);
        this.service = s;

        Log.e("Wallpaper Service", "engineConstructor()");

        App.killIfOverMemory();

        // Settings must be loaded before the config chooser below, because the color depth is read
        // from them.
        renderParams = new RenderParams(true);
        renderParams.loadSettings();

        setEGLContextClientVersion(2);
        setTouchEventsEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setOffsetNotificationsEnabled(true);
        }

        if (renderParams.thirtyTwoBit) {
            Log.d("Wallpaper Service", "32 Bit");
            // In 32-bit mode this is RGBA 8-8-8-8 with no depth or stencil buffer; the else branch
            // uses RGB 5-6-5 with no alpha.
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        } else {
            Log.d("Wallpaper Service", "16 Bit");
            setEGLConfigChooser(5, 6, 5, 0, 0, 0);
        }

        this.renderer = new WallpaperRenderer(renderParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setPreserveEGLContextOnPause(true);
        setRenderer(this.renderer);
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }



    @Override
    public void onDestroy() {
        Log.e("Wallpaper Service", "engineDestroyed");

        synchronized (NewWallpaperService.engines) {
            // The renderer is released inside the lock and before the superclass call.
            if (renderer != null) {
                renderer.release();
            }

            Iterator<WeakReference<FireworksWallpaperEngine>> iter = NewWallpaperService.engines
                    .iterator();
            while (iter.hasNext()) {
                WeakReference<FireworksWallpaperEngine> checkRef = iter
                        .next();
                FireworksWallpaperEngine check = checkRef.get();
                // Entries are matched by identity of the referent; a cleared reference yields null
                // and never matches, so it stays in the list.
                if (check == this) {
                    iter.remove();
                    Log.e("Wallpaper Service", "engineDestroyed - Removed from enginelist");
                    break;
                }
            }
        }

        // Stops the GL thread.
        super.onDestroy();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                 int yPixelOffset) {
        // Only the x offset is passed on, and queueEvent runs the handler on the GL thread.
        queueEvent(new OffsetChangedRunnable(this, xOffset));
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

        // The runnable stores this event reference, and the renderer reads it only later, when the
        // GL thread runs it.
        queueEvent(new TouchEventRunnable(this, event));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {

            // Do changes in this method with CAUTION, as we may have
            // multiple instances of other
            // engines
            synchronized (NewWallpaperService.engines) {
                // move this engine to the front of the engine list
                Iterator<WeakReference<FireworksWallpaperEngine>> iter = NewWallpaperService.engines
                        .iterator();
                while (iter.hasNext()) {
                    WeakReference<FireworksWallpaperEngine> checkRef = iter
                            .next();
                    FireworksWallpaperEngine check = checkRef.get();
                    // Removing and then re-adding with addFirst keeps one entry per engine while
                    // putting the most recently visible engine at the head.
                    if (check == this) {
                        iter.remove();
                        NewWallpaperService.engines.addFirst(checkRef);
                        break;
                    }
                }
            }
        }

        super.onVisibilityChanged(visible);
    }

}
