/*
 * Drives MainActivity under Robolectric from a fresh process state in every test. It covers
 * launches and their dialogs, menu clicks, a drag on the fireworks view with its per-frame easing,
 * and the sound calls that native code makes. The helpers idle the main looper after each action,
 * so that fragment dialogs and started intents are visible to the asserts.
 */
package com.sydator.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sydator.fireworksbase.PrefsManager;
import com.sydator.fireworksbase.TestSupport;
import com.sydator.fireworksbase.UtilsCalledFromC;
import com.sydator.fireworksbase.XmasTreeSurfaceView;
import com.sydator.fireworksfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void newProcess() {
        // Runs before every test; the first test relies on this for a first-run state, expecting
        // the launch count to start at 1.
        TestSupport.newProcess();
    }

    static MainActivity launch() {
        // setup takes the activity through create, start and resume; idling the looper then runs
        // the posted fragment transactions, so the dialogs exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }


    /** A launch after the first, with the launch count given. */
    static MainActivity launchWithCount(int count) {
        // The stored count is one less than asked because onCreate adds one: a count of 5 stores
        // 4, the launch raises it to 5, and since 5 % 5 == 0 the rating shows.
        TestSupport.settings().edit().putBoolean("prefsKey", true).putBoolean("Ver_V2", true)
                .putInt("appLaunchCountKey", count - 1).commit();
        return launch();
    }

    /**
     * Returns null when no fragment with that tag is shown.
     */
    static DialogFragment shown(MainActivity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static void click(MainActivity activity, String tag, int button) {
        shown(activity, tag).getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRating(MainActivity activity, int button) {
        ((AlertDialog) shown(activity, "rating").getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickMenu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertStartedView(MainActivity activity, int link) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(link)), started.getData());
    }

    static boolean hitSent(String action) {
        // True when any log under the Analytics tag contains "action=" followed by the given
        // label.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("action=" + action));
    }

    @Test
    public void appStartsItsViewCountsTheLaunchAndWelcomesTheFirstRun() {
        MainActivity first = launch();
        XmasTreeSurfaceView view = (XmasTreeSurfaceView) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        ((GLSurfaceView.EGLContextFactory) ReflectionHelpers.getField(view, "mEGLContextFactory"))
                .createContext(TestSupport.egl(), null, null);
        Object jniLib = ReflectionHelpers.getField(view, "jniLib");
        assertSame(jniLib, ReflectionHelpers.getField(ReflectionHelpers.getField(view, "renderer"), "nativeRenderer"));
        assertNotEquals(0L, (long) ReflectionHelpers.getField(jniLib, "nativeHandle"));
        assertEquals(1, PrefsManager.getAppLaunchCount());
        assertTrue(shown(first, "welcome").getDialog().isShowing());

        // The second launch counts 2; that is not a first run and 2 % 5 != 0, so no dialog shows.
        MainActivity second = launch();
        assertEquals(2, PrefsManager.getAppLaunchCount());
        assertNull(shown(second, "welcome"));
        assertNull(shown(second, "rating"));
    }

    @Test
    public void dragMovesTheOffsetsThatEachFrameEasesByItsLevel() {
        XmasTreeSurfaceView view = (XmasTreeSurfaceView) ((ViewGroup) launch().findViewById(android.R.id.content)).getChildAt(0);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "renderer");
        // A drag from x 400 to 240 moves 160 px left, which the view turns into an xOffset of 0.1.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 240, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 240, 300, 0));
        assertEquals(0.1f, (float) ReflectionHelpers.getField(view, "xOffset"), 1e-6f);

        renderer.onDrawFrame(TestSupport.gl());
        Object params = ReflectionHelpers.getField(view, "renderParams");
        // One frame at the default rate moves the params 0.064 of the way: 0.1 × 0.064 = 0.0064.
        assertEquals(0.0064f, (float) ReflectionHelpers.getField(params, "wallpaperXOffset"), 1e-6f);

        // At 30 fps a frame is two 60 Hz steps
        ReflectionHelpers.setField(renderer, "frameRate", 30f);
        renderer.onDrawFrame(TestSupport.gl());
        // Two steps double the fraction rather than compounding it: 0.0064 + (0.1 − 0.0064) ×
        // 0.128 ≈ 0.01838.
        assertEquals(0.0064f + 0.0936f * 0.128f, (float) ReflectionHelpers.getField(params, "wallpaperXOffset"), 1e-6f);
    }

    @Test
    public void welcomeClosesOrOpensTheWallpaperPicker() {
        MainActivity activity = launch();
        // Close dismisses the welcome and starts nothing.
        click(activity, "welcome", R.id.btnClose);
        assertNull(shown(activity, "welcome"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Raising the flag again makes the next launch show the welcome.
        PrefsManager.setShowWhatsNew(true);
        activity = launch();
        click(activity, "welcome", R.id.btnWallpaper);
        assertNull(shown(activity, "welcome"));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The wallpaper button opens the live-wallpaper picker with NewWallpaperService
        // preselected.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, NewWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void ratingRateNotNowAndNever() {
        // Count 4 is not a multiple of five, so no rating shows.
        MainActivity activity = launchWithCount(4);
        assertNull(shown(activity, "rating"));

        activity = launchWithCount(5);
        // Not now keeps rating enabled and opens nothing.
        clickRating(activity, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(PrefsManager.isRateAppEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = launchWithCount(10);
        // Rate turns rating off and opens the free app's comment link, so count 15 then shows no
        // rating.
        clickRating(activity, AlertDialog.BUTTON_POSITIVE);
        assertFalse(PrefsManager.isRateAppEnabled());
        assertStartedView(activity, R.string.freeCommentLink);
        assertNull(launchWithCount(15).getFragmentManager().findFragmentByTag("rating"));

        PrefsManager.setRateAppEnabled(true);
        activity = launchWithCount(20);
        // With rating switched back on, never turns it off and opens nothing.
        clickRating(activity, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(PrefsManager.isRateAppEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullAppOfferReportsAndOpensTheStore() {
        MainActivity activity = launchWithCount(2);
        clickMenu(activity, R.id.menuFullApp);
        click(activity, "buy", R.id.btnCBNotNow);
        assertNull(shown(activity, "buy"));
        assertTrue(hitSent("Not Now"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickMenu(activity, R.id.menuFullApp);
        click(activity, "buy", R.id.btnCBuyContinue);
        assertNull(shown(activity, "buy"));
        assertTrue(hitSent("Contine"));
        assertStartedView(activity, R.string.buyFireworkAppLink);
        // Buying the full app leaves rating enabled, unlike the Christmas offer below.
        assertTrue(PrefsManager.isRateAppEnabled());
    }

    @Test
    public void christmasOfferClosesOrOpensItsStoreLink() {
        MainActivity activity = launchWithCount(2);
        clickMenu(activity, R.id.menuChristmas);
        click(activity, "christmas", R.id.btnCBNotNow);
        assertNull(shown(activity, "christmas"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PrefsManager.isRateAppEnabled());

        clickMenu(activity, R.id.menuChristmas);
        click(activity, "christmas", R.id.btnCBuyContinue);
        assertNull(shown(activity, "christmas"));
        // Continuing on the Christmas offer turns rating off and opens its own store link.
        assertFalse(PrefsManager.isRateAppEnabled());
        assertStartedView(activity, R.string.buyChristmasWallpaperLink);
    }

    @Test
    public void settingsFromTheMenuSayTheyCameFromIt() {
        MainActivity activity = launchWithCount(2);
        clickMenu(activity, R.id.menuSettings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsTabActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.hasExtra("prefsFromMenu"));
    }

    @Test
    public void nativeSoundCallsPlayTheNamedAssetOnceLoaded() {
        launchWithCount(2);
        // The calls come through UtilsCalledFromC, as native code makes them, and the asserts read
        // MainActivity's static pool and maps; the missing asset loads nothing, while pop.wav
        // starts loading and waits.
        UtilsCalledFromC.playSound("missing.wav", 1f, 1f, 1f);
        UtilsCalledFromC.playSound("pop.wav", 0.5f, 0.25f, 1.5f);
        SoundPool pool = ReflectionHelpers.getStaticField(MainActivity.class, "soundPool");
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        // Nothing plays before the pool reports the load done.
        assertTrue(played.isEmpty());

        // The pool reports the load done
        int soundId = ReflectionHelpers.<Map<String, Integer>>getStaticField(MainActivity.class, "soundIds").get("pop.wav");
        // The shadow pool never calls the listener on its own, so the test does, with status 0 for
        // success.
        ReflectionHelpers.<SoundPool.OnLoadCompleteListener>getField(shadowOf(pool), "listener").onLoadComplete(pool, soundId, 0);
        // The deferred play uses the first call's volumes and rate, with priority 1 and loop 0.
        assertEquals(List.of(new ShadowSoundPool.Playback(soundId, 0.5f, 0.25f, 1, 0, 1.5f)), played);

        // Now that the sample is loaded, the call plays at once with its own values.
        UtilsCalledFromC.playSound("pop.wav", 1f, 1f, 1f);
        assertEquals(new ShadowSoundPool.Playback(soundId, 1f, 1f, 1, 0, 1f), played.get(1));
        assertTrue(ShadowLog.getLogsForTag(MainActivity.tag).stream().anyMatch(log -> log.msg.contains("missing.wav")));
    }
}
