/*
 * Options for writing accidentals, either as a symbol or as a name.
 */
package com.melvelio.flashchordsfree;

public enum Notation_accidentals
{
	Symbol,
	Name,
}
