/*
 * Opens the launcher activity under Robolectric, draws its whole window into a bitmap, saves it as
 * a PNG and prints the path.
 */
package com.zenladex.namethatpic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenladex.namethatpic.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): opens the launcher activity under Robolectric
 * and writes a picture of its screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		View screen = activity.getWindow().getDecorView();
		// Native graphics mode makes the draw call produce real pixels; the bitmap takes the decor
		// view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, whose target folder must
		// already exist or FileOutputStream throws.
		File file = new File("target/start-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen: " + file);
	}
}
