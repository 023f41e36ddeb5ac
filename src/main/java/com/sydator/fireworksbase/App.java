/*
 * Keeps the application context in a static field when the process starts, and offers static
 * helpers built on it: an intent that opens the live wallpaper picker, a guard that ends the
 * process when memory use grows too large, and one shared analytics tracker. Each helper reads
 * appContext, so none of them works before onCreate has run.
 */
package com.sydator.fireworksbase;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sydator.fireworks.NewWallpaperService;
import com.sydator.fireworksfree.R;

public class App extends Application {

    /**
     * Null until onCreate runs; it holds the application context, not an activity's.
     */
    public static Context appContext;


    public static Intent createLiveWallpaperIntent() {

        Intent intent = new Intent();

        // From API 16 the intent preselects this app's wallpaper service; older systems get the
        // generic chooser plus a toast telling the user what to pick.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(appContext, NewWallpaperService.class));
        } else {
            Toast.makeText(appContext, R.string.wallpaper_picker_toast_free, Toast.LENGTH_LONG).show();
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }

        return intent;
    }


    public static void killIfOverMemory() {

        Debug.MemoryInfo mi = new Debug.MemoryInfo();

        Debug.getMemoryInfo(mi);

        // total PSS is reported in kilobytes
        double totalMegabyte = mi.getTotalPss() / 1024.0;

        // Example: a total PSS of 140000 kB is about 136.7 MB, which passes the 128 MB limit and
        // ends this process at once.
        if (totalMegabyte > 128.0) {

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static Tracker analyticsTracker;

    /**
     * Synchronized so that several first callers still create only one tracker.
     */
    synchronized public static Tracker getTracker() {

        if (analyticsTracker == null) {

            analyticsTracker = GoogleAnalytics.getInstance(appContext).newTracker();
        }
        return analyticsTracker;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        Log.e("Fireworks", "Application onCreate()");

        appContext = getApplicationContext();
    }
}
