/*
 * Button handler for a preferences-screen dialog. It opens the purchase link from a string
 * resource as an ACTION_VIEW intent, then dismisses the dialog it was built with.
 */
package com.sydator.fireworks;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydator.fireworksfree.R;

final class BuyAppPreferenceListener implements View.OnClickListener {
    final PrefsActivity activity;
    final AlertDialog dialog;

    BuyAppPreferenceListener(PrefsActivity prefs, AlertDialog dlg) {
        activity = prefs;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        String marketUrl = activity
                .getString(R.string.buyFireworkAppLink);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(marketUrl));
        activity.startActivity(intent);

        dialog.dismiss();

    }

}
