/*
 * Not-now button handler of the purchase dialog. It sends an analytics event in the same category
 * as the continue button but with a different action, and closes the dialog without opening
 * anything.
 */
package com.sydator.fireworks;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.fireworksbase.App;

final class BuyNotNowListener implements View.OnClickListener {
    final BuyScreenFragment fragment;

    BuyNotNowListener( BuyScreenFragment f )
    {
        fragment = f;
    }

    @Override
    public final void onClick( View v )
    {
        App.getTracker().send(new HitBuilders.EventBuilder().setCategory("FW Purchase").setAction("Not Now").setLabel("").build());
        
        fragment.dismiss();
    }

}
