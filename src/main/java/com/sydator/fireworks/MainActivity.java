/*
 * Runs the fireworks screen and the sound player that other code calls into. onCreate opens
 * PrefsManager, counts the launch, puts an XmasTreeSurfaceView on screen and then picks at most
 * one dialog, the welcome or the rating; onDestroy releases PrefsManager again. The menu opens the
 * settings or one of two offers. playSound keeps one static SoundPool for the whole process and
 * shares its two maps with the pool's load listener under the class lock, so each sample is loaded
 * once and later calls replay it by id.
 */
package com.sydator.fireworks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.sydator.fireworksbase.App;
import com.sydator.fireworksbase.PrefsManager;
import com.sydator.fireworksbase.XmasTreeSurfaceView;
import com.sydator.fireworksfree.R;

import java.io.IOException;
import java.util.HashMap;

/**
 * The app's own fireworks screen. A first run shows the welcome dialog; every fifth launch asks
 * for a rating while rating is enabled.
 */
public class MainActivity extends Activity {

    /**
     * Log tag for the sound code; the tests look up the missing-asset message under it.
     */
    static String tag = "Fireworks";

    /**
     * Created by the first playSound call and kept for the process; being static, it outlives any
     * one activity.
     */
    private static SoundPool soundPool;
    // Sample id by asset name: each asset is loaded once
    private static final HashMap<String, Integer> soundIds = new HashMap<>();
    // Volumes and rate of the call that loaded a sample, played when the load completes
    private static final HashMap<Integer, float[]> pendingPlays = new HashMap<>();

    private XmasTreeSurfaceView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefsManager.init();
        // Must come after init, and it must run before the rating check below reads the count, so
        // the first launch sees a count of 1.
        PrefsManager.incrementAppLaunchCount();

        view = new XmasTreeSurfaceView(this);
        setContentView(view);

        // The flag is read straight from the settings file; when it is set the welcome wins and
        // the rating is not checked on this launch.
        if (getSharedPreferences("jetblk0002", MODE_PRIVATE).getBoolean("showWhatsNewKey", false)) {
            PrefsManager.setShowWhatsNew(false);
            WelcomeFragment.newInstance().show(getFragmentManager(), "welcome");
        } else if (PrefsManager.isRateAppEnabled() && PrefsManager.getAppLaunchCount() % 5 == 0) {
            RatingDialogFragment.newInstance().show(getFragmentManager(), "rating");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init in onCreate.
        PrefsManager.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuSettings) {
            // Only the extra's presence matters: PrefsActivity skips its full-app offer when it is
            // there.
            startActivity(new Intent(this, SettingsTabActivity.class).putExtra("prefsFromMenu", "1"));
        } else if (id == R.id.menuFullApp) {
            BuyScreenFragment.newInstance().show(getFragmentManager(), "buy");
        } else if (id == R.id.menuChristmas) {
            ChristmasBuyFragment.newInstance().show(getFragmentManager(), "christmas");
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Plays the named asset. The first call for a name loads it and plays it once loaded; later
     * calls play it at once. A name that is no asset is logged and nothing plays.
     */
    public static synchronized void playSound(String name, float left, float right, float rate) {
        if (soundPool == null) {
            // Up to 8 streams play at once on the music stream; the last argument is the
            // sample-rate quality, 0.
            soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    float[] play;
                    // The listener may run off the caller's thread, so the map is touched under
                    // the same class lock as playSound; removing the entry makes a sample's
                    // deferred play happen once.
                    synchronized (MainActivity.class) {
                        play = pendingPlays.remove(sampleId);
                    }
                    // Status 0 is a successful load; the array holds left, right and rate in that
                    // order.
                    if (status == 0 && play != null) {
                        pool.play(sampleId, play[0], play[1], 1, 0, play[2]);
                    }
                }
            });
        }

        Integer soundId = soundIds.get(name);
        if (soundId != null) {
            // While a load is still pending, further calls for that name are dropped rather than
            // queued, so only the first call's volumes and rate play when it completes.
            if (!pendingPlays.containsKey(soundId)) {
                // Priority 1, loop 0, so the sample plays once.
                soundPool.play(soundId, left, right, 1, 0, rate);
            }
            return;
        }

        try {
            AssetFileDescriptor afd = App.appContext.getAssets().openFd(name);
            // load returns the id at once and finishes later; because this method holds the class
            // lock, the listener cannot take the pending entry before it is put below.
            soundId = soundPool.load(afd, 1);
            afd.close();
            soundIds.put(name, soundId);
            pendingPlays.put(soundId, new float[] { left, right, rate });
        } catch (IOException e) {
            // Nothing is stored for a missing name, so every later call tries the asset again and
            // logs again.
            Log.e(tag, "No sound asset " + name);
        }
    }
}
