/*
 * Splits one bitmap into a grid of equal pieces, cut row by row, and returns them shuffled.
 */
package com.zenladex.namethatpic.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Cuts a picture into rows x columns equal pieces.
 */
public class PuzzleBuilder {

	private Bitmap mBitmap;
	private int mRows, mColumns, mPieces;

	public PuzzleBuilder(Bitmap bitmap, int rows, int columns, int pieces, Context context) {
		mBitmap = bitmap;
		mRows = rows;
		mColumns = columns;
		mPieces = pieces;
	}

	// The pieces in shuffled order.
	public ArrayList<Bitmap> randomPuzzle() {
		ArrayList<Bitmap> pieces = new ArrayList<Bitmap>(mPieces);
		// Integer division drops any remainder, so a 250-pixel-wide picture in 4 columns gives
		// 62-pixel pieces and its last 2 pixels are left out.
		int width = mBitmap.getWidth() / mColumns;
		int height = mBitmap.getHeight() / mRows;
		for (int row = 0; row < mRows; row++) {
			for (int column = 0; column < mColumns; column++) {
				pieces.add(Bitmap.createBitmap(mBitmap, column * width, row * height, width, height));
			}
		}
		Collections.shuffle(pieces);
		return pieces;
	}
}
