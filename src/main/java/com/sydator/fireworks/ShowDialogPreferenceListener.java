/*
 * Preference click handler that shows the activity's managed dialog with id 0 and returns true so
 * the click counts as handled.
 */
package com.sydator.fireworks;

import android.preference.Preference;

final class ShowDialogPreferenceListener implements
        Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    ShowDialogPreferenceListener(PrefsActivity prefs) {
        activity = prefs;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.showDialog(0);
        return true;
    }

}
