/*
 * Title-less dialog fragment that offers the purchase. It inflates its layout and wires the
 * not-now button to BuyNotNowListener and the continue button to BuyContinueListener; each
 * listener holds this fragment so it can dismiss it.
 */
package com.sydator.fireworks;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydator.fireworksfree.R;

public final class BuyScreenFragment extends DialogFragment {

	public static BuyScreenFragment newInstance() {
		return new BuyScreenFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fireworks_app_buy_screen_layout, container, false);

		Button notNowBtn = v.findViewById(R.id.btnCBNotNow);
		notNowBtn.setOnClickListener(new BuyNotNowListener(this));

		Button buyBtn = v.findViewById(R.id.btnCBuyContinue);
		buyBtn.setOnClickListener(new BuyContinueListener(this));

		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the no-title style is in place before the dialog
		// itself is created.
		setStyle(STYLE_NO_TITLE, 0);
	}
}
