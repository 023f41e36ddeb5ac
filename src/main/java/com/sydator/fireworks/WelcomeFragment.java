/*
 * Title-less welcome dialog fragment. It inflates the free welcome layout and wires two buttons:
 * close only dismisses, while the wallpaper button dismisses and opens the live-wallpaper chooser.
 */
package com.sydator.fireworks;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydator.fireworksfree.R;

public final class WelcomeFragment extends DialogFragment {


    public static WelcomeFragment newInstance()
    {
        return new WelcomeFragment();
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        View v = inflater.inflate(R.layout.welcome_layout_free, container, false);

        Button closeBtn = v.findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(new WelcomeCloseListener(this));

        Button wallpaperBtn = v.findViewById(R.id.btnWallpaper);
        wallpaperBtn.setOnClickListener(new WelcomeWallpaperListener(this));

        return v;
    }

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        // The superclass call runs first, then the style without a title.
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
