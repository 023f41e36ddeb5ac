/*
 * Button handler for a preferences dialog that closes the given AlertDialog and does nothing else.
 */
package com.sydator.fireworks;

import android.app.AlertDialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    final PrefsActivity activity;
    final AlertDialog dialog;

    DialogCloseListener(PrefsActivity a, AlertDialog dlg) {
        activity = a;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
