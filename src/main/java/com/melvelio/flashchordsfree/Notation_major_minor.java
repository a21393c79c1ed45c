/*
 * Options for marking major and minor in chord names.
 */
package com.melvelio.flashchordsfree;

public enum Notation_major_minor
{
	Case,
	SingleLetterExceptMajor,
	SingleLetter,
	ShortSuffix,
	FullSuffix
}
