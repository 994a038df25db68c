/*
 * Drives the game screen end to end under Robolectric, entering through the start screen's Play
 * button and acting only through clicks. After each tap the main looper is advanced two seconds so
 * moves, shakes and posted tasks finish before the checks. Results are read from views, toasts,
 * the stored preferences and a shadow of the game's SoundPool. The numbers asserted assume RED
 * HEART at level index 0 and STAR at index 2, the last, with play starting from 400 coins and
 * level 0.
 */
package com.zenladex.namethatpic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsgeyser.sdk.ads.AdView;
import com.zenladex.namethatpic.R;
import com.zenladex.namethatpic.ui.controls.LetterTextView;
import com.zenladex.namethatpic.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Writes to the same preferences file the game reads, so a test can set the level, coins or
	 * tiles before play.
	 */
	private AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	// Opens the game as a user does: Play on the start screen.
	private void play(boolean challenge) {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.findViewById(R.id.btnPlay).performClick();
		idle();
		// The intent the start screen fired is reused, so its extras reach the game; a challenge
		// adds its flag on top.
		Intent intent = shadowOf(start).getNextStartedActivity();
		if (challenge) {
			intent.putExtra(AppPreferences.KEY_IS_CHALLENGE, true);
		}
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		idle();
	}

	private void tap(View view) {
		view.performClick();
		idle();
	}

	private void tap(int id) {
		tap(game.findViewById(id));
	}

	/**
	 * Letter tiles are direct children of the root view; they are gathered in child order.
	 */
	private List<LetterTextView> letters() {
		List<LetterTextView> letters = new ArrayList<LetterTextView>();
		ViewGroup root = (ViewGroup) game.findViewById(R.id.rootView);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof LetterTextView) {
				letters.add((LetterTextView) root.getChildAt(i));
			}
		}
		return letters;
	}

	// Taps a free tile of each letter in turn and returns the last one tapped.
	private LetterTextView answer(String word) {
		List<LetterTextView> free = letters();
		LetterTextView tile = null;
		for (char letter : word.toCharArray()) {
			for (LetterTextView candidate : free) {
				if (candidate.getText().toString().equals(letter + "")) {
					tile = candidate;
					break;
				}
			}
			// Dropping the chosen tile keeps a repeated letter, such as the second E of REDHEART,
			// from picking the same tile twice.
			free.remove(tile);
			tap(tile);
		}
		return tile;
	}

	private ShadowSoundPool sounds() {
		// Reaches the private mMediaUtils and its mSoundPool by field name, so renaming either
		// breaks this helper.
		Object media = ReflectionHelpers.getField(game, "mMediaUtils");
		return shadowOf((SoundPool) ReflectionHelpers.getField(media, "mSoundPool"));
	}

	private int coinsShown() {
		return Integer.parseInt(((TextView) game.findViewById(R.id.textViewCoins)).getText().toString());
	}

	@Test
	public void playShowsTheSavedLevelInPiecesLettersAndSlots() {
		// A tiles value of 4 is expected to show 16 pieces.
		preferences.setTiles(4);
		play(false);
		assertEquals(16, ((GridView) game.findViewById(R.id.puzzleGrid)).getChildCount());
		List<LetterTextView> letters = letters();
		assertEquals(14, letters.size());
		int bottom = game.findViewById(R.id.rootView).getHeight();
		int rowOne = 0, rowTwo = 0;
		for (LetterTextView letter : letters) {
			// A tile's row pitch is its width plus 10 dp, so the two rows of 7 sit one and two
			// pitches above the root's bottom.
			int size = letter.getWidth() + (int) (10 * game.getResources().getDisplayMetrics().density);
			rowOne += letter.getTop() == bottom - 2 * size ? 1 : 0;
			rowTwo += letter.getTop() == bottom - size ? 1 : 0;
		}
		assertEquals(7, rowOne);
		assertEquals(7, rowTwo);
		// RED goes to line one and HEART to line two, giving 3 and 5 slots.
		assertEquals(3, ((LinearLayout) game.findViewById(R.id.layoutResponseLineOne)).getChildCount());
		assertEquals(5, ((LinearLayout) game.findViewById(R.id.layoutResponseLineTwo)).getChildCount());
	}

	@Test
	public void tappingTwoPiecesSwapsThem() {
		play(false);
		GridView grid = (GridView) game.findViewById(R.id.puzzleGrid);
		ImageView first = (ImageView) grid.getChildAt(0), second = (ImageView) grid.getChildAt(1);
		Drawable firstPicture = first.getDrawable(), secondPicture = second.getDrawable();
		// Two item clicks in a row swap the two pieces' drawables.
		grid.performItemClick(first, 0, 0);
		idle();
		grid.performItemClick(second, 1, 1);
		idle();
		assertSame(secondPicture, first.getDrawable());
		assertSame(firstPicture, second.getDrawable());
	}

	@Test
	public void aPlacedLetterGoesBackWhenTappedAgain() {
		play(false);
		// A placed tile takes its slot's top, left and width; tapped again, it returns to its
		// start point and the letter size.
		LetterTextView letter = answer("R");
		View slot = ((ViewGroup) game.findViewById(R.id.layoutResponseLineOne)).getChildAt(0);
		assertEquals(game.findViewById(R.id.layoutResponseLineOne).getTop(), letter.getTop());
		assertEquals(slot.getLeft(), letter.getLeft());
		assertEquals(slot.getWidth(), letter.getWidth());
		tap(letter);
		assertEquals(letter.getmInitY(), letter.getTop());
		assertEquals(letter.getmInitX(), letter.getLeft());
		assertEquals(game.getLETTERS_SIZE(), letter.getWidth());
	}

	@Test
	public void aLetterTappedWhileAnotherMovesLeavesBothTappable() {
		play(false);
		List<LetterTextView> letters = letters();
		// No idle here, so the second tap lands while the first tile is still moving.
		letters.get(0).performClick();
		tap(letters.get(1));
		assertTrue(letters.get(0).isEnabled());
		assertTrue(letters.get(1).isEnabled());
	}

	@Test
	public void aWrongAnswerBlinksAndSendsTheLastLetterBack() {
		play(false);
		// ERDHEART fills all 8 slots in the wrong order: an incorrect toast, the last tile sent
		// back, the level kept and no result popup.
		LetterTextView last = answer("ERDHEART");
		assertEquals(game.getString(R.string.response_incorrect), ShadowToast.getTextOfLatestToast());
		assertEquals(last.getmInitY(), last.getTop());
		assertEquals(0, preferences.getLevel());
		assertNull(game.getSupportFragmentManager().findFragmentByTag("result"));
	}

	@Test
	public void theRightAnswerWinsAndContinueOpensTheNextLevel() {
		play(false);
		answer("REDHEART");
		// Winning plays applause, stores level 1 at once and shows the name with its space; the
		// all-levels-done text stays hidden.
		assertTrue(sounds().wasResourcePlayed(R.raw.applause));
		assertEquals(1, preferences.getLevel());
		assertEquals("RED HEART", ((TextView) game.findViewById(R.id.textViewResponse)).getText());
		assertEquals(View.GONE, game.findViewById(R.id.textViewAllLevelsDone).getVisibility());
		tap(R.id.buttonContinue);
		// Continue credits the win, 400 + 50 = 450, and the next level's answer needs 3 slots on
		// line one and none on line two.
		assertEquals(450, preferences.getCoins());
		game = controller.get();
		idle();
		assertEquals(3, ((LinearLayout) game.findViewById(R.id.layoutResponseLineOne)).getChildCount());
		assertEquals(0, ((LinearLayout) game.findViewById(R.id.layoutResponseLineTwo)).getChildCount());
		assertNull(game.getSupportFragmentManager().findFragmentByTag("result"));
	}

	@Test
	public void afterTheLastLevelTheGameStartsOverAndCloses() {
		// Index 2 is the last level, answered by STAR: the stored level wraps to 0, the
		// all-levels-done text shows and Continue closes the game.
		preferences.setLevel(2);
		play(false);
		answer("STAR");
		assertEquals(0, preferences.getLevel());
		assertEquals(View.VISIBLE, game.findViewById(R.id.textViewAllLevelsDone).getVisibility());
		tap(R.id.buttonContinue);
		assertTrue(game.isFinishing());
	}

	@Test
	public void continueInAChallengeGoesToTheStartScreen() {
		play(true);
		answer("REDHEART");
		tap(R.id.buttonContinue);
		assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// In a challenge, Continue goes to the start screen and the coins stay at 400, without the
		// 50 of a win.
		assertEquals(400, preferences.getCoins());
	}

	@Test
	public void shareSendsTheNameTheStoppedTimeAndTheLink() {
		play(false);
		answer("REDHEART");
		tap(R.id.btnShareResultFB);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text holds the name, the time as minutes:seconds and a link ending with the
		// package id.
		assertTrue(text, text.matches("I just named the picture RED HEART in 0:\\d\\d\\. Can you beat my time\\? "
				+ "https://\\S+id=com.zenladex.namethatpic"));
		// Two minutes later the text is unchanged, so the time stopped at the win.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		tap(R.id.btnShareResultFB);
		assertEquals(chooser.getExtras().toString(), shadowOf(game).getNextStartedActivity().getExtras().toString());
	}

	@Test
	public void hintsTakeTheirPriceOnceALevel() {
		play(false);
		tap(R.id.btnHint);
		// Remove hides one tile not in the answer, closes the popup and costs 190: 400 - 190 =
		// 210, both stored and shown.
		tap(R.id.buttonRemoveLetters);
		assertNull(game.getSupportFragmentManager().findFragmentByTag("hint"));
		int hidden = 0;
		for (LetterTextView letter : letters()) {
			if (letter.getVisibility() == View.INVISIBLE) {
				hidden++;
				assertFalse("RED HEART".contains(letter.getText()));
			}
		}
		assertEquals(1, hidden);
		assertEquals(210, preferences.getCoins());
		assertEquals(210, coinsShown());
		tap(R.id.btnHint);
		// Reveal places the first answer letter, R, in line one: 210 - 190 = 20.
		tap(R.id.buttonRevealLetters);
		String placed = "";
		for (LetterTextView letter : letters()) {
			placed += letter.getTop() == game.findViewById(R.id.layoutResponseLineOne).getTop() ? letter.getText() : "";
		}
		assertEquals("R", placed);
		assertEquals(20, coinsShown());
		tap(R.id.btnHint);
		// Repeated hints change nothing: reveal shows the hint-used toast, two toasts are counted
		// in all, and the coins stay at 20.
		tap(R.id.buttonRevealLetters);
		assertEquals(game.getString(R.string.game_hint_was_used), ShadowToast.getTextOfLatestToast());
		tap(R.id.buttonRemoveLetters);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(20, preferences.getCoins());
		// The close button dismisses the popup.
		tap(R.id.buttonHintCloseBuyGold);
		assertNull(game.getSupportFragmentManager().findFragmentByTag("hint"));
	}

	@Test
	public void theHintPopUpClosesAfterTheScreenIsRecreated() {
		play(false);
		tap(R.id.btnHint);
		// After the activity is recreated with the popup open, the popup's close button must still
		// work on the new activity.
		game = controller.recreate().get();
		idle();
		tap(R.id.buttonHintCloseBuyGold);
		assertNull(game.getSupportFragmentManager().findFragmentByTag("hint"));
	}

	@Test
	public void hintsNeedTheirPrice() {
		// One coin below the 190 price: neither hint charges, hides or moves a tile.
		preferences.setCoins(189);
		play(false);
		tap(R.id.btnHint);
		tap(R.id.buttonRevealLetters);
		tap(R.id.btnHint);
		tap(R.id.buttonRemoveLetters);
		assertEquals(189, coinsShown());
		for (LetterTextView letter : letters()) {
			assertEquals(View.VISIBLE, letter.getVisibility());
			assertEquals(letter.getmInitY(), letter.getTop());
		}
	}

	@Test
	public void theSoundButtonTurnsSoundOffAndOn() {
		play(false);
		// Each tap flips the stored switch and the icon; while sound is off a hint tap plays no
		// pop3, and after switching back on pop3 is recorded.
		tap(R.id.btnSound);
		assertFalse(preferences.canPlaySound());
		assertEquals(R.drawable.ic_sound_off, shadowOf(((ImageView) game.findViewById(R.id.btnSound)).getDrawable()).getCreatedFromResId());
		sounds().clearPlayed();
		tap(R.id.btnHint);
		assertFalse(sounds().wasResourcePlayed(R.raw.pop3));
		tap(R.id.btnSound);
		assertTrue(preferences.canPlaySound());
		assertEquals(R.drawable.ic_sound_on, shadowOf(((ImageView) game.findViewById(R.id.btnSound)).getDrawable()).getCreatedFromResId());
		assertTrue(sounds().wasResourcePlayed(R.raw.pop3));
	}

	@Test
	public void backOpensTheStartScreen() {
		play(false);
		tap(R.id.btnGoBack);
		assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseAndResumeReachTheAdView() {
		play(false);
		AdView adView = (AdView) game.findViewById(R.id.adView);
		// Pausing and resuming the activity must reach the ad view.
		controller.pause();
		assertTrue(adView.isPaused());
		controller.resume();
		assertFalse(adView.isPaused());
	}
}
