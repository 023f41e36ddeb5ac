/*
 * Continue-button handler of the purchase dialog. It logs an analytics event, dismisses the dialog
 * fragment, then opens the purchase link as an ACTION_VIEW intent.
 */
package com.sydator.fireworks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.fireworksbase.App;
import com.sydator.fireworksfree.R;

final class BuyContinueListener implements View.OnClickListener {
    final BuyScreenFragment fragment;

    BuyContinueListener( BuyScreenFragment f )
    {
        fragment = f;
    }

    @Override
    public final void onClick( View v )
    {
        App.getTracker().send(new HitBuilders.EventBuilder().setCategory("FW Purchase").setAction("Contine").setLabel("").build());
        fragment.dismiss();
        
        
        // Both the resource lookup and the launch go through the fragment, so they rely on it
        // still being attached to an activity.
        String fireworksLink = fragment.getString( R.string.buyFireworkAppLink );
        Intent buyFirework = new Intent( Intent.ACTION_VIEW, Uri.parse( fireworksLink ) );

        fragment.startActivity(buyFirework);
    }

}
