/*
 * Note naming systems. KeySignature.getName uses German and French names.
 */
package com.melvelio.flashchordsfree;

public enum Notation_system_and_language
{
	English,
	German,
	French,
    Italian,
    RomanNumerals,
}
