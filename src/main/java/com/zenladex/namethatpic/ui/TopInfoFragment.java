/*
 * Shows the top bar as a framework Fragment, sends the back and gold clicks to the host activity,
 * and prints the coin count stored in AppPreferences.
 */
package com.zenladex.namethatpic.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenladex.namethatpic.R;
import com.zenladex.namethatpic.util.AppPreferences;

/**
 * The game's top bar: the coins, the way back and the gold button, whose
 * clicks go to the host activity.
 */
public class TopInfoFragment extends Fragment {

	private TextView mTxtCoins;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_top_info, container, false);
		View.OnClickListener listener = (View.OnClickListener) getActivity();
		view.findViewById(R.id.btnGoBack).setOnClickListener(listener);
		view.findViewById(R.id.imageViewOpenBuyGold).setOnClickListener(listener);
		mTxtCoins = (TextView) view.findViewById(R.id.textViewCoins);
		// The count is read from the preferences only when updateCoins runs, so a later change
		// shows only after another call; calling it before onCreateView finds no text view to set.
		updateCoins();
		return view;
	}

	public void updateCoins() {
		mTxtCoins.setText(new AppPreferences(getActivity()).getCoins() + "");
	}
}
