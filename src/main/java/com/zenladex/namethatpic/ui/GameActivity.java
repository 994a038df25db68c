/*
 * Runs one round of the picture-naming game. The level picture is cut into a shuffled grid of
 * tiles that the player swaps two at a time, and letter tiles are tapped into response slots to
 * spell the picture's name. Setup happens in two stages: onCreate loads preferences, the current
 * level and the views, and onGlobalLayout, once view sizes are known, builds the grid and letters
 * and then, on a later pass, slides the letters into two rows. Every tap goes through onClick,
 * which fills or empties slots in order, checks the answer once all slots are full, and either
 * advances the saved level or flashes the answer and sends its last letter back. Hint and result
 * popups are support fragments added over the root view under a tag.
 */
package com.zenladex.namethatpic.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appsgeyser.sdk.AppsgeyserSDK;
import com.appsgeyser.sdk.ads.AdView;
import com.zenladex.namethatpic.NameTheThatPicApp;
import com.zenladex.namethatpic.R;
import com.zenladex.namethatpic.adapter.PuzzleGridAdapter;
import com.zenladex.namethatpic.models.Level;
import com.zenladex.namethatpic.ui.controls.LetterTextView;
import com.zenladex.namethatpic.ui.controls.PuzzleImageView;
import com.zenladex.namethatpic.ui.controls.ResponseLetterTextView;
import com.zenladex.namethatpic.util.AppPreferences;
import com.zenladex.namethatpic.util.CoinsManager;
import com.zenladex.namethatpic.util.Config;
import com.zenladex.namethatpic.util.MediaUtils;
import com.zenladex.namethatpic.util.PuzzleBuilder;
import com.zenladex.namethatpic.util.TimePlay;
import com.zenladex.namethatpic.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class GameActivity extends FragmentActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Bundle key under which the result popup receives the level's image name.
	 */
	public final static String RESPONSE_TEXT = "RESPONSE_TEXT";
	/**
	 * Bundle key that tells the result popup whether the solved level was the final one.
	 */
	public final static String LAST_LEVEL = "LAST_LEVEL";
	private NameTheThatPicApp app;
	/**
	 * Keeps the first tapped tile's drawable so the second tile can still take it after the first
	 * tile is handed the second tile's image.
	 */
	private ImageView auxView;
	private ImageButton mBtnHint;
	private ImageButton mBtnSound;

	private GridView mGrdPuzzle;

	private RelativeLayout mLayoutPuzzle;
	private LinearLayout mLayoutResponseLineOne;
	private LinearLayout mLayoutResponseLineTwo;

	private HashMap<Integer, LetterTextView> mLetters;
	private Map<Integer, ResponseLetterTextView> mResponseLetters;
	private TopInfoFragment mTopInfoFragment;
	private RelativeLayout mRootView;

	private AnimationSet mHintAnimation;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private AppPreferences mPreferences;
	/**
	 * Tile-swap step: 1 means the next tap picks the first tile, and 2 means it picks the tile to
	 * swap with.
	 */
	private Integer mPuzzleTouch = 1;
	private PuzzleImageView firstView;
	private PuzzleImageView secondView;
	private Integer firstPosition;
	private Integer secondPosition;
	private MediaUtils mMediaUtils;
	/**
	 * Most recently tapped letter; the reveal hint also reuses it as its loop variable.
	 */
	private LetterTextView mLetterInMotion;
	/**
	 * Letters whose move is still animating. Each stays disabled until the end listener finds its
	 * animation and removes it from this list.
	 */
	private final ArrayList<LetterTextView> mLettersInMotion = new ArrayList<LetterTextView>();
	private Config config;

	/**
	 * Key of the response slot that the next placed letter fills, kept equal to the first empty
	 * slot.
	 */
	private int mNextPositionResponse;
	private int TOTAL_LETTERS; // quantity of letters to choose from
	private int LETTERS_PER_LINE; // letter per line
	private int SPACE_BETWEEN_LETTERS; // in pixels
	private int LETTERS_SIZE; // in pixels
	/**
	 * Height of the top info fragment. Letter tops are measured below it by subtracting this
	 * value.
	 */
	private int FRAGMENT_HEIGHT;
	/**
	 * One view id shared by every letter tile, so onClick handles all letter taps in a single
	 * case.
	 */
	private final int LETTER_ID = 101;
	/**
	 * onGlobalLayout fires on every layout pass, so these flags make the grid and letters get
	 * built only once and positioned only once.
	 */
	private boolean mIsPuzzleCreated = false;
	private boolean mIsLettersCreated = false;
	private boolean mIsLettersPositioned = false;
	private Fragment mResultFragment;

	private Level mLevel;
	private boolean mIsAChallenge;
	private TimePlay mTimePlay;
	private Fragment mHintFragment;

	private Fragment mBuyGoldFragment;
	private CoinsManager mCoinsManager;
	/**
	 * Counts the flashes of a wrong answer; flashing stops once the count goes past 5.
	 */
	private int mResponseLetterSwitchBackgroundCount = 0;
	/**
	 * Background the next flash applies, alternating between black and the player's current letter
	 * background.
	 */
	private int mResponseLetterNextBackground;
	private AdView adView;
	/**
	 * Set when the final level is solved, so that Continue closes the screen.
	 */
	private boolean last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		mIsAChallenge = isAChallenge();
		mPreferences = new AppPreferences(this);
		mFragmentManager = getSupportFragmentManager();
		// A recreated screen gets back the popups that were open.
		mHintFragment = mFragmentManager.findFragmentByTag("hint");
		mResultFragment = mFragmentManager.findFragmentByTag("result");
		mMediaUtils = new MediaUtils(this);
		app = (NameTheThatPicApp) getApplication();
		config = app.getConfig();
		// Must come after mPreferences and config are set, because it reads both.
		setLevelOfTheGame();
		mCoinsManager = new CoinsManager(this);
		mTimePlay = new TimePlay();
		// initUI reads mPreferences and the media helper, so it has to run after they exist.
		initUI();
		adView = (AdView)findViewById(R.id.adView);
		AppsgeyserSDK.setAdView(adView);
	}

	/**
	 * Reads the challenge flag from the launching intent; missing extras or a missing key give
	 * false.
	 */
	private boolean isAChallenge() {
		boolean isAChallenge = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null
				&& extras.containsKey(AppPreferences.KEY_IS_CHALLENGE)) {
			isAChallenge = extras.getBoolean(AppPreferences.KEY_IS_CHALLENGE);
		}
		return isAChallenge;
	}

	/**
	 * Picks the level at the saved index. An index at or past the end of the list leaves mLevel
	 * null; for example, with 10 levels a saved index of 10 gives null.
	 */
	private void setLevelOfTheGame() {
		if (mPreferences.getLevel() >= config.getLevelList().size()) {
			mLevel = null;
		} else {
			mLevel = config.getLevelList().get(mPreferences.getLevel());
		}
	}

	/**
	 * Runs on every layout pass, because only now do the root and fragment have real sizes.
	 */
	@Override
	public void onGlobalLayout() {

		FRAGMENT_HEIGHT = mTopInfoFragment.getView().getHeight();
		// Fourteen tiles split into two rows of 7. For example, a 1080 px root with 30 px spacing
		// gives (1080 - 30*8) / 7 = 120 px per letter.
		TOTAL_LETTERS = 14;
		LETTERS_PER_LINE = TOTAL_LETTERS / 2;
		SPACE_BETWEEN_LETTERS = (int) Utils.dpToPx(10, this);
		LETTERS_SIZE = (mRootView.getWidth() - SPACE_BETWEEN_LETTERS
				* (LETTERS_PER_LINE + 1)) / LETTERS_PER_LINE;

		if (!mIsPuzzleCreated) {
			getPuzzleImage();
			mIsPuzzleCreated = true;
		}

		// The first pass adds the letters above the top edge. Adding them asks for another layout,
		// and on that pass they are measured and setLettersPosition slides them into place.
		if (!mIsLettersCreated) {
			createLetters();
			createResponseLetters();
			mNextPositionResponse = 0;
		} else if (!mIsLettersPositioned) {
			setLettersPosition();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case LETTER_ID:
			mLetterInMotion = (LetterTextView) v;
			// A letter that is in no slot moves into the next empty slot; a letter already placed
			// is taken out and sent back to its spot in the rows.
			if (!letterExists(mLetterInMotion)) {

				// When every slot is filled, tapping a free letter does nothing.
				if (!responseComplete()) {
					mMediaUtils.playTickMedia();
					mResponseLetters.get(mNextPositionResponse)
							.setLetterTextView(mLetterInMotion);
					// Disabled while it moves so that a second tap can't start another move.
					// mListenerTranslateLetter enables it again.
					mLetterInMotion.setEnabled(false);
					mLettersInMotion.add(mLetterInMotion);
					translateLetter(mLetterInMotion);
				}

			} else {
				mMediaUtils.playWhoosh();
				removeLetterFromResponse(mLetterInMotion);
				mLetterInMotion.setEnabled(false);
				mLettersInMotion.add(mLetterInMotion);
				translateLetterToInit(mLetterInMotion);
			}

			// Checked after every letter tap, including taps that remove a letter.
			if (responseComplete()) {
				if (responseCorrect()) {
					mPreferences.advanceLevel();
					mMediaUtils.playApplause();
					// advanceLevel has already run, so after the final level the saved index
					// equals the list size. With 20 levels, solving index 19 makes it 20: the
					// result shows as last and the saved level goes back to 0.
					if (mPreferences.getLevel() == config.getLevelList().size()) {
						openResultFragment(true);
						mPreferences.setLevel(0);
						last = true;
					} else {
						openResultFragment(false);
					}
					mTimePlay.stopTimer();
				} else {
					// showWrongAnswer flashes the letters and then returns the last one, which
					// frees a slot again.
					showWrongAnswer();
					Toast.makeText(this,
							getResources().getString(R.string.response_incorrect),
							Toast.LENGTH_LONG).show();
				}
			} else {
				// The next slot is the first empty one. For example, with slots 0 and 2 filled,
				// the next letter goes to slot 1.
				calculateNextResponsePosition();
			}

			break;

		case R.id.btnHint:
			mMediaUtils.playPop3Media();
			openHintPopUp();
			break;
		case R.id.btnSound:
			// Toggles the saved sound setting and its icon. The pop sound plays only after sound
			// is turned on.
			if (mPreferences.canPlaySound()) {
				mBtnSound.setImageResource(R.drawable.ic_sound_off);
				mPreferences.setSoundSettings(false);
			} else {
				mBtnSound.setImageResource(R.drawable.ic_sound_on);
				mPreferences.setSoundSettings(true);

				mMediaUtils.playPop3Media();
			}
			break;

		case R.id.imageViewOpenBuyGold:
			mMediaUtils.playPop3Media();
			break;
		
		case R.id.buttonCloseBuyGold:
			mMediaUtils.playPop3Media();
			break;

		case R.id.buttonHintCloseBuyGold:
			mMediaUtils.playPop3Media();
			closeHintFragment();
			break;
			
		case R.id.buttonRemoveLetters:

			mMediaUtils.playTickMedia();
			
			// Each hint can be used once per screen; initUI clears both flags.
			if (!mPreferences.getHintRemoveButtonWasUsed()) {
				removeLetters();
				closeHintFragment();
			}else{
				Toast.makeText(GameActivity.this,
						getResources().getString(R.string.game_hint_was_used),
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.buttonRevealLetters:

			mMediaUtils.playTickMedia();
			
			if (!mPreferences.getHintRevealButtonWasUsed()) {
				revealLetters();
				closeHintFragment();
			}else{
				Toast.makeText(GameActivity.this,
						getResources().getString(R.string.game_hint_was_used),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.buttonContinue:
			
			// Continue after the last level only closes the game.
			if (last) {
				finish();
				return;
			}
			
			mMediaUtils.playTickMedia();
			// In normal play, Continue awards coins and recreates the screen for the next level.
			// In a challenge it returns to the start screen.
			if (!mIsAChallenge) {
				mCoinsManager.setWinLevelCoins();
				resetTheLevel();
			} else {
				AppPreferences.startActivity(this, StartActivity.class, null);
			}
			closeResultFragment();
			break;

		case R.id.btnShareResultFB:
			// Builds the share text from string resources, the level's image name and the elapsed
			// time, then lets the user pick a target app.
			String iJustBeat = getResources().getString(
					R.string.challenge_i_just_beat);
			String nameOfImage = mLevel.getImageName();
			String puzzleIn = getResources().getString(
					R.string.challenge_puzzle_in);
			String timeOfThePuzzle = mTimePlay.getFormatedTime();
			String canYouBeat = getResources().getString(
					R.string.challenge_can_you_beat_my_time);
			// The link resource is formatted with this app's package name.
			String shareLink = getResources().getString(R.string.shareLink, getPackageName());

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, iJustBeat + nameOfImage
					+ puzzleIn + timeOfThePuzzle + canYouBeat + shareLink);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));

			break;

		case R.id.btnGoBack:
			mMediaUtils.playPop3Media();
			AppPreferences.startActivity(this, StartActivity.class, null);
			break;

		default:
			break;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the play timer along with the screen.
		mTimePlay.stopTimer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that come back to this activity are passed on to the buy fragment when one is
		// attached under that tag.
		Fragment fragment = mFragmentManager.findFragmentByTag("buy-golds");
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The ad SDK is paused and resumed along with the activity.
		AppsgeyserSDK.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppsgeyserSDK.onResume(this);
	}

	// INITIAL UI
	private void initUI() {

		mRootView = (RelativeLayout) findViewById(R.id.rootView);
		// The top info fragment is found through the framework fragment manager, not the support
		// manager that holds the popups.
		mTopInfoFragment = (TopInfoFragment) getFragmentManager()
				.findFragmentById(R.id.topInfoFragment);
		mLayoutPuzzle = (RelativeLayout) findViewById(R.id.layoutPuzzle);
		mGrdPuzzle = (GridView) findViewById(R.id.puzzleGrid);
		mBtnHint = (ImageButton) findViewById(R.id.btnHint);
		mBtnSound = (ImageButton) findViewById(R.id.btnSound);
		mLayoutResponseLineOne = (LinearLayout) findViewById(R.id.layoutResponseLineOne);
		mLayoutResponseLineTwo = (LinearLayout) findViewById(R.id.layoutResponseLineTwo);
		mLetters = new HashMap<Integer, LetterTextView>();
		// A TreeMap keeps slot keys in ascending order. The slot scans and answer assembly rely on
		// this to read slots left to right, line one before line two.
		mResponseLetters = new TreeMap<Integer, ResponseLetterTextView>();

		// View sizes are not known yet here, so setup continues in onGlobalLayout.
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mBtnSound.setOnClickListener(this);
		mBtnHint.setOnClickListener(this);

		if (mPreferences.canPlaySound()) {
			mBtnSound.setImageResource(R.drawable.ic_sound_on);
		} else {
			mBtnSound.setImageResource(R.drawable.ic_sound_off);
		}

		// Both hint flags are cleared each time the screen is created, which includes recreate for
		// the next level.
		mPreferences.setHintRemoveButtonWasUsed(false);
		mPreferences.setHintRevealButtonWasUsed(false);
		nextBackgroundBlack();
		showHintAnimation();
		resetResources();
	}

	private void openHintPopUp() {
		mHintFragment = new HintFragment();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Tagged "hint" so that onCreate can find the popup again after the screen is recreated.
		mFragmentTransaction.add(R.id.rootView, mHintFragment, "hint");
		mFragmentTransaction.commit();

	}

	private void closeHintFragment() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Removes whatever fragment mHintFragment currently refers to, whether it was opened here
		// or found by tag in onCreate.
		mFragmentTransaction.remove(mHintFragment);
		mFragmentTransaction.commit();
	}

	/**
	 * The parameter last hides the field of the same name; only the bundle gets this value.
	 */
	private void openResultFragment(boolean last) {
		mResultFragment = new ResultFragment();
		Bundle args = new Bundle();
		args.putString(RESPONSE_TEXT, mLevel.getImageName());
		args.putBoolean(LAST_LEVEL, last);
		mResultFragment.setArguments(args);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.rootView, mResultFragment, "result");
		mFragmentTransaction.commit();
	}

	private void closeResultFragment() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.remove(mResultFragment);
		mFragmentTransaction.commit();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// ANIMATION
	// ///////////////////////////////////////////////////////////////////////////
	private void showHintAnimation() {
		// Loads the hint button animation. The listener below restarts it when it ends, so it
		// loops and plays the puff sound on each start.
		mHintAnimation = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.animation_hint_button);
		mBtnHint.setAnimation(mHintAnimation);
		mHintAnimation.setAnimationListener(mHintAnimationListener);
		mHintAnimation.start();
	}

	private final Animation.AnimationListener mHintAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			mMediaUtils.playPuffMedia();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			showHintAnimation();
		}
	};

	private void createResponseLetters() {

		// The name is split on spaces, and slots are made for the first word and, when there are
		// exactly two words, the second.
		String responseWords[] = mLevel.getImageName().split(" ");

		// first line of response
		int max_size = (int) (LETTERS_SIZE * 0.75);
		int margin = (int) Utils.dpToPx(5, this);
		ResponseLetterTextView responseLetter;
		LinearLayout.LayoutParams layoutParams;

		for (int i = 0; i < responseWords[0].length(); i++) {
			layoutParams = new LinearLayout.LayoutParams(max_size, max_size);
			layoutParams.leftMargin = margin;
			layoutParams.rightMargin = margin;
			responseLetter = new ResponseLetterTextView(this);
			responseLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			responseLetter.setBackgroundResource(R.drawable.bg_letter_white);
			responseLetter.setGravity(Gravity.CENTER);
			responseLetter.setLayoutParams(layoutParams);
			mLayoutResponseLineOne.addView(responseLetter);
			// Line-one slots are keyed 0 to n-1.
			mResponseLetters.put(i, responseLetter);
		}

		// second line of reponse
		if (responseWords.length == 2) {

			for (int i = 0; i < responseWords[1].length(); i++) {
				layoutParams = new LinearLayout.LayoutParams(max_size, max_size);
				layoutParams.leftMargin = margin;
				layoutParams.rightMargin = margin;
				responseLetter = new ResponseLetterTextView(this);
				responseLetter.setIsLineOne(false);
				responseLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				responseLetter.setBackgroundResource(R.drawable.bg_letter_white);
				responseLetter.setGravity(Gravity.CENTER);
				responseLetter.setLayoutParams(layoutParams);
				mLayoutResponseLineTwo.addView(responseLetter);
				// Line-two keys continue from the current map size. For "RED CAR", line one uses 0
				// to 2 and line two uses 3 to 5.
				mResponseLetters.put(mResponseLetters.size(), responseLetter);
			}
		}
	}

	private void createLetters() {

		int textColor = getResources().getColor(
				android.R.color.white);
		// Letters come from the level, drawn from the configured alphabet.
		List<Character> lettersFromLevel = mLevel.getResponseLetters(config.getAlphabet());
		for (int i = 0; i < mLevel.getResponseLetters(config.getAlphabet()).size(); i++) {

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LETTERS_SIZE, LETTERS_SIZE);
			
			// Each letter starts one letter-height above the top edge at a random left margin, off
			// screen, before setLettersPosition moves it.
			layoutParams.topMargin = -LETTERS_SIZE;
			layoutParams.leftMargin = Utils.getRandomLeftMargin(
					mRootView.getWidth(), LETTERS_SIZE);
			layoutParams.alignWithParent = true;
			LetterTextView letter = new LetterTextView(this);
			letter.setId(LETTER_ID);
			letter.setLayoutParams(layoutParams);

			letter.setText(lettersFromLevel.get(i).toString().toUpperCase());
			letter.setTextSize(20);
			letter.setTextColor(textColor);

			letter.setBackgroundResource(mPreferences.getCurrentLetterBackground());
			letter.setGravity(Gravity.CENTER);
			letter.setOnClickListener(this);
			mRootView.addView(letter);
			// Keys start at 1; setLettersPosition uses them to pick a row and column.
			mLetters.put(i + 1, letter);
		}

		mIsLettersCreated = true;
	}

	private void setLettersPosition() {

		// Set first so that the layout passes this method causes do not run it again.
		mIsLettersPositioned = true;

		int totalHeight = mRootView.getHeight();
		int ANIMATION_DURATION = 60;
		AnimationSet set = new AnimationSet(false);

		for (int key = 1; key <= mLetters.size(); key++) {

			LetterTextView letter = mLetters.get(key);
			int position = (key <= LETTERS_PER_LINE) ? key : key
					- LETTERS_PER_LINE;
			int line = (key <= LETTERS_PER_LINE) ? 2 : 1;

			// to X
			int fromX = letter.getLeft();
			// Column x is spacing times column plus letter size for each column before it. Column
			// 3 with 30 px spacing and 120 px letters gives 90 + 240 = 330.
			int toXReal = (SPACE_BETWEEN_LETTERS * position)
					+ (LETTERS_SIZE * (position - 1));
			int toX = toXReal - fromX;

			// to Y
			int fromY = letter.getTop() - FRAGMENT_HEIGHT;
			int toYReal = totalHeight - FRAGMENT_HEIGHT
					- (SPACE_BETWEEN_LETTERS * line) - (LETTERS_SIZE * line);
			int toY = toYReal - fromY;

			// The target is stored as both the current and the initial spot, so
			// translateLetterToInit can bring the letter back here later.
			letter.setCurrentX(toXReal);
			letter.setmInitX(toXReal);
			letter.setCurrentY(toYReal + FRAGMENT_HEIGHT);
			letter.setmInitY(toYReal + FRAGMENT_HEIGHT);

			TranslateAnimation anim = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toX,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toY);
			anim.setDuration(ANIMATION_DURATION);
			// Moves are staggered by 60 ms each, so letter 14 starts at 780 ms.
			anim.setStartOffset((key - 1) * ANIMATION_DURATION);
			anim.setFillAfter(false);
			letter.setAnimation(anim);
			set.addAnimation(anim);

		}

		set.start();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// AUXILIARs
	// ///////////////////////////////////////////////////////////////////////////
	private void resetResources() {
		// The level background from config is applied only when one is set. API 16 and later use
		// setBackground; older versions use setBackgroundDrawable.
		if (app.getConfig().getBgLevel() != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mRootView.setBackground(config.getBgLevel());
			} else {
				mRootView.setBackgroundDrawable(config.getBgLevel());
			}
		}
	}

	private void nextBackgroundBlack() {
		mResponseLetterNextBackground = R.drawable.bg_black;
	}

	/**
	 * Flashes every placed letter by swapping its background every 200 ms. The method calls itself
	 * through postDelayed until the count goes past 5, which gives six flashes.
	 */
	private void showWrongAnswer() {
		mResponseLetterSwitchBackgroundCount++;
		LetterTextView letter = null;
		for (Integer key : mResponseLetters.keySet()) {
			// After the loop, letter holds the letter in the highest slot key. That letter is the
			// one returned to the rows when flashing ends.
			letter = mResponseLetters.get(key).getLetterTextView();
			if (letter != null) {
				letter.setBackgroundResource(mResponseLetterNextBackground);
			}
		}
		// Starting from black, six alternations end on the player's background and leave the next
		// flash set to black again.
		mResponseLetterNextBackground = (mResponseLetterNextBackground == R.drawable.bg_black) ? mPreferences
				.getCurrentLetterBackground() : R.drawable.bg_black;

		if (letter != null) {
			final LetterTextView lastLetter = letter;
			mLayoutResponseLineOne.postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mResponseLetterSwitchBackgroundCount <= 5) {
								showWrongAnswer();
							} else {
								// The count is reset so the next wrong answer flashes six times
								// again.
								mResponseLetterSwitchBackgroundCount = 0;
								removeLetterFromResponse(lastLetter);
								translateLetterToInit(lastLetter);
								calculateNextResponsePosition();
							}
						}
					});
				}
			}, 200l);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// TRANSLATION
	// ///////////////////////////////////////////////////////////////////////////
	private void translateLetter(LetterTextView l) {

		int ANIMATION_DURATION = 150;
		// The destination is the slot at mNextPositionResponse, which onClick has already filled.
		ResponseLetterTextView destino = mResponseLetters.get(mNextPositionResponse);
		LinearLayout linearTop = destino.isLineOne() ? mLayoutResponseLineOne
				: mLayoutResponseLineTwo;
		// The scale factors shrink the letter to the slot's size; a 90 px slot and a 120 px letter
		// give 0.75.
		float factorScaleX = (float) destino.getWidth() / (float) l.getWidth();
		float factorScaleY = (float) destino.getHeight()
				/ (float) l.getHeight();

		// to X
		int fromX = l.getLeft();
		int toXReal = destino.getLeft();
		int toX = toXReal - fromX;
		// The distance is divided by the scale because the scale in the same set also shrinks the
		// move. At 0.75, a 300 px move becomes 400.
		toX = (int) (toX / factorScaleX);

		// to Y
		int fromY = l.getTop() - FRAGMENT_HEIGHT;
		// Both tops subtract the fragment height, so the difference is the plain vertical distance
		// to the row.
		int toYReal = linearTop.getTop() - FRAGMENT_HEIGHT;
		int toY = toYReal - fromY;
		toY = (int) (toY / factorScaleY);

		// ANIMATION
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);

		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim.setDuration(ANIMATION_DURATION);

		ScaleAnimation rescale = new ScaleAnimation(1, factorScaleX, 1,
				factorScaleY, 0.5f, 0.5f);
		rescale.setDuration(ANIMATION_DURATION);

		set.addAnimation(anim);
		set.addAnimation(rescale);
		rescale.setAnimationListener(mListenerTranslateLetter);
		// Records the end position, the scale and the shake and scale flags on the letter.
		l.setCurrentX(toXReal);
		l.setCurrentY(FRAGMENT_HEIGHT + toYReal);
		l.setCurrentScaleX(factorScaleX);
		l.setCurrentScaleY(factorScaleY);
		l.setShouldShake(true);
		l.setShouldScale(true);
		l.startAnimation(set);
	}

	private void translateLetterToInit(LetterTextView l) {

		int ANIMATION_DURATION = 150;
		// Scales back to the full letter size relative to the letter's reported size; a width of
		// 90 gives 120/90, about 1.33.
		float factorScaleX = (float) LETTERS_SIZE / (float) l.getWidth();
		float factorScaleY = (float) LETTERS_SIZE / (float) l.getHeight();

		// to X
		int fromX = l.getLeft();
		// Returns to the row spot saved by setLettersPosition.
		int toXReal = l.getmInitX();
		int toX = toXReal - fromX;
		toX = (int) (toX / factorScaleX);

		// to Y
		int fromY = l.getTop() - FRAGMENT_HEIGHT;
		int toYReal = l.getmInitY() - FRAGMENT_HEIGHT;
		int toY = toYReal - fromY;
		toY = (int) (toY / factorScaleY);

		// ANIMATION
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);

		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim.setDuration(ANIMATION_DURATION);

		ScaleAnimation rescale = new ScaleAnimation(1, factorScaleX, 1,
				factorScaleY, 0.5f, 0.5f);
		rescale.setDuration(ANIMATION_DURATION);

		set.addAnimation(anim);
		set.addAnimation(rescale);
		rescale.setAnimationListener(mListenerTranslateLetter);
		l.setCurrentX(toXReal);
		l.setCurrentY(FRAGMENT_HEIGHT + toYReal);
		l.setCurrentScaleX(factorScaleX);
		l.setCurrentScaleY(factorScaleY);
		l.setShouldShake(true);
		l.setShouldScale(true);
		l.startAnimation(set);
	}

	private final Animation.AnimationListener mListenerTranslateLetter = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each tapped letter is re-enabled when its own move ends, even when another letter is
			// tapped while it moves.
			try {
				for (LetterTextView letter : mLettersInMotion) {
					// The finished scale animation is matched against each moving letter's set to
					// find which letter has arrived.
					if (((AnimationSet) letter.getAnimation()).getAnimations().contains(animation)) {
						letter.setEnabled(true);
						mLettersInMotion.remove(letter);
						// The loop breaks right after removing, so the list is not iterated again
						// after it changes.
						break;
					}
				}
			} catch (NullPointerException e) {

			}

		}
	};

	public void getPuzzleImage() {

		// The grid is square, with tiles per side taken from preferences; 3 gives 9 pieces.
		final int NUM_OF_ROWS = mPreferences.getTiles(), NUM_OF_COLUMNS = mPreferences
				.getTiles();

		final int PIECES = NUM_OF_ROWS * NUM_OF_COLUMNS;

		PuzzleBuilder puzzleBuilder = new PuzzleBuilder(getLevelImage(),
				NUM_OF_ROWS, NUM_OF_COLUMNS, PIECES, this);

		ArrayList<Bitmap> piezas = puzzleBuilder.randomPuzzle();

		// Tile size is the grid size divided by the tile count, with 22 dp taken off the height
		// first. A 900 px wide grid with 3 columns gives 300 px tiles.
		final int width = mGrdPuzzle.getWidth() / NUM_OF_COLUMNS;
		final int height = (int) (mGrdPuzzle.getHeight() - Utils.dpToPx(22,
				this))
				/ NUM_OF_ROWS;

		PuzzleGridAdapter pGA = new PuzzleGridAdapter(this, piezas, width,
				height);
		mGrdPuzzle.setNumColumns(NUM_OF_COLUMNS);
		mGrdPuzzle.setAdapter(pGA);

		mGrdPuzzle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Animation anim1;
				// First tap selects a tile and second tap swaps it with the tile tapped.
				if (mPuzzleTouch == 1) {
					firstView = (PuzzleImageView) view;
					auxView = new ImageView(GameActivity.this);
					auxView.setImageDrawable(firstView.getDrawable());

					firstPosition = position;
					mPuzzleTouch = 2;
					// Shrinks the selected tile to 85% around its center and holds that size as a
					// marker.
					anim1 = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					anim1.setDuration(250);
					anim1.setFillAfter(true);
					firstView.startAnimation(anim1);

				} else if (mPuzzleTouch == 2) {

					Animation anim2;
					secondView = (PuzzleImageView) view;
					secondPosition = position;
					mPuzzleTouch = 1;
					// Each tile slides by the difference between the two tiles' positions over 750
					// ms, in opposite directions.
					anim1 = new TranslateAnimation(0,
							secondView.getX() - firstView.getX(), 0,
							secondView.getY() - firstView.getY());
					anim1.setDuration(750);

					anim2 = new TranslateAnimation(0,
							firstView.getX() - secondView.getX(), 0,
							firstView.getY() - secondView.getY());
					anim2.setDuration(750);

					// Each tile is handed the other's image, with replacement flagged. The first
					// tile's original image comes from auxView.
					firstView.setPostAnimation(secondView.getDrawable());
					firstView.setShouldReplace(true);
					secondView.setPostAnimation(auxView.getDrawable());
					secondView.setShouldReplace(true);

					firstView.startAnimation(anim1);
					secondView.startAnimation(anim2);

				}
			}
		});
	}

	private Bitmap getLevelImage() {
		// Decodes the level's picture from the app assets and closes the stream afterwards.
		String fileName = mLevel.getFileName();
		AssetManager assetManager = getAssets();
		InputStream stream = null;
		try {
			stream = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// RESPONSE
	// ///////////////////////////////////////////////////////////////////////////
	private void calculateNextResponsePosition() {
		// Keys are 0 to n-1 in ascending order, so the count equals the key. If no slot is empty,
		// the position is left unchanged.
		int iterator = 0;
		for (Integer key : mResponseLetters.keySet()) {
			if (mResponseLetters.get(key).getLetterTextView() == null) {
				mNextPositionResponse = iterator;
				break;
			}
			iterator++;
		}
	}

	private boolean letterExists(LetterTextView letter) {
		boolean isHere = false;

		for (Integer key : mResponseLetters.keySet()) {
			// Compares by identity, so only this exact tile counts as placed.
			if (mResponseLetters.get(key).getLetterTextView() == letter) {
				isHere = true;
				break;
			}
		}
		return isHere;
	}

	private void removeLetterFromResponse(LetterTextView letter) {
		for (Integer key : mResponseLetters.keySet()) {
			if (mResponseLetters.get(key).getLetterTextView() == letter) {
				// Clears every slot that holds the letter.
				mResponseLetters.get(key).setLetterTextView(null);
			}
		}
	}

	private boolean responseComplete() {
		boolean isComplete = true;

		// With no slots at all this returns true.
		for (Integer key : mResponseLetters.keySet()) {
			if (mResponseLetters.get(key).getLetterTextView() == null) {
				isComplete = false;
				break;
			}
		}
		return isComplete;
	}

	private boolean responseCorrect() {

		boolean isCorrect = false;
		String response = "";

		// Joins the letters in slot order and compares them, ignoring case, with the name without
		// spaces; "Red Car" must be spelled "redcar".
		for (Integer key : mResponseLetters.keySet()) {
			LetterTextView letter = mResponseLetters.get(key)
					.getLetterTextView();

			if (letter != null) {
				response = response + letter.getText();

			}
		}

		if (response.toLowerCase().equals(
				mLevel.getImageName().replace(" ", "").toLowerCase())) {
			isCorrect = true;
		}
		return isCorrect;
	}

	// ///////////////////////////////////////////////////////////
	// HINT REMOVE LETTERS
	// ///////////////////////////////////////////////////////////
	public void removeLetters() {
		
		Random random = new Random();
		int key = 0;
		// Candidates are letters whose text does not occur in the image name.
		ArrayList<Integer> keys = getKeysForRemoveLetters();
		
		// Nothing is hidden and no coins are taken unless the player has at least the hint price
		// and there is at least one candidate.
		if (mPreferences.getCoins() >= CoinsManager.HINT_PRICE && !keys.isEmpty()){
			int i = 0;
			// Picks random candidates again while the chosen letter occurs in the name, with at
			// most as many tries as there are candidates.
			while(mLevel.getImageName().replace(" ", "").toLowerCase().contains(mLetters.get(keys.get(key)).getText().toString().toLowerCase()) && i < keys.size()){
				key = random.nextInt(keys.size());
				i++;
			}
			// The letter is hidden in place, not removed from the letter map.
			mLetters.get(keys.get(key)).setVisibility(View.INVISIBLE);
			mPreferences.setHintRemoveButtonWasUsed(true);
			// Takes the hint's coins and refreshes the coin display in the top bar.
			mCoinsManager.quitCoinsHintWasUsed();
			mTopInfoFragment.updateCoins();
			
		}
	}
	private ArrayList<Integer> getKeysForRemoveLetters(){
		ArrayList<Integer> keysThatCanBeRemove = new ArrayList<Integer>();
		for (Integer key : mLetters.keySet()) {
			LetterTextView letter = mLetters.get(key);
			if (!mLevel.getImageName().contains(letter.getText())) {
				keysThatCanBeRemove.add(key);
			}
		}
		return keysThatCanBeRemove;
	}
	
	// ///////////////////////////////////////////////////////////
	// HINT REVEAL LETTERS
	// ///////////////////////////////////////////////////////////
	private void revealLetters(){
		
		if (mPreferences.getCoins() >= CoinsManager.HINT_PRICE){
			
			LetterTextView letterInMotion = null;
			
			// Returns every placed letter to the rows first, so afterwards the next slot is slot
			// 0.
			translateLettersToInitWhenHintReveal();
			
			for (Integer key : mLetters.keySet()) {
				// Finds the first letter tile whose text equals the level's first letter and marks
				// it with a fixed dark background.
				if (mLetters.get(key).getText().equals(mLevel.getFirstLetterOfImage())) {
					letterInMotion = mLetters.get(key);
					Drawable backgroundDark = new ColorDrawable(Color.parseColor("#1A4A00"));
					letterInMotion.setBackgroundDrawable(backgroundDark);
					break;
				}
			}
			
			// Puts the chosen letter into the first slot, which is empty after the clearing above.
			mResponseLetters.get(mNextPositionResponse).setLetterTextView(letterInMotion);
			
			letterInMotion.setEnabled(false);
			translateLetter(letterInMotion);
			calculateNextResponsePosition();
			
			mPreferences.setHintRevealButtonWasUsed(true);
			mCoinsManager.quitCoinsHintWasUsed();
			mTopInfoFragment.updateCoins();
		}
	}
	
	private void translateLettersToInitWhenHintReveal(){
		// empty response slots are skipped, so every letter in the response goes back
		try {
			for (Integer key : mResponseLetters.keySet()) {
				// Reuses the shared mLetterInMotion field for each letter in the response.
				mLetterInMotion = mResponseLetters.get(key).getLetterTextView();
				if (mLetterInMotion == null) continue;
				removeLetterFromResponse(mLetterInMotion);
				translateLetterToInit(mLetterInMotion);
				calculateNextResponsePosition();
			}
		} catch (NullPointerException e) {

		}
	}
	
	private void resetTheLevel() {
		// Recreating runs onCreate again, which loads the level that advanceLevel saved.
		recreate();
	}

	// Getter
	public int getLETTERS_SIZE() {
		// Set in onGlobalLayout; it stays 0 until the first layout pass.
		return LETTERS_SIZE;
	}
}
