/*
 * Loads the settings JSON from the assets once, at construction, turns each entry of its levels
 * array into a Level in file order, and keeps the parsed object for later lookups. The alphabet
 * and theme images are looked up on each call, and each image getter decodes its asset anew, so
 * two calls give two drawables.
 */
package com.zenladex.namethatpic.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenladex.namethatpic.models.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The game's settings, read from assets/config.json: the levels, the
 * alphabet of the filler letters and the theme images.
 */
public class Config {

	private static final String FILE_NAME = "config.json";

	private Context context;
	private JSONObject settings;
	private List<Level> levelList = new ArrayList<Level>();

	public Config(Context context) {
		this.context = context;
		try {
			InputStream stream = context.getAssets().open(FILE_NAME);
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file as one string.
			settings = new JSONObject(new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
			stream.close();
			JSONArray levels = settings.getJSONArray("levels");
			for (int i = 0; i < levels.length(); i++) {
				JSONObject level = levels.getJSONObject(i);
				levelList.add(new Level(level.getString("name"), level.getString("file")));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Cannot read " + FILE_NAME, e);
		}
	}

	public List<Level> getLevelList() {
		return levelList;
	}

	public String getAlphabet() {
		return settings.optString("alphabet");
	}

	public Drawable getIconLogo() {
		return getDrawable("iconLogo");
	}

	public Drawable getBtnPlay() {
		return getDrawable("btnPlay");
	}

	public Drawable getBgFirst() {
		return getDrawable("bgFirst");
	}

	public Drawable getBgLevel() {
		return getDrawable("bgLevel");
	}

	// The asset image that the settings name under this key, or null where they name none.
	private Drawable getDrawable(String key) {
		String fileName = settings.optString(key, null);
		if (fileName == null) {
			return null;
		}
		try {
			InputStream stream = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(stream, fileName);
			stream.close();
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}
}
