package com.melvelio.flashchordsfree;

import java.util.HashSet;
import java.util.Set;

public class KeyboardTest {

	static Set<Integer> chordKeys(ChordToLearn chord) {
		Set<Integer> keys = new HashSet<>();
		for (String note : chord.getNotes().split(",")) keys.add(12 + Integer.parseInt(note));
		return keys;
	}

	static Set<Integer> pressedKeys(GLES11KeyboardRenderer renderer) throws Exception {
		GLES11PianoKey[] keys = (GLES11PianoKey[]) App.field(renderer, "Keys");
		Set<Integer> pressed = new HashSet<>();
		for (int i = 0; i < keys.length; i++) if (keys[i].getIsPressed()) pressed.add(i);
		return pressed;
	}
}
