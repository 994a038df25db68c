package com.zenladex.namethatpic.util;

import android.os.SystemClock;

/**
 * Times a level from its creation until stopTimer().
 */
public class TimePlay {

	private long mStart;
	private long mStop = -1;

	public TimePlay() {
		mStart = SystemClock.elapsedRealtime();
	}

	public void stopTimer() {
		if (mStop < 0) {
			mStop = SystemClock.elapsedRealtime();
		}
	}

	// The time taken as minutes:seconds.
	public String getFormatedTime() {
		long end = mStop < 0 ? SystemClock.elapsedRealtime() : mStop;
		long seconds = (end - mStart) / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
