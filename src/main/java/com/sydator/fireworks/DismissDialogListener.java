/*
 * Closes the given preferences-screen AlertDialog on a click, just as DialogCloseListener does,
 * with no other side effect.
 */
package com.sydator.fireworks;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final PrefsActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(PrefsActivity prefs, AlertDialog dlg) {
        activity = prefs;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

    }

}
