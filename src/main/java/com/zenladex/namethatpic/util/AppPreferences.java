/*
 * Wraps the app's private shared preferences file with typed getters that have defaults, and
 * setters for the puzzle size, level, sound switch, hint flags and coins. Each setter commits at
 * once, so the value is there for the next get from any instance in the process. It also holds a
 * static helper that starts an activity with optional extras.
 */
package com.zenladex.namethatpic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenladex.namethatpic.R;

public class AppPreferences {

	public static final String KEY_IS_CHALLENGE = "KEY_IS_CHALLENGE";
	private static final String PREFERENCES_NAME = "name_that_pic";
	private static final String KEY_TILES = "tiles";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_HINT_REMOVE = "hint_remove";
	private static final String KEY_HINT_REVEAL = "hint_reveal";
	private static final String KEY_COINS = "coins";
	private static final int DEFAULT_COINS = 400;

	private Context mContext;
	private SharedPreferences mPreferences;

	public AppPreferences(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Extras are added only for a non-null bundle; a null one starts the activity with a bare
	 * intent.
	 */
	public static void startActivity(Activity activity, Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(activity, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public int getTiles() {
		// Without a stored value, the default is the second entry of the puzzle_tiles array
		// resource.
		return mPreferences.getInt(KEY_TILES, mContext.getResources().getIntArray(R.array.puzzle_tiles)[1]);
	}

	public void setTiles(int tiles) {
		mPreferences.edit().putInt(KEY_TILES, tiles).commit();
	}

	public int getLevel() {
		return mPreferences.getInt(KEY_LEVEL, 0);
	}

	public void setLevel(int level) {
		mPreferences.edit().putInt(KEY_LEVEL, level).commit();
	}

	/**
	 * Reads, then writes, so from the default 0 one call stores 1.
	 */
	public void advanceLevel() {
		setLevel(getLevel() + 1);
	}

	public boolean canPlaySound() {
		return mPreferences.getBoolean(KEY_SOUND, true);
	}

	public void setSoundSettings(boolean canPlaySound) {
		mPreferences.edit().putBoolean(KEY_SOUND, canPlaySound).commit();
	}

	public boolean getHintRemoveButtonWasUsed() {
		return mPreferences.getBoolean(KEY_HINT_REMOVE, false);
	}

	public void setHintRemoveButtonWasUsed(boolean used) {
		mPreferences.edit().putBoolean(KEY_HINT_REMOVE, used).commit();
	}

	public boolean getHintRevealButtonWasUsed() {
		return mPreferences.getBoolean(KEY_HINT_REVEAL, false);
	}

	public void setHintRevealButtonWasUsed(boolean used) {
		mPreferences.edit().putBoolean(KEY_HINT_REVEAL, used).commit();
	}

	public int getCurrentLetterBackground() {
		return R.drawable.bg_letter;
	}

	public int getCoins() {
		// A player with nothing stored starts at 400.
		return mPreferences.getInt(KEY_COINS, DEFAULT_COINS);
	}

	public void setCoins(int coins) {
		mPreferences.edit().putInt(KEY_COINS, coins).commit();
	}
}
