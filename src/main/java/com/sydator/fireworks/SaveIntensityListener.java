/*
 * Save button of the glow-intensity dialog. It writes the seek bar position to shared preferences
 * under glowIntensityKey, the key IntensityDialogShowListener reads, then closes the dialog.
 */
package com.sydator.fireworks;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

import com.sydator.fireworksfree.R;

final class SaveIntensityListener implements View.OnClickListener {
    final PrefsActivity activity;
    final View view;
    final AlertDialog dialog;

    SaveIntensityListener(PrefsActivity a, View v, AlertDialog dlg) {
        activity = a;
        view = v;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        SeekBar intensityBar = view.findViewById(R.id.intensityBar);
        SharedPreferences.Editor edit = activity.getPreferenceManager()
                .getSharedPreferences().edit();
        // commit() writes synchronously before the dismiss, so the value is already stored when
        // the dialog goes away.
        edit.putInt("glowIntensityKey",
                intensityBar.getProgress()).commit();

        dialog.dismiss();
    }

}
