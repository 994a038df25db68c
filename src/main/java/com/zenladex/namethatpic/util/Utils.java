/*
 * Static helpers for dp-to-pixel conversion and random placement.
 */
package com.zenladex.namethatpic.util;

import android.content.Context;
import android.util.TypedValue;

import java.util.Random;

public class Utils {

	private static final Random RANDOM = new Random();

	public static float dpToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	// A random left margin from 0 to width - size.
	public static int getRandomLeftMargin(int width, int size) {
		// nextInt needs a positive bound, so width must be at least size; width 100 and size 30
		// give 0 to 70.
		return RANDOM.nextInt(width - size + 1);
	}
}
