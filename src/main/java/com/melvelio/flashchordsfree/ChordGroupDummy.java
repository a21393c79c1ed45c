/*
 * Pairs a key code with a chord group level and orders such pairs by one blended sort value.
 */
package com.melvelio.flashchordsfree;

public class ChordGroupDummy implements Comparable<ChordGroupDummy> {
	public ChordGroupDummy (int keyCode, int chordGroupLevel) {
		mKey = keyCode; mChordGroupLevel = chordGroupLevel;
		
		// For example, level 3 with a key sorting level of 2 gives 3 + 3.02 = 6.02.
		mSortingLevel = 
				chordGroupLevel +
				1.51 * Util.SortingLevelForKey(keyCode);
	}
	
	public int getKey () { return mKey; }
	public int getGroupLevel() { return mChordGroupLevel; }
	public double getSortingLevel() { return mSortingLevel; }

	@Override
	public int compareTo(ChordGroupDummy A) {
		return Double.compare(mSortingLevel, A.mSortingLevel);
	}
	
	private final int mKey;
	private final int mChordGroupLevel;
	private final double mSortingLevel;
}
