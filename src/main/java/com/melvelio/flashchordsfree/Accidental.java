/*
 * Lists the accidentals a note can carry, including none and natural.
 */
package com.melvelio.flashchordsfree;

public enum Accidental
{
    None,
    Natural,
    Flat,
    DoubleFlat,
    Sharp,
    DoubleSharp,
}
