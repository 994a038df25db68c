/*
 * Inflates the hint popup and sends the clicks of its three buttons to the host activity, which
 * must implement View.OnClickListener or the cast throws ClassCastException.
 */
package com.zenladex.namethatpic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenladex.namethatpic.R;

/**
 * The hint popup; its buttons' clicks go to the host activity.
 */
public class HintFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hint, container, false);
		View.OnClickListener listener = (View.OnClickListener) getActivity();
		view.findViewById(R.id.buttonRemoveLetters).setOnClickListener(listener);
		view.findViewById(R.id.buttonRevealLetters).setOnClickListener(listener);
		view.findViewById(R.id.buttonHintCloseBuyGold).setOnClickListener(listener);
		return view;
	}
}
