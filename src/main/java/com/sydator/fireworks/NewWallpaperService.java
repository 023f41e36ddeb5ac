/*
 * Serves the fireworks live wallpaper: it opens PrefsManager before any engine exists, releases it
 * when the service ends, and records each engine the system asks for in a shared list.
 */
package com.sydator.fireworks;

import android.service.wallpaper.WallpaperService;

import com.sydator.fireworksbase.PrefsManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * The live wallpaper. Its engines are listed by weak reference, the visible one first; every
 * change to the list holds the list's lock.
 */
public class NewWallpaperService extends WallpaperService {

    /**
     * Weak references let a discarded engine be collected while it is still listed, so a listed
     * reference can return null.
     */
    static final LinkedList<WeakReference<FireworksWallpaperEngine>> engines = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The engines read the settings that this loads.
        PrefsManager.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsManager.release();
    }

    @Override
    public Engine onCreateEngine() {
        FireworksWallpaperEngine engine = new FireworksWallpaperEngine(this);
        synchronized (engines) {
            // The newest engine goes to the head of the list.
            engines.addFirst(new WeakReference<>(engine));
        }
        return engine;
    }
}
