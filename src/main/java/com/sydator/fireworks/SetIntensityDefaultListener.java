/*
 * Resets the intensity seek bar to 110, the same default IntensityDialogShowListener falls back
 * on. Nothing is saved until SaveIntensityListener runs.
 */
package com.sydator.fireworks;

import android.view.View;
import android.widget.SeekBar;

import com.sydator.fireworksfree.R;

final class SetIntensityDefaultListener implements View.OnClickListener {
    final PrefsActivity activity;
    final View view;

    SetIntensityDefaultListener(PrefsActivity a, View v) {
        activity = a;
        view = v;
    }

    @Override
    public final void onClick(View v) {
        SeekBar intensityBar = view.findViewById(R.id.intensityBar);
        intensityBar
                .setProgress(110);
    }

}
