/*
 * Holds one optional ChordToLearn; toString shows "Empty" while it is null.
 */
package com.melvelio.flashchordsfree;

public class ChordSlot {
	public ChordSlot() {
	}
	
	public String toString() {
		if (Chord != null)
			return Chord.toString();
		else 
			return "Empty";
	}

	public ChordToLearn Chord;
}
