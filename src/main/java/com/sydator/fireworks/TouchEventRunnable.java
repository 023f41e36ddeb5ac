/*
 * Delivers a touch event to the engine's renderer; FireworksWallpaperEngine.onTouchEvent queues it
 * so it runs on the GL thread.
 */
package com.sydator.fireworks;

import android.view.MotionEvent;

final class TouchEventRunnable implements Runnable {

    final MotionEvent event;
    final FireworksWallpaperEngine engine;

    TouchEventRunnable(FireworksWallpaperEngine e, MotionEvent event) {
        engine = e;
        this.event = event;
    }

    @Override
    public final void run() {
        engine.renderer.onTouchEvent(event);
    }

}
