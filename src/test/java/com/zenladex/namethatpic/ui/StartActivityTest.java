/*
 * Robolectric tests drive StartActivity through its start screen: the themed logo and buttons, the
 * delayed hand-off to GameActivity, the tile-count settings panel and the gallery pick for a
 * challenge. Tests act through tap(), which clicks a view and then advances the main looper by one
 * second. They read results back from views, AppPreferences or the shadow activity's record of
 * started intents. The recreate test replaces the activity field with the rebuilt instance so that
 * later taps reach the live activity.
 */
package com.zenladex.namethatpic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenladex.namethatpic.R;
import com.zenladex.namethatpic.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * JUnit builds a fresh test instance for each test method, so each test starts with its own
	 * activity that has already been created, started and resumed.
	 */
	private StartActivity activity = Robolectric.setupActivity(StartActivity.class);

	private void tap(int id) {
		activity.findViewById(id).performClick();
		// Without advancing the clock, work the click posts with a delay would not have run before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private TextView tiles() {
		return (TextView) activity.findViewById(R.id.textViewQuantityOfTiles);
	}

	@Test
	public void startShowsThemedLogoPlayAndSettings() {
		assertTrue(((ImageView) activity.findViewById(R.id.imageViewLogo)).getDrawable() instanceof BitmapDrawable);
		assertTrue(activity.findViewById(R.id.btnPlay).getBackground() instanceof BitmapDrawable);
		assertEquals("Play", ((Button) activity.findViewById(R.id.btnPlay)).getText());
		assertEquals("Settings", ((Button) activity.findViewById(R.id.btnSettings)).getText());
	}

	@Test
	public void playStartsANewGameAfterItsAnimation() {
		activity.findViewById(R.id.btnPlay).performClick();
		// Nothing starts at the click itself; the intent only appears once the looper has been
		// advanced.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// The default passed here is true, so this passes only when the extra is present and set
		// to false.
		assertFalse(intent.getBooleanExtra(AppPreferences.KEY_IS_CHALLENGE, true));
	}

	@Test
	public void settingsStepThroughTheTileCountsAndClose() {
		AppPreferences preferences = new AppPreferences(activity);
		tap(R.id.btnSettings);
		assertEquals("3", tiles().getText());
		assertNotNull(tiles().getTypeface());
		tap(R.id.buttonArrowUp);
		assertEquals("4", tiles().getText());
		assertEquals(4, preferences.getTiles());
		tap(R.id.buttonArrowDown);
		tap(R.id.buttonArrowDown);
		// Two steps down from 4 give 3 and then 2.
		assertEquals(2, preferences.getTiles());
		tap(R.id.buttonCloseSettings);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("settings"));
		assertNull(activity.findViewById(R.id.textViewQuantityOfTiles));
	}

	@Test
	public void settingsCloseAfterTheScreenIsRecreated() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		activity = controller.get();
		tap(R.id.btnSettings);
		// Recreating reassigns the field, so the next tap looks for the close button in the
		// restored settings on the new instance.
		activity = controller.recreate().get();
		tap(R.id.buttonCloseSettings);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("settings"));
	}

	@Test
	public void settingsStopAtTheFirstAndLastTileCounts() {
		AppPreferences preferences = new AppPreferences(activity);
		preferences.setTiles(2);
		tap(R.id.btnSettings);
		// Tile counts run from 2 to 5: a step down at 2 stays at 2, and four steps up give 3, 4
		// and 5, then hold at 5.
		tap(R.id.buttonArrowDown);
		assertEquals("2", tiles().getText());
		assertEquals(2, preferences.getTiles());
		tap(R.id.buttonArrowUp);
		tap(R.id.buttonArrowUp);
		tap(R.id.buttonArrowUp);
		tap(R.id.buttonArrowUp);
		assertEquals("5", tiles().getText());
		assertEquals(5, preferences.getTiles());
		tap(R.id.buttonArrowDown);
		assertEquals("4", tiles().getText());
	}

	@Test
	public void challengePicksAnImageFromTheGallery() {
		activity.selectImageToChallenge();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
	}
}
