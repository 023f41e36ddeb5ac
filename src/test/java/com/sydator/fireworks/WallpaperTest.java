/*
 * Drives the fireworks wallpaper engine under Robolectric with no real surface: each test makes
 * engines through the service's onCreateEngine, calls the renderer's surface and frame callbacks
 * directly with a proxy GL handle, and reads private state back by reflection. Touch and offset
 * events go to the engine on the test thread, and glThreadIdle waits for the GL thread to run what
 * they queued before a frame is drawn and the eased offset is checked. The static engines list and
 * PrefsManager's statics outlive a test, so both are reset before each one.
 */
package com.sydator.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sydator.fireworksbase.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL11;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    NewWallpaperService service;
    GL11 gl = TestSupport.gl();

    @Before
    public void startService() {
        // Runs ahead of setupService so that the service and its engines read settings through a
        // fresh PrefsManager, not one left over from an earlier test.
        TestSupport.newProcess();
        // engines is static and would still hold the engines of earlier tests, which would break
        // the getFirst and size checks.
        NewWallpaperService.engines.clear();
        service = Robolectric.setupService(NewWallpaperService.class);
    }

    FireworksWallpaperEngine start() {
        return (FireworksWallpaperEngine) service.onCreateEngine();
    }

    /** Draws as the GL thread would, once the wallpaper's surface is there. */
    FireworksWallpaperEngine startDrawing() {
        FireworksWallpaperEngine engine = start();
        // Same order as GLSurfaceView's GL thread: created, then changed. The null is passed where
        // the thread would pass the chosen EGLConfig.
        engine.renderer.onSurfaceCreated(gl, null);
        engine.renderer.onSurfaceChanged(gl, 480, 800);
        return engine;
    }

    /** Waits until the GL thread has run what was queued before. */
    static void glThreadIdle(FireworksWallpaperEngine engine) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // GLSurfaceView runs queued events first in, first out on its GL thread, so the latch
        // opening means every earlier event has run. If the thread is stuck, await returns false
        // after five seconds and the test fails.
        engine.queueEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static int redSize(FireworksWallpaperEngine engine) {
        // glSurfaceView is a private engine field. mEGLConfigChooser and its mRedSize are
        // GLSurfaceView internals, so the value read is the red bit depth the chooser was built
        // with.
        Object view = ReflectionHelpers.getField(engine, "glSurfaceView");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mEGLConfigChooser"), "mRedSize");
    }

    @Test
    public void wallpaperStartsListedWithItsColourDepthAndNativeRenderer() {
        FireworksWallpaperEngine engine = start();

        // The newest engine is at the front of the list, and get() on an entry yields the engine.
        assertSame(engine, NewWallpaperService.engines.getFirst().get());
        assertTrue(engine.renderParams.thirtyTwoBit);
        assertEquals(8, redSize(engine));
        // A nonzero nativeHandle shows that the native renderer was created along with the engine.
        // The destroy test expects it back at 0.
        long handle = ReflectionHelpers.getField(ReflectionHelpers.getField(engine.renderer, "nativeRenderer"), "nativeHandle");
        assertNotEquals(0, handle);

        // The setting is read when an engine is made, so only the next start() sees it. It then
        // asks for 5 red bits, as in a 16-bit RGB565 config, instead of 8.
        TestSupport.settings().edit()
                .putBoolean("32bitKey", false).commit();
        assertEquals(5, redSize(start()));
    }

    @Test
    public void framesReachTheRendererAndTheRateAdapts() {
        FireworksWallpaperEngine engine = startDrawing();
        SharedPreferences settings = TestSupport.settings();
        // Engine start is expected to have stored both keys. Only the build ID's suffix is
        // checked.
        assertTrue(settings.getString("buildIDKey", "").endsWith("S2A1"));
        assertEquals("0", settings.getString("shKey", null));

        // Costly frames over ten seconds halve the rate
        ReflectionHelpers.setField(engine.renderer, "avgFrameCost", 40.0);
        // Under Robolectric, SystemClock.sleep advances the simulated clock without waiting, so
        // 11000 ms passes the ten-second window at once. The next frame then weighs avgFrameCost
        // and takes the rate from 60 to 30.
        SystemClock.sleep(11000);
        engine.renderer.onDrawFrame(gl);
        assertEquals(30f, ReflectionHelpers.getField(engine.renderer, "fps"), 0f);

        // Cheap frames raise it again, but not at detail level 1
        ReflectionHelpers.setField(engine.renderer, "avgFrameCost", 0.0);
        // The change is expected to reach the renderer through the settings listener during
        // commit, before the next frame.
        settings.edit().putString("detailLevelKey", "1").commit();
        SystemClock.sleep(11000);
        engine.renderer.onDrawFrame(gl);
        assertEquals(30f, ReflectionHelpers.getField(engine.renderer, "fps"), 0f);

        // At detail level 4 the same zero cost doubles the rate again: 30 becomes 60.
        settings.edit().putString("detailLevelKey", "4").commit();
        SystemClock.sleep(11000);
        engine.renderer.onDrawFrame(gl);
        assertEquals(60f, ReflectionHelpers.getField(engine.renderer, "fps"), 0f);
    }

    @Test
    public void swipeMovesTheViewAQuarterStep() throws InterruptedException {
        FireworksWallpaperEngine engine = startDrawing();
        // Moves at x 400 and then x 200 make a 200-pixel leftward drag on the 480-wide surface,
        // and ACTION_UP ends it as one swipe.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400, 300, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 300, 0));
        // The swipe's effect is expected to be queued to the GL thread. Without this wait,
        // onDrawFrame could run before it is applied.
        glThreadIdle(engine);

        engine.renderer.onDrawFrame(gl);

        // Eased 6.4% of the way from 0.5 to 0.75
        assertEquals(0.516f, engine.renderParams.wallpaperXOffset, 1e-4f);
    }

    @Test
    public void launcherOffsetsTakeOverAfterMoreThanFiveInBetween() throws InterruptedException {
        FireworksWallpaperEngine engine = startDrawing();
        // Two differing offsets, then five repeats and one more change: the test expects the
        // launcher's value to be used only after more than five calls in between, and then the
        // frame lands exactly on 0.5 instead of easing toward it.
        engine.onOffsetsChanged(0f, 0, 0, 0, 0, 0);
        engine.onOffsetsChanged(1f, 0, 0, 0, 0, 0);
        for (int i = 0; i < 5; i++) {
            engine.onOffsetsChanged(0.25f, 0, 0, 0, 0, 0);
        }
        engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
        glThreadIdle(engine);
        engine.renderer.onDrawFrame(gl);
        assertEquals(0.5f, engine.renderParams.wallpaperXOffset, 1e-6f);

        // Once the launcher leads, a new offset eases as a swipe does: 0.5 + 0.064 × (0.25 − 0.5)
        // = 0.484 after one frame.
        engine.onOffsetsChanged(0.25f, 0, 0, 0, 0, 0);
        glThreadIdle(engine);
        engine.renderer.onDrawFrame(gl);
        assertEquals(0.484f, engine.renderParams.wallpaperXOffset, 1e-4f);
    }

    @Test
    public void visibleEngineMovesToTheFrontAndDestroyUnlistsIt() throws InterruptedException {
        FireworksWallpaperEngine first = start();
        FireworksWallpaperEngine second = start();
        // The later engine goes to the front of the list.
        assertSame(second, NewWallpaperService.engines.getFirst().get());

        first.onVisibilityChanged(true);
        assertSame(first, NewWallpaperService.engines.getFirst().get());

        // Fetched before onDestroy so the test can wait for that very thread to end. join gives it
        // up to five seconds.
        Thread glThread = ReflectionHelpers.getField(ReflectionHelpers.getField(first, "glSurfaceView"), "mGLThread");
        first.onDestroy();
        glThread.join(5000);
        assertFalse(glThread.isAlive());
        // Only the destroyed engine leaves the list, and its native renderer is released, which
        // leaves nativeHandle at 0.
        assertEquals(1, NewWallpaperService.engines.size());
        assertSame(second, NewWallpaperService.engines.getFirst().get());
        long handle = ReflectionHelpers.getField(ReflectionHelpers.getField(first.renderer, "nativeRenderer"), "nativeHandle");
        assertEquals(0, handle);
    }
}
