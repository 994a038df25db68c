package com.zenladex.namethatpic.ui.controls;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A letter tile. Its moves don't fill after, so when one ends the tile takes
 * the place it was sent to (current X and Y in the root view) and, where
 * shouldScale is set, the size the move ends at.
 */
public class LetterTextView extends TextView {

	private int mCurrentX, mCurrentY, mInitX, mInitY;
	private float mCurrentScaleX = 1, mCurrentScaleY = 1;
	private boolean mShouldShake, mShouldScale;

	public LetterTextView(Context context) {
		super(context);
	}

	public void setCurrentX(int currentX) {
		mCurrentX = currentX;
	}

	public void setCurrentY(int currentY) {
		mCurrentY = currentY;
	}

	public int getmInitX() {
		return mInitX;
	}

	public void setmInitX(int initX) {
		mInitX = initX;
	}

	public int getmInitY() {
		return mInitY;
	}

	public void setmInitY(int initY) {
		mInitY = initY;
	}

	public void setCurrentScaleX(float currentScaleX) {
		mCurrentScaleX = currentScaleX;
	}

	public void setCurrentScaleY(float currentScaleY) {
		mCurrentScaleY = currentScaleY;
	}

	public void setShouldShake(boolean shouldShake) {
		mShouldShake = shouldShake;
	}

	public void setShouldScale(boolean shouldScale) {
		mShouldScale = shouldScale;
	}

	// Every move given to the tile ends with endMove().
	@Override
	public void setAnimation(Animation animation) {
		super.setAnimation(animation);
		if (animation != null) {
			animation.setAnimationListener(mEndOfMove);
		}
	}

	private final Animation.AnimationListener mEndOfMove = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			endMove();
		}
	};

	private void endMove() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.leftMargin = mCurrentX;
		params.topMargin = mCurrentY;
		if (mShouldScale) {
			mShouldScale = false;
			params.width = Math.round(getWidth() * mCurrentScaleX);
			params.height = Math.round(getHeight() * mCurrentScaleY);
		}
		setLayoutParams(params);
		if (mShouldShake) {
			mShouldShake = false;
			// Started on the next pass: the move that just ended is still being cleared.
			post(new Runnable() {
				@Override
				public void run() {
					Animation shake = new TranslateAnimation(0, 4, 0, 0);
					shake.setDuration(40);
					shake.setRepeatCount(3);
					shake.setRepeatMode(Animation.REVERSE);
					startAnimation(shake);
				}
			});
		}
	}
}
