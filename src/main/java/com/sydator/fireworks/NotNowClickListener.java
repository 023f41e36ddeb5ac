/*
 * Not-now button of the rating dialog; it only dismisses, leaving the rate-app flag as it was.
 */
package com.sydator.fireworks;

import android.content.DialogInterface;

final class NotNowClickListener implements DialogInterface.OnClickListener {
    final RatingDialogFragment rater;

    NotNowClickListener( RatingDialogFragment rater )
    {
        this.rater = rater;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }

}
