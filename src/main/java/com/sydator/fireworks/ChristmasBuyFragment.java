/*
 * Title-less dialog fragment for the Christmas wallpaper offer, built like BuyScreenFragment but
 * from its own layout and with its own listeners. It looks up the same button ids as that fragment
 * does.
 */
package com.sydator.fireworks;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydator.fireworksfree.R;

public final class ChristmasBuyFragment extends DialogFragment {

	public static ChristmasBuyFragment newInstance() {
		return new ChristmasBuyFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.christmas_app_buy_screen_layout, container, false);

		// Not now only dismisses here; unlike BuyNotNowListener, it sends no analytics event.
		Button notNowBtn = v.findViewById(R.id.btnCBNotNow);
		notNowBtn.setOnClickListener(new ChristmasNotNowListener(this));

		Button buyBtn = v.findViewById(R.id.btnCBuyContinue);
		buyBtn.setOnClickListener(new ChristmasBuyContinueListener(this));

		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}
}
