/*
 * When the glow-intensity dialog appears, this copies the value saved under glowIntensityKey into
 * its seek bar, so the bar opens on the stored setting rather than wherever it was last dragged.
 */
package com.sydator.fireworks;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

import com.sydator.fireworksfree.R;

final class IntensityDialogShowListener implements DialogInterface.OnShowListener {
    final PrefsActivity activity;
    final View view;

    IntensityDialogShowListener(PrefsActivity a, View v) {
        activity = a;
        view = v;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        SharedPreferences prefs = activity.getPreferenceManager()
                .getSharedPreferences();

        // 110 is used when nothing is saved, the same value SetIntensityDefaultListener restores.
        int glowIntensity = prefs.getInt(
                "glowIntensityKey",
                110);
        SeekBar intensityBar = view
                .findViewById(R.id.intensityBar);
        intensityBar.setProgress(glowIntensity);
    }

}
