/*
 * Plain JUnit tests of the music helpers in Util, NoteAndLine, ChordGroupDummy and KeySignature:
 * note and line arithmetic, accidentals, inversions, keys from fifths, statistics keys, chord
 * names, ordering, answer thresholds and key names in several languages. Each expected value is a
 * small worked example of the rule being tested.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class UtilTest {

	static String notes(List<NoteAndLine> chord) {
		StringBuilder s = new StringBuilder();
		for (NoteAndLine nal : chord) s.append(nal.getNote()).append('/').append(nal.getLine()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void notesAndLinesNormaliseAndTakeTheirAccidentals() {
		assertEquals(11, Util.NormalizeNote(-1));
		assertEquals(1, Util.NormalizeNote(13));
		assertEquals(6, Util.NormalizeTone(-1));
		assertEquals(0, Util.NormalizeTone(7));
		assertEquals(-1, Util.NaturalNoteForLineEx(-1));
		assertEquals(Accidental.Sharp, Util.DetermineAccidental(7, 13));
		assertEquals(Accidental.Flat, Util.DetermineAccidental(-1, -2));
		assertEquals(Accidental.DoubleSharp, Util.DetermineAccidental(-1, 1));
		assertEquals(Accidental.DoubleFlat, Util.DetermineAccidental(-1, -3));
		assertEquals(Accidental.None, Util.DetermineAccidental(0, 5));

		AtomicInteger line = new AtomicInteger();
		AtomicReference<Pitch> pitch = new AtomicReference<>();
		Object[][] cases = { { 0, -1, 6, Pitch.Sharp }, { 11, 0, 0, Pitch.Flat }, { 18, 10, 3, Pitch.Sharp },
				{ 7, 4, 4, Pitch.Natural } };
		for (Object[] c : cases) {
			Util.NormalizedLineAndPitch(new NoteAndLine((Integer) c[0], (Integer) c[1]), line, pitch);
			assertEquals(c[2], line.get());
			assertEquals(c[3], pitch.get());
		}
	}

	@Test
	public void chordsInvertUpAndDownByOctaves() {
		ArrayList<NoteAndLine> chord = new ArrayList<>(Arrays.asList(
				new NoteAndLine(0, 0), new NoteAndLine(4, 2), new NoteAndLine(7, 4)));
		Util.InvertUp(chord);
		assertEquals("4/2 7/4 12/7", notes(chord));
		// Each inversion moves one note by an octave, 12 semitones and 7 lines. Up takes 0/0 to
		// 12/7; the first down brings 12/7 back to 0/0, and the second moves 7/4 to -5/-3 at the
		// front.
		Util.InvertDown(chord);
		Util.InvertDown(chord);
		assertEquals("-5/-3 0/0 4/2", notes(chord));
	}

	@Test
	public void keysComeFromFifthsAndDoubleAccidentalsMoveToTheNextLine() {
		int[][] keys = { { 1, 7, 4 }, { 6, 6, 3 }, { -1, 5, 3 }, { -5, 1, 1 }, { -6, 6, 4 } };
		for (int[] k : keys) {
			NoteAndLine key = new NoteAndLine(k[0]);
			assertEquals("fifths " + k[0], k[1] + "/" + k[2], key.getNote() + "/" + key.getLine());
		}
		int[][] adjust = { { 2, 0, 1 }, { 9, 6, 5 }, { 1, 6, 7 }, { 10, 0, -1 }, { 6, 3, 3 } };
		for (int[] a : adjust) {
			NoteAndLine nal = new NoteAndLine(a[0], a[1]);
			nal.AdjustDoubleFlatOrSharp();
			assertEquals(a[2], nal.getLine());
		}
	}

	@Test
	public void chordNamesAndStatisticsKeys() {
		assertEquals("C0/0:0/2:0/4:0", Util.StatisticsKey(0, Pitch.Natural, ChordType.Major, "0,4,7", "0,2,4"));
		assertEquals("Fsharp1/3:4/5:0/7:4", Util.StatisticsKey(3, Pitch.Sharp, ChordType.Minor, "6,9,13", "3,5,7"));
		assertEquals("d sharp minor", Util.ChordName(1, Pitch.Sharp, ChordType.Minor));
		assertEquals("B flat major minor seventh", Util.ChordName(6, Pitch.Flat, ChordType.MajorMinorSeventh));
		assertEquals("e minor major seventh", Util.ChordName(2, Pitch.Natural, ChordType.MinorMajorSeventh3));
		assertEquals("A major sixth", Util.ChordName(5, Pitch.Natural, ChordType.MajorSixth));
		assertEquals("C diminished", Util.ChordName(0, Pitch.Natural, ChordType.Diminished));
		assertEquals("G augmented", Util.ChordName(4, Pitch.Natural, ChordType.Augmented));
	}

	@Test
	public void keysAndChordGroupsAreOrderedAndAnswerTimesShrinkWithTheLevel() {
		assertEquals(5, Util.SortingLevelForKey(3));
		assertEquals(6, Util.SortingLevelForKey(-3));
		assertEquals(0, Util.SortingLevelForKey(0));
		List<ChordGroupDummy> groups = new ArrayList<>(Arrays.asList(new ChordGroupDummy(-1, 1),
				new ChordGroupDummy(0, 3), new ChordGroupDummy(1, 1), new ChordGroupDummy(0, 2),
				new ChordGroupDummy(0, 1)));
		// The expected order interleaves keys and levels: key 0's first two groups, key 1's first,
		// key 0's third, then key -1's first.
		Collections.sort(groups);
		StringBuilder order = new StringBuilder();
		for (ChordGroupDummy g : groups) order.append(g.getKey()).append(':').append(g.getGroupLevel()).append(' ');
		assertEquals("0:1 0:2 1:1 0:3 -1:1", order.toString().trim());
		assertEquals(7000, Util.ThresholdInMilliSeconds(0));
		assertEquals(5000, Util.ThresholdInMilliSeconds(4));
		assertEquals(2000, Util.ThresholdInMilliSeconds(10));
		assertEquals(2000, Util.ThresholdInMilliSeconds(11));
	}

	@Test
	public void keyNamesFollowTheLanguage() {
		// KeySignature takes fifths. Five sharps is B, called H in German; two flats is B♭, plain
		// B in German; French writes capital solfège names such as FA♯ and RÉ.
		assertEquals("C", new KeySignature(0, Game.NotesToText).getName(Notation_system_and_language.English));
		assertEquals("B", new KeySignature(5, Game.NotesToText).getName(Notation_system_and_language.English));
		assertEquals("H", new KeySignature(5, Game.NotesToText).getName(Notation_system_and_language.German));
		assertEquals("B", new KeySignature(-2, Game.NotesToText).getName(Notation_system_and_language.German));
		assertEquals("B\u266D", new KeySignature(-2, Game.NotesToText).getName(Notation_system_and_language.English));
		assertEquals("E\u266D", new KeySignature(-3, Game.NotesToText).getName(Notation_system_and_language.German));
		assertEquals("FA\u266F", new KeySignature(6, Game.NotesToText).getName(Notation_system_and_language.French));
		assertEquals("R\u00c9", new KeySignature(2, Game.NotesToText).getName(Notation_system_and_language.French));
	}
}
