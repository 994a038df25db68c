package com.zenladex.namethatpic.util;

import android.content.Context;

public class CoinsManager {

	public static final int WIN_LEVEL_COINS = 50;
	// GameActivity asks for this many coins before it gives a hint.
	public static final int HINT_PRICE = 190;

	private AppPreferences mPreferences;

	public CoinsManager(Context context) {
		mPreferences = new AppPreferences(context);
	}

	public void setWinLevelCoins() {
		mPreferences.setCoins(mPreferences.getCoins() + WIN_LEVEL_COINS);
	}

	public void quitCoinsHintWasUsed() {
		mPreferences.setCoins(mPreferences.getCoins() - HINT_PRICE);
	}
}
