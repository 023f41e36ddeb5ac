/*
 * Never button of the rating dialog. It clears the rate-app flag through PrefsManager, then
 * dismisses; unlike the rate button, it opens no page.
 */
package com.sydator.fireworks;

import android.content.DialogInterface;

import com.sydator.fireworksbase.PrefsManager;

final class NeverRateListener implements DialogInterface.OnClickListener {
    final RatingDialogFragment rater;

    NeverRateListener( RatingDialogFragment rater )
    {
        this.rater = rater;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        PrefsManager.setRateAppEnabled(false);
        dialog.dismiss();
    }

}
