/*
 * Not-now handler of the Christmas purchase dialog. It only dismisses the fragment, logging
 * nothing and changing no preference.
 */
package com.sydator.fireworks;

import android.view.View;

final class ChristmasNotNowListener implements View.OnClickListener {
    final ChristmasBuyFragment fragment;

    ChristmasNotNowListener( ChristmasBuyFragment f )
    {
        fragment = f;
    }

    @Override
    public final void onClick( View v )
    {
        fragment.dismiss();
    }

}
