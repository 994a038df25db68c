/*
 * Checks two rules under Robolectric: how a level builds its letter choices and how the puzzle
 * builder cuts a picture.
 */
package com.zenladex.namethatpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zenladex.namethatpic.models.Level;
import com.zenladex.namethatpic.util.PuzzleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void theFourteenLettersHoldTheAnswerAndStayTheSame() {
		Level level = new Level("BIG CAT", "levels/cat.png");
		// BIG CAT has 6 letters without its space, so 8 filler letters from XYZ bring the list to
		// 14.
		List<Character> letters = level.getResponseLetters("XYZ");
		assertEquals(14, letters.size());
		List<Character> left = new ArrayList<Character>(letters);
		// Removing each answer letter from a copy proves every one is there, repeats included;
		// whatever is left must come from the alphabet.
		for (char letter : "BIGCAT".toCharArray()) {
			assertTrue(left.remove((Character) letter));
		}
		for (char letter : left) {
			assertTrue("XYZ".indexOf(letter) >= 0);
		}
		assertSame(letters, level.getResponseLetters("XYZ"));
		assertEquals("B", level.getFirstLetterOfImage());
	}

	@Test
	public void thePuzzleHasRowsTimesColumnsEqualPieces() {
		Bitmap picture = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
		// 240 by 180 in 3 rows and 4 columns gives pieces of 240/4 = 60 by 180/3 = 60.
		ArrayList<Bitmap> pieces = new PuzzleBuilder(picture, 3, 4, 12, RuntimeEnvironment.getApplication()).randomPuzzle();
		assertEquals(12, pieces.size());
		for (Bitmap piece : pieces) {
			assertEquals(60, piece.getWidth());
			assertEquals(60, piece.getHeight());
		}
	}
}
