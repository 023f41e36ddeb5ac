/*
 * Preference click handler that starts the intent held in the activity's aboutIntent field and
 * returns true so the click counts as handled.
 */
package com.sydator.fireworks;

import android.preference.Preference;

final class StartActivityPreferenceListener implements
        Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    StartActivityPreferenceListener(PrefsActivity a) {
        activity = a;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(activity.aboutIntent);
        return true;
    }

}
