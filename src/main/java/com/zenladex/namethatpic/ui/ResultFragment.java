package com.zenladex.namethatpic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenladex.namethatpic.R;

/**
 * The popup of a solved level: the name, and a word when every level is
 * done; its buttons' clicks go to the host activity.
 */
public class ResultFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result, container, false);
		View.OnClickListener listener = (View.OnClickListener) getActivity();
		((TextView) view.findViewById(R.id.textViewResponse))
				.setText(getArguments().getString(GameActivity.RESPONSE_TEXT));
		if (getArguments().getBoolean(GameActivity.LAST_LEVEL)) {
			view.findViewById(R.id.textViewAllLevelsDone).setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.buttonContinue).setOnClickListener(listener);
		view.findViewById(R.id.btnShareResultFB).setOnClickListener(listener);
		return view;
	}
}
