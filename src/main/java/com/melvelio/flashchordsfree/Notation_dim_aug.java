/*
 * Options for writing diminished and augmented chords, as a symbol or a short suffix.
 */
package com.melvelio.flashchordsfree;

public enum Notation_dim_aug
{
	Symbol,
	ShortSuffix,
}
