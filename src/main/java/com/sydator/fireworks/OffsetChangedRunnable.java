/*
 * Carries a home-screen x offset onto the GL thread, where it is passed to the engine's renderer
 * through setSensorOffset.
 */
package com.sydator.fireworks;

final class OffsetChangedRunnable implements Runnable {

    final FireworksWallpaperEngine engine;
    final float offset;

    OffsetChangedRunnable(FireworksWallpaperEngine e, float offset) {
        this.engine = e;
        this.offset = offset;
    }

    @Override
    public final void run() {
        engine.renderer.setSensorOffset(offset);
    }

}
