/*
 * Wallpaper button of the welcome dialog. It dismisses the dialog, then starts the intent built by
 * App.createLiveWallpaperIntent through the fragment.
 */
package com.sydator.fireworks;

import android.content.Intent;
import android.view.View;

import com.sydator.fireworksbase.App;

final class WelcomeWallpaperListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    WelcomeWallpaperListener( WelcomeFragment f )
    {
        fragment = f;
    }

    @Override
    public final void onClick( View v )
    {
        fragment.dismiss();
        
        Intent wallpaperChooserIntent = App.createLiveWallpaperIntent();
        fragment.startActivity(wallpaperChooserIntent);
    }

}
