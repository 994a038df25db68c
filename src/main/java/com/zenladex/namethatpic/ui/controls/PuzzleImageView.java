/*
 * A grid piece that can swap its picture when a move ends: setPostAnimation gives the new
 * drawable, setShouldReplace arms the swap, and the listener attached in setAnimation applies it
 * once.
 */
package com.zenladex.namethatpic.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * A piece of the puzzle; when its move ends with shouldReplace set, it shows
 * the post-animation drawable.
 */
public class PuzzleImageView extends ImageView {

	private Drawable mPostAnimation;
	private boolean mShouldReplace;

	public PuzzleImageView(Context context) {
		super(context);
	}

	public void setPostAnimation(Drawable postAnimation) {
		mPostAnimation = postAnimation;
	}

	public void setShouldReplace(boolean shouldReplace) {
		mShouldReplace = shouldReplace;
	}

	@Override
	public void setAnimation(Animation animation) {
		super.setAnimation(animation);
		if (animation == null) {
			return;
		}
		// This listener takes the place of any listener already set on the animation.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mShouldReplace) {
					// Cleared first so the picture changes only for the move it was armed for;
					// later moves leave the drawable alone.
					mShouldReplace = false;
					setImageDrawable(mPostAnimation);
				}
			}
		});
	}
}
