package com.melvelio.flashchordsfree;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class Util { private Util() {} // never instantiable

	public static final int NumberOfLevels = 570;
	public static final int NumberOfKeySignatures = 15;
	public static final int NumberOfChordGroups = 38;

    /*
     * Get back the natural note (in semitones from C) for a line within one octave,
     * with C being line 0 and B line 6.
     */
    public static int NaturalNoteForLine(int line)
    {
    	// C D E F G A B
        switch(line) {
        case 0: return 0;
        case 1: return 2;
        case 2: return 4;
        case 3: return 5;
        case 4: return 7;
        case 5: return 9;
        case 6: return 11;
        }
        
        // Lines outside 0..6 fall back to C, so callers normalize first.
        return 0;
    }
    
	public static int NormalizeNote(int n)
	{
		// Java's % keeps the sign, so -1 % 12 is -1, which is shifted to 11.
		int m = n % 12;
		if (m < 0) { m += 12; }
		return m;
	}

	public static int NormalizeTone(int l)
	{
		// Same for lines: -1 becomes 6 (B).
		int m = l % 7;
		if (m < 0) { m += 7; }
		return m;
	}
    
	public static void Transpose(ArrayList<NoteAndLine> nals, NoteAndLine delta)
    {
    	for(NoteAndLine nal : nals) {
    		nal.Transpose(delta);
    	}
    }
   
	/** Transform the notes according to the inversion rules
	 */
	public static void InvertUp(ArrayList<NoteAndLine> al)
	{
		// Rotates left and raises the old lowest note an octave, e.g. C E G becomes E G C'. The
		// same object is moved, not copied. An empty list throws at get(0).
		int n1 = al.size() - 1;
		NoteAndLine nal = al.get(0);
		for(int i = 0; i < n1; ++i) {
			al.set(i, al.get(i+1));
		}

		nal.RaiseOctave();
		al.set(n1, nal);
	}
   
	/** Transform the notes according to the inversion rules
	 */
	public static void InvertDown(ArrayList<NoteAndLine> al)
	{
		// Inverse of InvertUp: rotates right and lowers the old top note an octave. An empty list
		// throws.
		int n1 = al.size() - 1;
		NoteAndLine nal = al.get(n1);
		for(int i = n1; i > 0; --i) {
			al.set(i, al.get(i-1));
		}

		nal.LowerOctave();
		al.set(0, nal);
	}
   
	public static void NormalizedLineAndPitch(NoteAndLine nal, AtomicInteger line, AtomicReference<Pitch> pitch)
	{
		int noteN = Util.NormalizeNote(nal.getNote());
		int lineN = Util.NormalizeTone(nal.getLine());
		// d ranges over -11..11. Note 0 on the B line gives -11 (B sharp), and note 11 on the C
		// line gives 11 (C flat). Double accidentals fall to Natural.
		int d = noteN - Util.NaturalNoteForLine(lineN);

		Pitch p;
		
		switch(d) {
		
		case -11: // B sharp, wrapped around the octave
		case 1: p = Pitch.Sharp; break;
		
		case -1:
		case 11: p = Pitch.Flat; break;
		
		case 0: p = Pitch.Natural; break;
		
		default:
			p = Pitch.Natural; break; 
		}
		
		line.set(lineN);
		pitch.set(p);
	}

    /** Returns the accidental for a note on a line
     * @param lineN the line, with C being 0
     * @param noteN the note in semitones, with C being 0
     * @return Accidental The accidental for this note
     */	
    public static Accidental DetermineAccidental(int lineN, int noteN)
    {
		Accidental accidental = Accidental.None; 
    	// Uses absolute lines, so noteN must include its octave. Differences beyond ±2 give None.
    	final int d = noteN - NaturalNoteForLineEx(lineN);
    	switch (d) {
    	case  1: accidental = Accidental.Sharp; break;
    	case  2: accidental = Accidental.DoubleSharp; break;
    	case -1: accidental = Accidental.Flat; break;
    	case -2: accidental = Accidental.DoubleFlat; break;
    	default: accidental = Accidental.None; break;
    	}
    	
    	return accidental;
    }
    
	/** Returns the name of a chord, for example "c sharp minor"
	 * @param L the line of the root note, with C being 0
	 * @param P the pitch of the root note
	 * @param CT the chord type
	 */
	public static String ChordName( int L, Pitch P, ChordType CT)
	{
		String s = null;
		// L outside 0..6 leaves s null, and toLowerCase then throws.
		switch(L) {
		case 0: s = "C"; break;
		case 1: s = "D"; break;
		case 2: s = "E"; break;
		case 3: s = "F"; break;
		case 4: s = "G"; break;
		case 5: s = "A"; break;
		case 6: s = "B"; break;
		}
		
		if (ChordType.MinorChords.contains(CT)) {
			s = s.toLowerCase();
		} else {
			s = s.toUpperCase();
		}
		
		if (P == Pitch.Sharp) {
			s += " sharp";
		} else if (P == Pitch.Flat) {
			s += " flat";
		}
		
		if (ChordType.MinorChords.contains(CT)) {
			s += " minor";
		} else if (ChordType.MajorChords.contains(CT)) {
			s += " major";
		}
		
		if (ChordType.MinorSeventhChords.contains(CT)) {
			s += " minor seventh";
		} else if (ChordType.MajorSeventhChords.contains(CT)) {
			s += " major seventh";
		} else if (ChordType.SixthChords.contains(CT)) {
			s += " sixth";
		} else if (CT == ChordType.DiminishedSeventh) {
			s += " dimished seventh";
		} else if (CT == ChordType.Diminished) {
			s += " diminished";
		} else if (CT == ChordType.Augmented) {
			s += " augmented";
		}
	
		return s;			
	}
	
	/**	Returns a key made of the root letter, its pitch and the chord type ordinal,
	 * followed by "/line:accidental" for each note
	 * @param notes The comma separated notes list
	 * @param lines The comma separated lines list
	 * @return The statistics key
	 */
	public static String StatisticsKey(int tone, Pitch pitch, ChordType ChordT, String notes, String lines)
	{
		String d = null;
		
		// tone is expected in 0..6.
		switch(tone) {
		case 0: d = "C"; break;
		case 1: d = "D"; break;
		case 2: d = "E"; break;
		case 3: d = "F"; break;
		case 4: d = "G"; break;
		case 5: d = "A"; break;
		case 6: d = "B"; break;
		}
		
		switch(pitch) {
		case Natural: break;
		case Sharp: d += "sharp"; break;
		case Flat: d += "flat"; break;
		}
		
		// Uses the enum ordinal, so reordering ChordType changes every key.
		d += ChordT.ordinal();
		
		String[] ns = notes.split(",");
		String[] ls = lines.split(",");
		// The loop length comes from lines. Fewer notes than lines throws, and extra notes are
		// ignored.
		for (int ii = 0, n = ls.length; ii < n; ii++) {
			int note = Integer.parseInt(ns[ii]);
			int line = Integer.parseInt(ls[ii]);
			d += "/" + line + ":" + Util.DetermineAccidental(line, note).ordinal();
		}

		return d;
	}	
	
	/*
	 * Get the natural note for any line, including lines in other octaves
	 */
	public static int NaturalNoteForLineEx(final int l)
	{
		int shift = l / 7;
		int delta = l % 7;
		if (delta < 0) { delta += 7; shift--; }
		return Util.NaturalNoteForLine(delta) + shift * 12;

	}

	/**
	 * Sorting level for each Key, given by its number of accidentals
	 * (positive for sharps, negative for flats).
	 */	
	public static int SortingLevelForKey(int L)
	{
		// Sharps get odd levels and flats even ones, so keys interleave by accidental count; C is
		// 0.
		if (L > 0) return L*2-1;		// 1, 2, 3 -> 1, 3, 5
		else if (L < 0) return -2*L;	// -1, -2, -3 -> 2, 4, 6
		else return 0;
	}
	
	public static int ThresholdInMilliSeconds(int performanceLevel)
	{
		// Level 0 gives 7000 ms and each level takes 500 ms off, down to 2000 ms at level 10 and
		// above.
		if (performanceLevel > 10) { return 2000; }
		else { return 7000 - performanceLevel * 500; }
	}	

	
}
