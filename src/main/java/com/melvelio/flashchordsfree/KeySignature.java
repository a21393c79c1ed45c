/*
 * Stands for one key within one game and drives practice of that key's chords. NextChord2 picks a
 * chord from the database, and StoreElapsedTime records the answer time and moves the chord to a
 * later slot or marks it well learned. InitDbSlot has to set the slot counter before the first
 * NextChord2, and StoreElapsedTime needs the chord that NextChord2 has set. PreProcessLevel and
 * SpiceUpLevel prepare the level's choice list and reset some well learned chords.
 */
package com.melvelio.flashchordsfree;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class KeySignature
{
	private final int mKey;
	private final Game mGame;
	private final NoteAndLine mBase;
	/**
	 * Slot counter, advanced by one on each NextChord2 call and used as the base for new slot
	 * positions.
	 */
	private int mDBSlotNumber;
	private ArrayList<ChordToLearn> mChordsForMultipleSelection = new ArrayList<ChordToLearn>();
	private ChordToLearn mCurrentChord;

	public KeySignature(int key, Game game)
	{
		mKey = key;
		mGame = game;
		mBase = new NoteAndLine(key);
	}
	
	public int getKey()
	{
		return mKey;
	}
	
	public Game getGame()
	{
		return mGame;
	}
	
	@Override
	public boolean equals(Object obj)
	// Equal when key and game match (used by ArrayList.contains)
	{
		if(this == obj) return true;
		if(obj == null) return false;
		if(!(obj instanceof KeySignature)) return false;
	    KeySignature lhs = (KeySignature) obj;
	    return lhs.mKey == mKey && lhs.mGame == mGame;
	}
	
	/**
	 * Matches equals, since equal key and game give the same value, for example game ordinal 2 and
	 * key 5 give 205.
	 */
	@Override
	public int hashCode()
	{
		return mGame.ordinal() * 100 + mKey;
	}
	
	public int getSortingLevel()
	{
		return Util.SortingLevelForKey(mKey);
	}
	
	/**
	 * The letter comes from the staff line and the accidental from comparing the note with that
	 * line's natural note: higher adds a sharp sign and lower adds a flat sign. In German, note 11
	 * is always H and note 10 is always B, whatever the line.
	 */
	public String getName(Notation_system_and_language language)
	{
		String sBase = null;
		switch(language)
		{
		case German:
			switch(mBase.getLine())
			{
                case 0: sBase = "C"; break;
                case 1: sBase = "D"; break;
                case 2: sBase = "E"; break;
                case 3: sBase = "F"; break;
                case 4: sBase = "G"; break;
                case 5: sBase = "A"; break;
                case 6: sBase = "H"; break;
			}
			break;
        case French:
            switch(mBase.getLine())
            {
                case 0: sBase = "DO"; break;
                case 1: sBase = "R\u00c9"; break;
                case 2: sBase = "MI"; break;
                case 3: sBase = "FA"; break;
                case 4: sBase = "SOL"; break;
                case 5: sBase = "LA"; break;
                case 6: sBase = "SI"; break;
            }
			break;
		default:
			switch(mBase.getLine())
			{
                case 0: sBase = "C"; break;
                case 1: sBase = "D"; break;
                case 2: sBase = "E"; break;
                case 3: sBase = "F"; break;
                case 4: sBase = "G"; break;
                case 5: sBase = "A"; break;
                case 6: sBase = "B"; break;
			}
			break;
		}
		String ret;
		if(language == Notation_system_and_language.German && mBase.getNote() == 11) ret = "H";
		else if(language == Notation_system_and_language.German && mBase.getNote() == 10) ret = "B";
		else if(mBase.getNote() > Util.NaturalNoteForLine(mBase.getLine()))	ret = sBase + "\u266F";
		else if(mBase.getNote() < Util.NaturalNoteForLine(mBase.getLine()))	ret = sBase + "\u266D";
		else ret = sBase;
		return ret;
	}

	@Override
	public String toString()
	{
		return getName(Notation_system_and_language.English);
	}
	
	public ArrayList<ChordToLearn> getChordsForMultipleSelection()
	{
		return mChordsForMultipleSelection;
	}          
	          
	/**
	 * Tries the sources in order and stops at the first that gives a chord: the next slot, an
	 * unlearned chord other than the previous one, the first slot, a freak chord, then a well
	 * learned chord. It may still return null if all of them are empty.
	 */
	public ChordToLearn NextChord2(ChordToLearn previous)
	// Fetches next chord from database. 
	{
		mCurrentChord = null;
		mDBSlotNumber++;
		String description= null;
		if(previous != null) description = previous.toString();
		mCurrentChord = DbUtil.GetChordInSlot(mGame, mKey, mDBSlotNumber);
		
		if(mCurrentChord == null) // No chord to be learned at this node?
		{
			mCurrentChord = DbUtil.GetUnlearnedChord(mGame, mKey, description);
		}
		if(mCurrentChord == null) // No chord to be learned at all?
		{
			mCurrentChord = DbUtil.GetChordInFirstSlot(mGame, mKey);
		}
		if(mCurrentChord == null) // No chord & no first chord?
		{ 
			mCurrentChord = DbUtil.GetFreakChord(mGame, mKey);
		}
		if(mCurrentChord == null) // No freak chord either?
		{
			mCurrentChord = DbUtil.GetWellLearnedChord(mGame, mKey, description);
		}
		return mCurrentChord;
	}

	public boolean IsAmbiguous(ChordToLearn chord1, ChordToLearn chord2)
	{
		return DbUtil.IsAmbiguous(mGame, mKey, chord1, chord2);
	}
	
	/**
	 * The database call fills the average and answer times through the AtomicIntegers, and the
	 * chord is then placed with those values. Afterwards the current chord is cleared, so a second
	 * call without NextChord2 in between would fail on null.
	 */
	public void StoreElapsedTime(int elapsedTime) 
	{
		AtomicInteger averageTime = new AtomicInteger();
		AtomicInteger answerTime = new AtomicInteger();
		int achieved = DbUtil.StoreElapsedTime(mGame, mCurrentChord.getStatisticsKey(), elapsedTime, averageTime, answerTime );
		InsertChordInSlotEx(mCurrentChord, averageTime.get(), answerTime.get(), achieved, true);
		mCurrentChord = null;
	}

	public void PreProcessLevel()
	{
		mChordsForMultipleSelection = DbUtil.ChordsForMultipleSelection(mGame, mKey);
	}
	
	/**
	 * Stops early when no well learned chord is left, so an empty key costs one query.
	 */
	public void SpiceUpLevel()
	{
		for(int x = 0; x < 20; x++)												// No more than 20 times
		{ 
			ChordToLearn spice = DbUtil.GetWellLearnedChord(mGame, mKey, null);
			if(spice != null) 
			{
				DbUtil.DropElapsedTime(mGame, spice.getStatisticsKey());
				DbUtil.SetUnlearned(spice.getId());
			}
			else break;																	// If there are none, there will never be any more
		}
	}

	public boolean LevelStatistics(AtomicInteger completed, AtomicInteger total)
	{
		return DbUtil.GameAndKeyStatistics(mGame, mKey, completed, total);
	}
	
	public void InitDbSlot()
	{
		mDBSlotNumber = DbUtil.NextSlot(mGame, mKey);
		mDBSlotNumber--;	// NextChord2 increments before reading the slot
	}
	
	/**
	 * The chord goes x slots past the base of the slot counter plus 2. For example, with the
	 * counter at 10 and x 32, it goes to slot 44.
	 */
	private void InsertChordInSlotEx(ChordToLearn Chord, int averageTime, int answerTime, int achieved, boolean singleentry)
	{
		int x = DetermineSlot(averageTime, answerTime);
		
		// Above 64 a chord counts as well learned only when achieved; otherwise it is capped at 64
		// and kept in a slot.
		if(x > 64 && achieved == 0) x = 64;
		
		if(x > 64) DbUtil.SetWellLearned(Chord.getId());
		else DbUtil.SaveSlotEx(mGame, Chord.getId(), mKey, mDBSlotNumber + 2 + x, mDBSlotNumber + 2);
	}

	/**
	 * When the answer is well under the average the power drops below 1 and the cast gives 0. For
	 * example, d of minus 3 gives 0.5, which becomes 0, so the chord goes into the nearest slot.
	 */
	private int DetermineSlot(int averageTime, int answerTime)
	{
		// x = 2^(2d+5) with d the answer time minus the average time, in seconds. A margin of 0
		// gives 32, 500 ms gives 64 and 1000 ms gives 128.
		double d = (answerTime - averageTime) / 1000.0;
		return (int)Math.pow(2.0, d*2.0+5.0);
	}
	
}
