/*
 * Checks PrefsManager against the real settings file under Robolectric. init writes the defaults
 * once and loads them into statics, and each init is matched by a release. While any hold remains,
 * a committed change updates only the static for its own key. RenderParams.loadSettings is then
 * checked for how it turns those values into render flags and detail.
 */
package com.sydator.fireworksbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    SharedPreferences settings;

    @Before
    public void newProcess() {
        // Without this, PrefsManager's static instance and hold count would carry over from the
        // previous test's application.
        TestSupport.newProcess();
        settings = TestSupport.settings();
    }

    @Test
    public void firstInitWritesTheDefaultsAndTheWhatsNewFlagOnce() {
        PrefsManager.init();

        Map<String, ?> stored = settings.getAll();
        assertEquals("4", stored.get("detailLevelKey"));
        assertEquals(true, stored.get("32bitKey"));
        assertEquals("3", stored.get("sceneKey"));
        assertEquals("0", stored.get("cameraModeKey"));
        assertEquals("1", stored.get("displayTypeKey"));
        assertEquals(110, stored.get("glowIntensityKey"));
        assertEquals(0, stored.get("appLaunchCountKey"));
        assertEquals(true, stored.get("userScene6"));
        assertEquals(true, stored.get("rateAppEnabledKey"));
        assertEquals(true, stored.get("showWhatsNewKey"));
        assertTrue(PrefsManager.use32Bit && PrefsManager.fullDisplay && PrefsManager.userScenes[0]);
        assertEquals(3, PrefsManager.scene);

        // Values changed after the first init, whether through a setter or a direct commit, must
        // survive a second init: defaults are not written over them.
        PrefsManager.setShowWhatsNew(false);
        settings.edit().putString("sceneKey", "2").commit();
        // This drops the only hold, so the next init starts again from the stored file.
        PrefsManager.release();
        PrefsManager.init();
        assertFalse(settings.getBoolean("showWhatsNewKey", true));
        assertEquals("2", settings.getString("sceneKey", null));
    }

    @Test
    public void aChangedKeyRefreshesOnlyItsOwnValueUntilTheLastRelease() {
        PrefsManager.init();
        // Two inits take two holds, so it takes two releases before the listener stops.
        PrefsManager.init();
        // Set directly, so the test can see that changes to other keys leave it untouched.
        PrefsManager.detailLevel = 99;

        // The listener runs during commit on this main thread, so the statics are already updated
        // on the next line.
        settings.edit().putString("sceneKey", "1").putBoolean("userScene3", false).commit();
        assertEquals(1, PrefsManager.scene);
        assertFalse(PrefsManager.userScenes[3]);
        assertEquals(99, PrefsManager.detailLevel);

        PrefsManager.release();
        settings.edit().putString("sceneKey", "2").commit();
        assertEquals(2, PrefsManager.scene);

        // After the last release nothing listens, so scene stays 2 even though the file now holds
        // "0".
        PrefsManager.release();
        settings.edit().putString("sceneKey", "0").commit();
        assertEquals(2, PrefsManager.scene);
    }

    @Test
    public void renderParamsFlagAChangedSceneMaskAndMapQualityZeroToDetailFour() {
        PrefsManager.init();
        RenderParams params = new RenderParams(true);
        // The first load only takes in the values, so no mask change is flagged.
        params.loadSettings();
        assertFalse(params.notifyRendererUserSceneMaskChanged);
        assertEquals(4, params.detailLevel);

        // displayTypeKey "1" gave a full display. Switching it to "0" is expected to change the
        // scene mask, and detail key "0" gives quality 0, which maps to detailLevel 4.
        settings.edit().putString("displayTypeKey", "0").putString("detailLevelKey", "0").commit();
        params.loadSettings();
        assertTrue(params.notifyRendererUserSceneMaskChanged);
        assertFalse(params.customisedDisplayFlag);
        assertEquals(0, params.quality);
        assertEquals(4, params.detailLevel);
    }
}
