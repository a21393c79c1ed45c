package com.melvelio.flashchordsfree;

import java.util.ArrayList;

public class SlotList extends ArrayList<ChordSlot>
{
	private static final long serialVersionUID = 475881913660130580L;

	/**
	 * Returns true if the level definition (ChordSlot[]) chords include the given chord (ChordToLearn)
	 */
	public boolean ContainsChord(ChordToLearn chord)
	{
		// Compares by reference, not by equals().
		for(ChordSlot sl : this) { if (sl.Chord == chord) return true; }
		return false;
	}
	
	/**
	 * Returns the number of chords in a level definition.
	 */
	public int getChordCount()
	{
		int c = 0;
		// Slots without a chord are skipped, so this can be less than size().
		for(ChordSlot sl : this) { if (sl.Chord != null) c++; }
		return c;
	}

}
