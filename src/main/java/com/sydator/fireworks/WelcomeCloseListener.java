/*
 * Close button of the welcome dialog; it only dismisses the fragment, with no other effect.
 */
package com.sydator.fireworks;

import android.view.View;

final class WelcomeCloseListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    WelcomeCloseListener( WelcomeFragment f )
    {
        fragment = f;
    }

    @Override
    public final void onClick( View v )
    {
        fragment.dismiss();
    }

}
