/*
 * An answer slot that remembers which letter tile sits in it (null until one is set) and whether
 * it belongs to the first answer line, which it does by default.
 */
package com.zenladex.namethatpic.ui.controls;

import android.content.Context;
import android.widget.TextView;

/**
 * A slot of the answer, holding the letter tile placed in it.
 */
public class ResponseLetterTextView extends TextView {

	private LetterTextView mLetterTextView;
	private boolean mIsLineOne = true;

	public ResponseLetterTextView(Context context) {
		super(context);
	}

	public LetterTextView getLetterTextView() {
		return mLetterTextView;
	}

	public void setLetterTextView(LetterTextView letterTextView) {
		mLetterTextView = letterTextView;
	}

	public boolean isLineOne() {
		return mIsLineOne;
	}

	public void setIsLineOne(boolean isLineOne) {
		mIsLineOne = isLineOne;
	}
}
