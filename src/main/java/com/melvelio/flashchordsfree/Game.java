/*
 * Enumerates the five kinds of game a GameBase can be constructed with.
 */
package com.melvelio.flashchordsfree;

public enum Game {
	NotesToText,
	TextToNotes,
	KeysToText,
	BassNotesToText,
	FullNotesToText
}
