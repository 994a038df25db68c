/*
 * Serves a list of bitmaps to a grid as puzzle pieces, one view per position, each sized to the
 * width and height given at construction. The position doubles as the item id, and getItem returns
 * the bitmap itself.
 */
package com.zenladex.namethatpic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenladex.namethatpic.ui.controls.PuzzleImageView;

import java.util.List;

/**
 * The puzzle grid's pieces, each a PuzzleImageView of width x height.
 */
public class PuzzleGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bitmap> mPieces;
	private int mWidth, mHeight;

	public PuzzleGridAdapter(Context context, List<Bitmap> pieces, int width, int height) {
		mContext = context;
		mPieces = pieces;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public int getCount() {
		return mPieces.size();
	}

	@Override
	public Object getItem(int position) {
		return mPieces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built on every call, so each one shows the bitmap now at its position;
		// FIT_XY stretches the piece to fill the fixed cell.
		PuzzleImageView piece = new PuzzleImageView(mContext);
		piece.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
		piece.setScaleType(ImageView.ScaleType.FIT_XY);
		piece.setImageBitmap(mPieces.get(position));
		return piece;
	}
}
