/*
 * Shows the fireworks settings screen and builds the two dialogs it uses; whether the full-app
 * offer opens on arrival depends on the extra in the starting intent.
 */
package com.sydator.fireworks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.sydator.fireworksfree.R;

/**
 * The settings, stored in "jetblk0002", the file that PrefsManager listens to. Dialog 0 sets the
 * glow intensity; dialog 1 offers the full app, shown when the settings are opened from the
 * wallpaper picker rather than from the app's menu.
 */
public class PrefsActivity extends PreferenceActivity {

    Intent aboutIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before addPreferencesFromResource, so that the preferences load from and
        // save to this file and not the default one.
        getPreferenceManager().setSharedPreferencesName("jetblk0002");
        addPreferencesFromResource(R.xml.main_preferences);

        // Points at MainActivity; it is built before the about row's listener is attached.
        aboutIntent = new Intent(this, MainActivity.class);
        findPreference("glowIntensityKey").setOnPreferenceClickListener(new ShowDialogPreferenceListener(this));
        findPreference("aboutKey").setOnPreferenceClickListener(new StartActivityPreferenceListener(this));

        // Any value counts, because only the extra's presence is tested.
        if (!getIntent().hasExtra("prefsFromMenu")) {
            // Managed dialogs are built once per id by onCreateDialog and then reused, so the same
            // views come back on each show.
            showDialog(1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            // Inflated with no parent; the dialog takes it as its whole content.
            View view = getLayoutInflater().inflate(R.layout.intensity_dialog_layout, null);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            view.findViewById(R.id.btnSave).setOnClickListener(new SaveIntensityListener(this, view, dialog));
            view.findViewById(R.id.btnDefault).setOnClickListener(new SetIntensityDefaultListener(this, view));
            view.findViewById(R.id.btnClose).setOnClickListener(new DialogCloseListener(this, dialog));
            // Because the dialog itself is created only once, this listener is the part that runs
            // on every show, not just the first.
            dialog.setOnShowListener(new IntensityDialogShowListener(this, view));
            return dialog;
        }
        if (id == 1) {
            View view = getLayoutInflater().inflate(R.layout.fireworks_app_buy_screen_layout, null);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            view.findViewById(R.id.btnCBuyContinue).setOnClickListener(new BuyAppPreferenceListener(this, dialog));
            view.findViewById(R.id.btnCBNotNow).setOnClickListener(new DismissDialogListener(this, dialog));
            return dialog;
        }
        // Any other id goes to the framework.
        return super.onCreateDialog(id);
    }
}
