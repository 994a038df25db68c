/*
 * Settings overlay that lets the player step the puzzle tile count through the values in the
 * puzzle_tiles resource array, saving each choice to AppPreferences. onCreateView loads the saved
 * count and finds its position in the array, then builds the views that show it. The arrow buttons
 * move that position, and the close button is wired to the host activity's click listener. The
 * typed array is held from onCreateView until onDestroyView recycles it.
 */
package com.zenladex.namethatpic.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenladex.namethatpic.NameTheThatPicApp;
import com.zenladex.namethatpic.R;
import com.zenladex.namethatpic.util.AppPreferences;
import com.zenladex.namethatpic.util.Config;
import com.zenladex.namethatpic.util.MediaUtils;

public class SettingsFragment extends Fragment implements View.OnClickListener{

	private Button mBtnArrowUp, mBtnArrowDown, mBtnCloseSettings;
	private ImageView mImgSettingsTitle, mImgSettingsTitleBox;
	private TextView mTxtQuantityTiles;
	private TypedArray mTilesArray;
	/**
	 * Alpha on the 0–255 scale for the black background, so the screen behind stays partly
	 * visible.
	 */
	private static int ALPHA_TRANSPARENCY = 150;
	private AppPreferences mPreferences;
	/**
	 * mActualTile is the saved count shown at start, and mActualTileIndex is its position in
	 * mTilesArray, which the arrow buttons move.
	 */
	private int mActualTile, mActualTileIndex;
	private View mView;
	private View.OnClickListener mListener;
	private MediaUtils mMediaUtils; 
	private Config config;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_settings, container, false);
		mPreferences = new AppPreferences(getActivity());
		mTilesArray = getActivity().getResources().obtainTypedArray(R.array.puzzle_tiles);
		mMediaUtils = new MediaUtils(getActivity());
		config = ((NameTheThatPicApp)getActivity().getApplication()).getConfig();
		// This must run before initUI, which displays mActualTile.
		setTilesAndIndexInTheArray();
		initUI();
		return mView;
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the array obtained in onCreateView, so it must not be read after this point.
		mTilesArray.recycle();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			// The host activity receives close-button clicks. If it is not a listener, mListener
			// stays null and the close button gets no handler.
			mListener = (View.OnClickListener)activity;
		}catch (ClassCastException e){
			Log.d("Error", "Error casting listener in BuyGoldFragment");
		}
	}



	private void initUI() {
		mImgSettingsTitle = (ImageView) mView.findViewById(R.id.imageViewSettingsTitle);
		mImgSettingsTitleBox = (ImageView) mView.findViewById(R.id.imgSettingsTitleBox);
		mBtnArrowUp = (Button) mView.findViewById(R.id.buttonArrowUp);
		mBtnArrowDown =  (Button) mView.findViewById(R.id.buttonArrowDown);
		mBtnCloseSettings = (Button) mView.findViewById(R.id.buttonCloseSettings);
		mBtnCloseSettings.bringToFront();
		mTxtQuantityTiles = (TextView) mView.findViewById(R.id.textViewQuantityOfTiles);
		mTxtQuantityTiles.bringToFront();
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Black.ttf");
		mTxtQuantityTiles.setTypeface(font);
		mTxtQuantityTiles.setText(mActualTile+"");

		mBtnArrowUp.setOnClickListener(this);
		mBtnArrowDown.setOnClickListener(this);
		// StartActivity's onClick handles this id by removing the fragment.
		mBtnCloseSettings.setOnClickListener(mListener);
		// A listener on the root makes it clickable, so taps on the backdrop land in the default
		// branch instead of reaching views beneath.
		mView.setOnClickListener(this);
		// Set BG and Logo of Theme
		if(config.getIconLogo()!=null){
			mImgSettingsTitle.setImageDrawable(config.getIconLogo());
		}
		setBackgroundOfFragment(mView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonArrowUp:
			try {
				mActualTileIndex++;
				// Keeps the index inside the array. With 5 entries, pressing up at index 4 gives
				// 5, which throws, and the catch steps the index back to 4.
				if (mActualTileIndex >= mTilesArray.length()) throw new ArrayIndexOutOfBoundsException(mActualTileIndex);
				mTxtQuantityTiles.setText(mTilesArray.getInt(mActualTileIndex, 2)+"");
				mPreferences.setTiles(mTilesArray.getInt(mActualTileIndex, 2));
				mMediaUtils.playPop3Media();
			} catch (ArrayIndexOutOfBoundsException e) {
				mActualTileIndex--;
			}
			break;
		case R.id.buttonArrowDown:
			try {
				mActualTileIndex--;
				// Unlike the up arrow, this has no explicit bounds test. When reading the
				// decremented index throws, the catch puts the index back, and nothing is saved or
				// played.
				mTxtQuantityTiles.setText(mTilesArray.getInt(mActualTileIndex, 2)+"");
				mPreferences.setTiles(mTilesArray.getInt(mActualTileIndex, 2));
				mMediaUtils.playPop3Media();
			} catch (ArrayIndexOutOfBoundsException e) {
				mActualTileIndex++;
			}
			break;
		default:
			break;
		}
	}
	
	
	private void setBackgroundOfFragment(View view) {
		Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(ALPHA_TRANSPARENCY);
		view.setBackgroundDrawable(d);
	}
	
	
	
	/**
	 * Read the saved number of tiles and find its index in the
	 * tiles resource array in the XML.
	 */
	private void setTilesAndIndexInTheArray() {
		mActualTile = mPreferences.getTiles();
		// Linear search for the saved count. If no entry matches, the index keeps its earlier
		// value (0 for a new fragment), while the text still shows the saved count.
		for (int i = 0; i < mTilesArray.length(); i++) {
			if(mActualTile == mTilesArray.getInt(i, 2)){
				mActualTileIndex = i;
				break;
			}
		}
		
	}

}
