/*
 * Builds the chords for one key signature and one group level, and records every voicing that fits
 * inside a note range. Initialize stores the game level and the range, then InternalInitialize
 * picks a description and a list of roots with chord types for the level. AddChord spells each
 * chord from its intervals, moves it onto its root and walks its inversions through the range.
 * AddInversion writes each inversion that fits through DbUtil.AddGameChord. The range has to be
 * known before any chord is built, so building starts only from Initialize, and a flag set at the
 * end of the build makes later Initialize calls do nothing.
 */
package com.melvelio.flashchordsfree;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ChordGroup {
	/**
	 * The constructor only records the key signature and level, so no chords exist and no database
	 * rows are written until Initialize runs.
	 */
	public ChordGroup(KeySignature KS, int ChordGroupLevel) {
		mKeySignature = KS; mChordGroupLevel = ChordGroupLevel;
		mInitialized = false;
	}
	
	/**
	 * Before Initialize, or for a level with no case, mDescription is null and the text ends in
	 * "null".
	 */
	public String toString() {
		return mKeySignature.toString() + " " + mDescription;
	}
	
	/**
	 * Only the first successful call has an effect; later calls keep the first game level and
	 * range even if they pass different values.
	 */
	public void Initialize(int GameLevel, int LowestNote, int HighestNote) {
		if (!mInitialized) {
			mGameLevel = GameLevel;
			mLowestNote = LowestNote;
			mHighestNote = HighestNote;
			// The fields above must be set first, because AddChord reads mLowestNote and
			// mHighestNote and AddInversion reads mGameLevel.
			InternalInitialize();
		}
	}
	/**
	 * Each level is a fixed list of roots, each given as a (semitone, line) offset from the tonic
	 * and paired with one chord type. The degrees are I (0,0), II (2,1), III (4,2), IV (5,3), V
	 * (7,4), VI (9,5) and VII (11,6). A level outside 1 to 38 matches no case, adds no chords and
	 * leaves mDescription null, yet the group is still marked built.
	 */
	private void InternalInitialize() {
		// Every root below is a new NoteAndLine built from TonicNL plus an offset pair, so one
		// tonic is the reference for the whole group.
		NoteAndLine TonicNL = new NoteAndLine(mKeySignature.getKey());
		switch (mChordGroupLevel) {
		case 1:
			mDescription = "Major I, IV and V";
			AddChord(new NoteAndLine(TonicNL,  0, 0), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL,  5, 3), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL,  7, 4), ChordType.Major);
			break;
		case 2:
			mDescription = "Minor II, III and VI, Diminished VII";
			// Case 2 mixes chord types: II, III and VI are minor while VII is diminished, each
			// added with its own type.
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 11, 6), ChordType.Diminished);
			break;
		case 3:
			mDescription = "Seventh I, IV and V {0,4,7,10}";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMinorSeventh);
			break;
		case 4:
			mDescription = "Minor I, IV, V and VII";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 11, 6), ChordType.Minor);
			break;
		case 5:
			mDescription = "Minor seventh II, III and VI {0,3,7,10}, Diminished seventh VII";
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 11, 6), ChordType.DiminishedSeventh);
			break;
		case 6:
			mDescription = "Major II, III, VI and VII";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 11, 6), ChordType.Major);
			break;
		case 7:
			mDescription = "Seventh I, IV and V {0,4,10} (without fifth)";			
			// Suffixes 1, 2 and 3 on a seventh type drop the fifth, the third and the root
			// respectively, as the interval lists in AddChord show; here 1 gives {0,4,10}.
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMinorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMinorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMinorSeventh1);
			break;
		case 8:
			mDescription = "Major Sixth I, IV and V";			
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorSixth);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorSixth);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorSixth);
			break;
		case 9:
			mDescription = "Diminished I, IV and V";			
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.Diminished);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.Diminished);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.Diminished);
			break;
		case 10:
			mDescription = "Seventh I, IV and V {0,7,10} (without third)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMinorSeventh2);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMinorSeventh2);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMinorSeventh2);
			break;
		case 11:
			mDescription = "Minor Sixth II, III and VI";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorSixth);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorSixth);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorSixth);
			break;
		case 12:
			mDescription = "Diminished II, III and VI";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.Diminished);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.Diminished);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.Diminished);
			break;
		case 13:
			mDescription = "Minor seventh II, III and VI {0,3,10} (without fifth)";
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorMinorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorMinorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorMinorSeventh1);
			break;
		case 14:
			mDescription = "Major seventh I, IV and V {0,4,7,11}";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMajorSeventh);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMajorSeventh);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMajorSeventh);
			break;
		case 15:
			mDescription = "Seventh I, IV and V {4,7,10} (without root)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMinorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMinorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMinorSeventh3);
			break;
		case 16:
			mDescription = "Augmented I, IV and V";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.Augmented);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.Augmented);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.Augmented);
			break;
		case 17:
			mDescription = "Major chords on sharps";
			AddChord(new NoteAndLine(TonicNL, 1, 0), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 3, 1), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 6, 3), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 8, 4), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 10, 5), ChordType.Major);
			break;
		case 18:
			mDescription = "Diminished seventh I, IV and V";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.DiminishedSeventh);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.DiminishedSeventh);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.DiminishedSeventh);
			break;
		case 19:
			mDescription = "Minor seventh II, III and VI {3,7,10} (without root)";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorMinorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorMinorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorMinorSeventh3);
			break;
		case 20:
			mDescription = "Augmented II, III, VI and VII";
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.Augmented);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.Augmented);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.Augmented);
			AddChord(new NoteAndLine(TonicNL, 11, 6), ChordType.Augmented);
			break;
		case 21:
			mDescription = "Major chords on flats";
			// These are the same semitones as case 17, each placed one line higher, so these roots
			// are spelled as flats.
			AddChord(new NoteAndLine(TonicNL, 1, 1), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 3, 2), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 6, 4), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 8, 5), ChordType.Major);
			AddChord(new NoteAndLine(TonicNL, 10, 6), ChordType.Major);
			break;
		case 22:
			mDescription = "Major seventh I, IV and V {0,4,11} (without fifth)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMajorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMajorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMajorSeventh1);
			break;
		case 23:
			mDescription = "Diminished seventh II, III and VI";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.DiminishedSeventh);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.DiminishedSeventh);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.DiminishedSeventh);
			break;
		case 24:
			mDescription = "Minor chords on sharps";			
			AddChord(new NoteAndLine(TonicNL, 1, 0), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 3, 1), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 6, 3), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 8, 4), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 10, 5), ChordType.Minor);
			break;
		case 25:
			mDescription = "Minor Sixth I, IV and V";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorSixth);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorSixth);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorSixth);
			break;
		case 26:
			mDescription = "Major seventh I, IV and V {0,7,11} (without third)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMajorSeventh2);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMajorSeventh2);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMajorSeventh2);
			break;
		case 27:
			mDescription = "Minor chords on flats";			
			AddChord(new NoteAndLine(TonicNL, 1, 1), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 3, 2), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 6, 4), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 8, 5), ChordType.Minor);
			AddChord(new NoteAndLine(TonicNL, 10, 6), ChordType.Minor);
			break;
		case 28:
			mDescription = "Major Sixth II, III and VI";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MajorSixth);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MajorSixth);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MajorSixth);
			break;
		case 29:
			mDescription = "Major seventh I, IV and V {4,7,11} (without root)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MajorMajorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MajorMajorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MajorMajorSeventh3);
			break;
		case 30:
			mDescription = "Minor seventh I, IV and V {0,3,7,10}";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorMinorSeventh);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorMinorSeventh);
			break;
		case 31:
			mDescription = "Minor seventh I, IV and V {0,3,10} (wihtout fifth)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorMinorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorMinorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorMinorSeventh1);
			break;
		case 32:
			mDescription = "Minor seventh I, IV and V {3,7,10} (without root)";			
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorMinorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorMinorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorMinorSeventh3);
			break;			
		case 33:
			mDescription = "Minor major seventh II, III and VI {0,3,7,11}";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorMajorSeventh);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorMajorSeventh);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorMajorSeventh);
			break;
		case 34:
			mDescription = "Minor major seventh I, IV and V {0,3,7,11}";			
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorMajorSeventh);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorMajorSeventh);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorMajorSeventh);
			break;
		case 35:
			mDescription = "Minor major seventh II, III and VI {0,3,11} (without fifth)";			
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorMajorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorMajorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorMajorSeventh1);
			break;
		case 36:
			mDescription = "Minor major seventh I, IV and V {0,3,11} (without fifth)";			
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorMajorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorMajorSeventh1);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorMajorSeventh1);
			break;
		case 37:
			mDescription = "Minor major seventh II, III and Vi {3,7,11} (without root)";
			AddChord(new NoteAndLine(TonicNL, 2, 1), ChordType.MinorMajorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 4, 2), ChordType.MinorMajorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 9, 5), ChordType.MinorMajorSeventh3);
			break;
		case 38:
			mDescription = "Minor major seventh I, IV and V {3,7,11} (without root)";
			AddChord(new NoteAndLine(TonicNL, 0, 0), ChordType.MinorMajorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 5, 3), ChordType.MinorMajorSeventh3);
			AddChord(new NoteAndLine(TonicNL, 7, 4), ChordType.MinorMajorSeventh3);
			break;
		}
		// Set only after every chord has been added; if any call above throws, the flag stays
		// false and a later Initialize runs the whole build again.
		mInitialized = true;
	}
	
	/**
	 * Spells the chord in root position as (semitone, line) offsets from zero, moves it onto
	 * ChordRoot, and stores each inversion whose notes lie within mLowestNote and mHighestNote. A
	 * type with no case here leaves Chord empty, and Chord.get(0) below would then throw
	 * IndexOutOfBoundsException.
	 */
	private void AddChord(NoteAndLine ChordRoot, ChordType Type) {
		ArrayList<NoteAndLine> Chord = new ArrayList<NoteAndLine>();
		switch (Type) {
		// Each pair is a semitone offset and a line offset from the root. A major third is 4
		// semitones two lines up and a fifth is 7 semitones four lines up, so C major becomes C,
		// E, G on three consecutive lines or spaces.
		case Major:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(7, 4));
			break;
		case Minor:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(7, 4));
			break;			
		case MajorMinorSeventh:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MajorMinorSeventh1:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MajorMinorSeventh2:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MajorMinorSeventh3:
			// With the root dropped, the lowest stored interval is the third, so the first element
			// is no longer at offset zero.
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MajorMajorSeventh:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MajorMajorSeventh1:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MajorMajorSeventh2:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MajorMajorSeventh3:
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MinorMinorSeventh:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MinorMinorSeventh1:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MinorMinorSeventh2:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MinorMinorSeventh3:
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(10, 6));
			break;
		case MinorMajorSeventh:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MinorMajorSeventh1:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MinorMajorSeventh2:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MinorMajorSeventh3:
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(11, 6));
			break;
		case MajorSixth:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(9, 5));
			break;
		case MinorSixth:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(7, 4));
			Chord.add(new NoteAndLine(9, 5));
			break;
		case Diminished:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(6, 4));
			break;
		case DiminishedSeventh:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(3, 2));
			Chord.add(new NoteAndLine(6, 4));
			// The top note is 9 semitones but six lines up, which spells a diminished seventh. The
			// sixth chords use the same 9 semitones on five lines.
			Chord.add(new NoteAndLine(9, 6));
			break;
		case Augmented:
			Chord.add(new NoteAndLine(0, 0));
			Chord.add(new NoteAndLine(4, 2));
			Chord.add(new NoteAndLine(8, 4));
			break;
		}
		// The root is adjusted before transposing because the same object is both the
		// transposition target and the root that AddInversion records, so both see the adjusted
		// spelling.
		ChordRoot.AdjustDoubleFlatOrSharp();
		
		Util.Transpose(Chord, ChordRoot);
		// Move below the lowest note, then store every inversion that fits under the highest note
		while (Chord.get(0).getNote() >= mLowestNote) {
			Util.InvertDown(Chord);
		}
		Util.InvertUp(Chord);
		// The test uses <=, so a top note exactly at mHighestNote is stored. If the top note is
		// already above mHighestNote after the step above, no inversion of this chord is stored.
		while (Chord.get(Chord.size()-1).getNote() <= mHighestNote) {
			// Chord is the same list that keeps being inverted, so AddInversion has to turn it
			// into strings at once rather than keep a reference to it.
			AddInversion (ChordRoot, Type, Chord);
			Util.InvertUp(Chord);
		}
	}

	
	/**
	 * Turns one voicing into a database row. The root's normalized line and pitch come back
	 * through the two holders, and the chord's notes and lines become two parallel comma-separated
	 * strings.
	 */
	private void AddInversion(NoteAndLine ChordRoot, ChordType Type, ArrayList<NoteAndLine> Chord) {
		// AtomicInteger and AtomicReference act here as mutable holders, so that
		// NormalizedLineAndPitch can hand back two values to this single method.
		AtomicInteger Line = new AtomicInteger(0);
		AtomicReference<Pitch> p = new AtomicReference<Pitch>(Pitch.Natural); 
		// Dummy to get the right signature
		Util.NormalizedLineAndPitch(ChordRoot, Line, p);
		
		StringBuilder CompositeNote = new StringBuilder(); StringBuilder CompositeNoteLine = new StringBuilder();
		for (NoteAndLine NL: Chord) {
			if (CompositeNote.length()>0) {
				CompositeNote.append(',');
				CompositeNoteLine.append(',');
			}
			CompositeNote.append(NL.getNote());
			CompositeNoteLine.append(NL.getLine());
		}
		// Both strings are built in one loop, so position i in each refers to the same chord note.
		// The row also carries the game level stored by Initialize and the key signature's game
		// and key.
		DbUtil.AddGameChord (mKeySignature.getGame(), mKeySignature.getKey(), Line.get(), p.get(), Type, 
				ChordRoot.getNote(), CompositeNote.toString(), CompositeNoteLine.toString(), mGameLevel);
	}
	
	// Game variables
	private int mGameLevel = -1;
	private final KeySignature mKeySignature;
	/**
	 * Set by InternalInitialize; stays null until then, or for a level with no case.
	 */
	private String mDescription;
	/**
	 * Selects the case in InternalInitialize; the handled values run from 1 to 38.
	 */
	private final int mChordGroupLevel;
	/**
	 * False until a build has finished; Initialize checks it to skip every later build.
	 */
	private boolean mInitialized;
	/**
	 * This bound and mHighestNote are inclusive and are compared with NoteAndLine.getNote values;
	 * Initialize sets them once, before any chord is built.
	 */
	private int mLowestNote;
	private int mHighestNote;
}
