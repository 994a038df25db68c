package com.zenladex.namethatpic.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Level {

	// quantity of letters to choose from, as GameActivity lays them out
	private static final int TOTAL_LETTERS = 14;

	private String imageName;
	private String fileName;
	private List<Character> responseLetters;

	public Level(String imageName, String fileName) {
		this.imageName = imageName;
		this.fileName = fileName;
	}

	public String getImageName() {
		return imageName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFirstLetterOfImage() {
		return imageName.substring(0, 1).toUpperCase();
	}

	/**
	 * The letters of the name without spaces, filled up with random letters of
	 * the alphabet and shuffled; built once, so every call gets the same list.
	 */
	public List<Character> getResponseLetters(String alphabet) {
		if (responseLetters == null) {
			responseLetters = new ArrayList<Character>();
			for (char letter : imageName.replace(" ", "").toCharArray()) {
				responseLetters.add(letter);
			}
			Random random = new Random();
			while (responseLetters.size() < TOTAL_LETTERS) {
				responseLetters.add(alphabet.charAt(random.nextInt(alphabet.length())));
			}
			Collections.shuffle(responseLetters);
		}
		return responseLetters;
	}
}
