/*
 * Tests the settings screens under Robolectric: the tab activity that hosts PrefsActivity and
 * forwards the menu flag, its ad and indexing logs, the glow and full-app dialogs, and the about
 * row. It also checks that a changed setting reaches a wallpaper engine's render parameters. Each
 * PrefsActivity is built from the tab's own content intent, so it sees only the extras that the
 * tab passes on.
 */
package com.sydator.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sydator.fireworksbase.PrefsManager;
import com.sydator.fireworksbase.TestSupport;
import com.sydator.fireworksfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void newProcess() {
        TestSupport.newProcess();
    }

    /** Opens the settings as the wallpaper picker or the app's menu does, and the tab's activity with them. */
    static PrefsActivity openPrefs(Intent opening) {
        // The tab host does not start its content here, so the tab's intent is read and
        // PrefsActivity is built from it by hand.
        SettingsTabActivity tabs = Robolectric.buildActivity(SettingsTabActivity.class, opening).setup().get();
        Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(PrefsActivity.class, tab).setup().get();
    }

    static PrefsActivity openPrefsFromMenu() {
        return openPrefs(new Intent().putExtra("prefsFromMenu", "1"));
    }


    static void click(Dialog dialog, int id) {
        // Unlike MainActivityTest's click, this does not idle the looper; the asserts after it
        // only read state that the click sets directly.
        dialog.findViewById(id).performClick();
    }

    @Test
    public void settingsOpenWithTheAdAndForwardTheMenuFlag() {
        // The extra's value is "yes" here, yet the tab forwards "1", so only its presence carries
        // through.
        ActivityController<SettingsTabActivity> controller = Robolectric.buildActivity(SettingsTabActivity.class,
                new Intent().putExtra("prefsFromMenu", "yes")).setup();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("load")));
        assertTrue(ShadowLog.getLogsForTag("AppIndex").stream().anyMatch(log -> log.msg.startsWith("start")));

        Intent tab = shadowOf(shadowOf(controller.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(PrefsActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("1", tab.getStringExtra("prefsFromMenu"));
        // A tab opened without the extra passes none on, which makes PrefsActivity show its offer.
        assertFalse(shadowOf(shadowOf(Robolectric.buildActivity(SettingsTabActivity.class).setup().get().getTabHost())
                .getCurrentTabSpec()).getContentAsIntent().hasExtra("prefsFromMenu"));

        // Pausing and stopping the tab activity logs the indexing disconnect.
        controller.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("AppIndex").stream().anyMatch(log -> log.msg.startsWith("disconnect")));
    }

    @Test
    public void changedSettingsReachTheRenderer() {
        NewWallpaperService service = Robolectric.setupService(NewWallpaperService.class);
        // Made through the service, so the engine is in the service's list, and PrefsManager is
        // open.
        FireworksWallpaperEngine engine = (FireworksWallpaperEngine) service.onCreateEngine();
        PrefsActivity prefs = openPrefsFromMenu();

        ((ListPreference) prefs.findPreference("sceneKey")).setValue("1");
        ((CheckBoxPreference) prefs.findPreference("soundFXKey")).setChecked(false);
        ((CheckBoxPreference) prefs.findPreference("userScene2")).setChecked(false);

        // Changes made through the preferences reach PrefsManager's statics at once, with no
        // further call.
        assertEquals(1, PrefsManager.scene);
        assertFalse(PrefsManager.soundFx);
        // The engine's params pick up the changes only when loadSettings runs.
        engine.renderParams.loadSettings();
        assertEquals(1, engine.renderParams.scene);
        // The key userScene2 shows up as the field userScene3, and clearing it raises the flag
        // that the user-scene mask changed.
        assertFalse(engine.renderParams.userScene3);
        assertTrue(engine.renderParams.notifyRendererUserSceneMaskChanged);
    }

    @Test
    public void glowIntensityDialogShowsDefaultsSavesAndCloses() {
        PrefsActivity prefs = openPrefsFromMenu();
        Preference glow = prefs.findPreference("glowIntensityKey");
        // Calls the row's listener directly; idling then lets the managed dialog 0 show.
        glow.getOnPreferenceClickListener().onPreferenceClick(glow);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = shadowOf(prefs).getDialogById(0);
        SeekBar bar = dialog.findViewById(R.id.intensityBar);
        assertTrue(dialog.isShowing());
        // With nothing stored, the bar opens at the default of 110.
        assertEquals(110, bar.getProgress());

        bar.setProgress(150);
        click(dialog, R.id.btnSave);
        assertFalse(dialog.isShowing());
        // Save writes the bar's value and closes the dialog.
        assertEquals(150, TestSupport.settings().getInt("glowIntensityKey", 0));

        glow.getOnPreferenceClickListener().onPreferenceClick(glow);
        shadowOf(Looper.getMainLooper()).idle();
        // The reused dialog shows the stored 150 again on the same bar.
        assertEquals(150, bar.getProgress());
        click(dialog, R.id.btnDefault);
        assertEquals(110, bar.getProgress());
        // Default resets only the bar; nothing is written until Save.
        assertEquals(150, TestSupport.settings().getInt("glowIntensityKey", 0));
        click(dialog, R.id.btnClose);
        assertFalse(dialog.isShowing());
        // Close dismisses the dialog without saving, so the stored value stays 150.
        assertEquals(150, TestSupport.settings().getInt("glowIntensityKey", 0));
    }

    @Test
    public void fullAppOfferBuyOpensTheStoreAndCloseCloses() {
        // No menu extra, so the full-app offer is already showing once the activity is set up.
        PrefsActivity prefs = openPrefs(new Intent());
        Dialog offer = shadowOf(prefs).getDialogById(1);
        assertTrue(offer.isShowing());
        click(offer, R.id.btnCBNotNow);
        assertFalse(offer.isShowing());
        assertNull(shadowOf(prefs).getNextStartedActivity());

        // A fresh activity shows the offer again.
        prefs = openPrefs(new Intent());
        offer = shadowOf(prefs).getDialogById(1);
        click(offer, R.id.btnCBuyContinue);
        Intent store = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Buy opens the full app's store link and dismisses the offer.
        assertEquals(Uri.parse(prefs.getString(R.string.buyFireworkAppLink)), store.getData());
        assertFalse(offer.isShowing());
    }

    @Test
    public void aboutOpensTheApp() {
        PrefsActivity prefs = openPrefsFromMenu();
        Preference about = prefs.findPreference("aboutKey");
        about.getOnPreferenceClickListener().onPreferenceClick(about);
        // The about row starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userSceneRowsShowTheirIcon() {
        PrefsActivity prefs = openPrefsFromMenu();
        Preference scene = prefs.findPreference("userScene0");
        // The row is built with no view to reuse; its icon view must hold a drawable.
        ImageView icon = scene.getView(null, new FrameLayout(prefs)).findViewById(R.id.icon);
        assertNotNull(icon.getDrawable());
    }
}
