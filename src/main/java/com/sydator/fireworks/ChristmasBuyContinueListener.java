/*
 * Continue handler of the Christmas purchase dialog. It closes the dialog, calls
 * PrefsManager.setRateAppEnabled(false), and opens the Christmas wallpaper link as an ACTION_VIEW
 * intent.
 */
package com.sydator.fireworks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydator.fireworksbase.PrefsManager;
import com.sydator.fireworksfree.R;

final class ChristmasBuyContinueListener implements View.OnClickListener {
    final ChristmasBuyFragment fragment;

    ChristmasBuyContinueListener( ChristmasBuyFragment f )
    {
        fragment = f;
    }

    @Override
    public final void onClick( View v )
    {
        fragment.dismiss();
        
        // The rating dialog's rate and never buttons clear this same flag.
        PrefsManager.setRateAppEnabled(false);

        String link = fragment.getString(R.string.buyChristmasWallpaperLink);
        Intent buyChristmas = new Intent( Intent.ACTION_VIEW, Uri.parse( link ) );

        fragment.startActivity(buyChristmas);
        
    }

}
