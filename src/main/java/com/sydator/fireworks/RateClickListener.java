/*
 * Rate button of the rating dialog. It dismisses the dialog, clears the rate-app flag just as
 * NeverRateListener does, and opens the comment link from resources as an ACTION_VIEW intent.
 */
package com.sydator.fireworks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sydator.fireworksbase.PrefsManager;
import com.sydator.fireworksfree.R;

final class RateClickListener implements DialogInterface.OnClickListener {
    final RatingDialogFragment rater;

    RateClickListener( RatingDialogFragment rater )
    {
        this.rater = rater;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
        PrefsManager.setRateAppEnabled(false);
        String link = rater.getString(R.string.freeCommentLink);
        Intent viewPage = new Intent( Intent.ACTION_VIEW, Uri.parse( link ) );
        rater.startActivity(viewPage);
    }

}
