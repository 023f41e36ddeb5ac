/*
 * Rating prompt built as an AlertDialog with three buttons: positive rates, neutral postpones and
 * negative declines. Each button is handled by a listener that holds this fragment.
 */
package com.sydator.fireworks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sydator.fireworksfree.R;

public final class RatingDialogFragment extends DialogFragment {
    public static RatingDialogFragment newInstance()
    {
        RatingDialogFragment f = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", R.string.app_copyright);
        f.setArguments(args);

        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getActivity() serves as the builder context, so the fragment must be attached when the
        // dialog is created.
        return new AlertDialog.Builder( getActivity() )
                .setMessage(R.string.rating_text)
                .setTitle(getString(R.string.paid_free_activity))
                .setIcon(R.drawable.icon).setCancelable(false)
                .setPositiveButton(R.string.ok, new RateClickListener(this))
                .setNeutralButton(R.string.not_now, new NotNowClickListener(this))
                .setNegativeButton(R.string.never, new NeverRateListener(this)).create();
    }


}
