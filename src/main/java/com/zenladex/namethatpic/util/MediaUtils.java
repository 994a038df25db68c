/*
 * Loads five sound effects into one SoundPool at construction and plays them on request, checking
 * the stored sound switch at each play, so turning sound off silences the very next call.
 */
package com.zenladex.namethatpic.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zenladex.namethatpic.R;

public class MediaUtils {

	private AppPreferences mPreferences;
	private SoundPool mSoundPool;
	private int mPop3, mTick, mWhoosh, mApplause, mPuff;

	@SuppressWarnings("deprecation")
	public MediaUtils(Context context) {
		mPreferences = new AppPreferences(context);
		// At most four sounds play together, on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mPop3 = mSoundPool.load(context, R.raw.pop3, 1);
		mTick = mSoundPool.load(context, R.raw.tick, 1);
		mWhoosh = mSoundPool.load(context, R.raw.whoosh, 1);
		mApplause = mSoundPool.load(context, R.raw.applause, 1);
		mPuff = mSoundPool.load(context, R.raw.puff, 1);
	}

	public void playPop3Media() {
		play(mPop3);
	}

	public void playTickMedia() {
		play(mTick);
	}

	public void playWhoosh() {
		play(mWhoosh);
	}

	public void playApplause() {
		play(mApplause);
	}

	public void playPuffMedia() {
		play(mPuff);
	}

	private void play(int soundId) {
		if (mPreferences.canPlaySound()) {
			// Full volume on both sides, no loop, normal rate.
			mSoundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
}
