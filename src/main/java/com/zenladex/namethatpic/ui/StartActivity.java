/*
 * Start screen that plays a scale animation on the play or settings button and acts only once that
 * animation ends. Play launches GameActivity, and settings adds a SettingsFragment over the root
 * layout. It also starts the Appsgeyser SDK, shows a full-screen ad as soon as one loads, and
 * forwards lifecycle events to the SDK. Activity results are forwarded to a fragment tagged
 * buy-golds. The close button of SettingsFragment reports back through this activity's onClick.
 */
package com.zenladex.namethatpic.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appsgeyser.sdk.AppsgeyserSDK;
import com.appsgeyser.sdk.ads.FullScreenBanner;
import com.appsgeyser.sdk.ads.IFullScreenBannerListener;
import com.zenladex.namethatpic.NameTheThatPicApp;
import com.zenladex.namethatpic.R;
import com.zenladex.namethatpic.util.AppPreferences;
import com.zenladex.namethatpic.util.MediaUtils;

public class StartActivity extends FragmentActivity implements	View.OnClickListener,
		Animation.AnimationListener {

	private RelativeLayout mRootView;
	private Button mBtnPlay, mBtnSettings;
	private ImageView imageViewLogo;
	private Animation mPlayAnimation, mChooseThemeAnimation, mSettingsAnimation;
	private Fragment mSettingsFragment;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private AppPreferences mPreferences;
	private MediaUtils mMediaUtils;

	private NameTheThatPicApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		mPreferences = new AppPreferences(this);
		mFragmentManager = getSupportFragmentManager();
		// A recreated screen gets back the settings fragment that was open.
		mSettingsFragment = mFragmentManager.findFragmentByTag("settings");
		mMediaUtils = new MediaUtils(this);
		
		app = (NameTheThatPicApp) getApplication();
		initUI();
		// Initialises the ad SDK with ids read from string resources before the banner below is
		// requested.
		AppsgeyserSDK.takeOff(this, getString(R.string.widgetID), getString(R.string.app_metrica_on_start_event),getString(R.string.template_version));
		
		// onCreate already runs on the UI thread, so this block runs at once.
		runOnUiThread(new  Runnable() {
			@Override
			public void run() {
				FullScreenBanner fullScreenBanner = AppsgeyserSDK.getFullScreenBanner(StartActivity.this);
				fullScreenBanner.setListener(new IFullScreenBannerListener() {

					@Override
					public void onLoadStarted() {
					}

					@Override
					public void onLoadFinished(FullScreenBanner ad) {
						// The ad is shown as soon as loading completes; load failures and
						// dismissals are ignored.
						ad.show();
					}

					@Override
					public void onAdFailedToLoad(Context context, String error) {
					}

					@Override
					public void onAdHided(Context context, String message) {
					}
				});

				fullScreenBanner.load("on_start");
			}
		});
		
		
	}
	
	/**
	 * The SDK gets resume and pause calls that are paired with the activity lifecycle.
	 */
	protected void onResume() {
		super.onResume();
		AppsgeyserSDK.onResume(this);
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		AppsgeyserSDK.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnPlay:
			// This only starts the animation; onAnimationEnd opens the game once it finishes.
			mBtnPlay.startAnimation(mPlayAnimation);
			break;

		case R.id.btnSettings:
			mMediaUtils.playPop3Media();
			mBtnSettings.startAnimation(mSettingsAnimation);
			break;

		// Sent from SettingsFragment, whose close button uses this activity as its listener.
		case R.id.buttonCloseSettings:
			mMediaUtils.playPop3Media();
			closeSettingsFragment();
			break;

		case R.id.imageViewOpenBuyGold:
			mMediaUtils.playPop3Media();
			openBuyGoldPopUp();
			break;

		case R.id.buttonCloseBuyGold:
			mMediaUtils.playPop3Media();
			closeBuyGoldFragment();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation != null){
			// Comparing by identity works because each animation was loaded as its own instance
			// from the same resource.
			if (animation == mPlayAnimation) {
				openPlay();
			} else if (animation == mSettingsAnimation) {
				openSettingsFragment();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the fragment tagged buy-golds when one is attached, and are otherwise
		// dropped. This includes the gallery pick from selectImageToChallenge with request code
		// 1000.
		Fragment fragment = mFragmentManager.findFragmentByTag("buy-golds");
		if(fragment != null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	/**
	 * Select a image from the gallery of the device.
	 */
	public void selectImageToChallenge(){
		Intent i = new Intent(
			      Intent.ACTION_PICK,
			      MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The chosen image arrives in onActivityResult with request code 1000.
		startActivityForResult(i, 1000);
	}
	
	private void initUI() {
		// The same resource is loaded three separate times, so onAnimationEnd can tell which
		// button finished.
		mPlayAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_scale_buttons);
		mChooseThemeAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_scale_buttons);
		mSettingsAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_scale_buttons);
		mRootView = (RelativeLayout) findViewById(R.id.rootView);
		mBtnPlay = (Button) findViewById(R.id.btnPlay);
		mBtnSettings = (Button) findViewById(R.id.btnSettings);
		imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
		mPlayAnimation.setAnimationListener(this);
		mChooseThemeAnimation.setAnimationListener(this);
		mSettingsAnimation.setAnimationListener(this);
		mBtnPlay.setOnClickListener(this);
		mBtnSettings.setOnClickListener(this);
		// Load icon logo 
		if(app.getConfig().getIconLogo()!=null){
			imageViewLogo.setImageDrawable(app.getConfig().getIconLogo());
		}
		setBackgroundDrawable(mBtnPlay, app.getConfig().getBtnPlay());
		setBackgroundDrawable(mRootView, app.getConfig().getBgFirst());
	}

	@SuppressLint("NewApi") 
	private void setBackgroundDrawable(View view, Drawable drawable) {
		if(drawable != null){
			// setBackground exists from API 16; older devices use setBackgroundDrawable. A null
			// drawable leaves the layout's background in place.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				view.setBackground(drawable);
			}else{
				view.setBackgroundDrawable(drawable);
			}
		}
	}

	private void openPlay() {
		Bundle b = new Bundle();
		// Sets KEY_IS_CHALLENGE to false in the bundle handed to GameActivity.
		b.putBoolean(AppPreferences.KEY_IS_CHALLENGE, false);
		AppPreferences.startActivity(this, GameActivity.class, b);
	}

	private void openBuyGoldPopUp() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.commit();
	}

	private void closeBuyGoldFragment() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.commit();
	}

	private void openSettingsFragment() {
		// A new instance is created each time and added over rootView under the tag that onCreate
		// looks up after recreation.
		mSettingsFragment = new SettingsFragment();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.rootView, mSettingsFragment, "settings");
		mFragmentTransaction.commit();
	}

	private void closeSettingsFragment() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// mSettingsFragment is set in openSettingsFragment, or in onCreate when the screen is
		// recreated, so this needs settings to have been opened first.
		mFragmentTransaction.remove(mSettingsFragment);
		mFragmentTransaction.commit();
	}
	
	/**
	 * Returns the fragment manager, not a transaction.
	 */
	public FragmentManager getFragmentTransaction(){
		return mFragmentManager;
	}
	
}
