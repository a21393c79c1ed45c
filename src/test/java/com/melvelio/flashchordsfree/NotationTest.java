/*
 * Checks how ChordToLearn labels a chord under the four notation settings kept on the application
 * object: language or system, major/minor marking, accidentals and dim/aug marking. Each test
 * writes those fields with set or one at a time, then reads ButtonTextMain, ButtonTextSuper or the
 * combined ButtonText. Because the settings live on the shared application instance, every test
 * calls set before its first assertion.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotationTest {

	final ChordTrainerApplication app = (ChordTrainerApplication) RuntimeEnvironment.getApplication();

	static ChordToLearn chord(int key, int tone, Pitch pitch, ChordType type, int note) {
		return new ChordToLearn(Game.NotesToText, key, tone, pitch, type, note, "0", "0", 1, "k");
	}

	/**
	 * Arguments are key in fifths, tone (0 is C up to 6 is B), pitch, type and note as semitones
	 * from C. A minor is tone 5, note 9; B flat major is key -1, tone 6, note 10.
	 */
	static final ChordToLearn C_MAJOR = chord(0, 0, Pitch.Natural, ChordType.Major, 0);
	static final ChordToLearn A_MINOR = chord(0, 5, Pitch.Natural, ChordType.Minor, 9);
	static final ChordToLearn F_SHARP_MAJOR = chord(1, 3, Pitch.Sharp, ChordType.Major, 6);
	static final ChordToLearn B_FLAT_MAJOR = chord(-1, 6, Pitch.Flat, ChordType.Major, 10);
	static final ChordToLearn B_DIMINISHED = chord(0, 6, Pitch.Natural, ChordType.Diminished, 11);
	static final ChordToLearn C_AUGMENTED = chord(0, 0, Pitch.Natural, ChordType.Augmented, 0);

	void set(Notation_system_and_language language, Notation_major_minor majorMinor,
			Notation_accidentals accidentals, Notation_dim_aug dimAug) {
		app.NotationLanguage = language;
		app.NotationMajorMinor = majorMinor;
		app.NotationAccidentals = accidentals;
		app.NotationDimAug = dimAug;
	}

	@Test
	public void majorMinorMarksAndDimAugFollowTheSettings() {
		set(Notation_system_and_language.English, Notation_major_minor.SingleLetterExceptMajor,
				Notation_accidentals.Symbol, Notation_dim_aug.ShortSuffix);
		// SingleLetterExceptMajor marks only non-major chords: C stays bare, A minor gets m, and
		// ShortSuffix writes dim.
		assertEquals("C", C_MAJOR.ButtonTextMain(app));
		assertEquals("Am", A_MINOR.ButtonTextMain(app));
		assertEquals("Bdim", B_DIMINISHED.ButtonTextMain(app));
		app.NotationMajorMinor = Notation_major_minor.SingleLetter;
		app.NotationDimAug = Notation_dim_aug.Symbol;
		// SingleLetter marks major too, as CM. The Symbol dim/aug setting gives ° for diminished
		// and + for augmented.
		assertEquals("CM", C_MAJOR.ButtonTextMain(app));
		assertEquals("B\u00b0", B_DIMINISHED.ButtonTextMain(app));
		assertEquals("C+", C_AUGMENTED.ButtonTextMain(app));
		app.NotationMajorMinor = Notation_major_minor.Case;
		// Case marks minor only by a lower-case root.
		assertEquals("a", A_MINOR.ButtonTextMain(app));
		app.NotationMajorMinor = Notation_major_minor.ShortSuffix;
		assertEquals("C maj", C_MAJOR.ButtonTextMain(app));
		assertEquals("A min", A_MINOR.ButtonTextMain(app));
	}

	@Test
	public void languagesAndAccidentalsNameTheRoot() {
		set(Notation_system_and_language.German, Notation_major_minor.Case, Notation_accidentals.Name,
				Notation_dim_aug.ShortSuffix);
		// In German, a named sharp is joined to the root as IS, and the B flat of key -1 is called
		// plain B.
		assertEquals("FIS", F_SHARP_MAJOR.ButtonTextMain(app));
		assertEquals("B", B_FLAT_MAJOR.ButtonTextMain(app));
		app.NotationAccidentals = Notation_accidentals.Symbol;
		// With symbols German still shows plain B for B flat, with no flat sign added.
		assertEquals("B", B_FLAT_MAJOR.ButtonTextMain(app));
		app.NotationMajorMinor = Notation_major_minor.FullSuffix;
		assertEquals("F\u266F Dur", F_SHARP_MAJOR.ButtonTextMain(app));
		set(Notation_system_and_language.French, Notation_major_minor.SingleLetterExceptMajor,
				Notation_accidentals.Symbol, Notation_dim_aug.ShortSuffix);
		assertEquals("La m", A_MINOR.ButtonTextMain(app));
		// French calls C Ut and puts the minor m after a space.
		assertEquals("Ut", C_MAJOR.ButtonTextMain(app));
		app.NotationAccidentals = Notation_accidentals.Name;
		assertEquals("Fa dièse", F_SHARP_MAJOR.ButtonTextMain(app));
		set(Notation_system_and_language.English, Notation_major_minor.SingleLetterExceptMajor,
				Notation_accidentals.Name, Notation_dim_aug.ShortSuffix);
		assertEquals("B flat", B_FLAT_MAJOR.ButtonTextMain(app));
		set(Notation_system_and_language.Italian, Notation_major_minor.FullSuffix,
				Notation_accidentals.Symbol, Notation_dim_aug.ShortSuffix);
		assertEquals("La minore", A_MINOR.ButtonTextMain(app));
		// Italian FullSuffix writes minore and maggiore, with the flat sign straight after Si.
		assertEquals("Si\u266D maggiore", B_FLAT_MAJOR.ButtonTextMain(app));
	}

	@Test
	public void romanNumeralsCountFromTheKeyInSharpAndFlatKeys() {
		set(Notation_system_and_language.RomanNumerals, Notation_major_minor.Case,
				Notation_accidentals.Symbol, Notation_dim_aug.ShortSuffix);
		// Numerals count scale steps from the key's tonic: G in C is V, and under Case the A minor
		// chord is lower-case vi.
		assertEquals("V", chord(0, 4, Pitch.Natural, ChordType.Major, 7).ButtonTextMain(app));
		assertEquals("vi", A_MINOR.ButtonTextMain(app));
		assertEquals("IV", B_FLAT_MAJOR.ButtonTextMain(app));
		// A root outside the key gets its accidental after the numeral: G flat in the one-flat key
		// is II♭, and G sharp in the one-sharp key is I♯.
		assertEquals("II\u266D", chord(-1, 4, Pitch.Flat, ChordType.Major, 6).ButtonTextMain(app));
		assertEquals("I\u266F", chord(1, 4, Pitch.Sharp, ChordType.Major, 8).ButtonTextMain(app));
	}

	@Test
	public void seventhsAndSixthsGetASuperscript() {
		set(Notation_system_and_language.English, Notation_major_minor.SingleLetterExceptMajor,
				Notation_accidentals.Symbol, Notation_dim_aug.ShortSuffix);
		// ButtonTextSuper returns only the raised part. Dominant and diminished sevenths give 7, a
		// minor-major seventh gives maj7, a major sixth gives 6, and a plain triad gives an empty
		// string.
		assertEquals("7", chord(0, 4, Pitch.Natural, ChordType.MajorMinorSeventh2, 7).ButtonTextSuper(app));
		assertEquals("maj7", chord(0, 5, Pitch.Natural, ChordType.MinorMajorSeventh, 9).ButtonTextSuper(app));
		assertEquals("6", chord(0, 0, Pitch.Natural, ChordType.MajorSixth, 0).ButtonTextSuper(app));
		assertEquals("7", chord(0, 6, Pitch.Natural, ChordType.DiminishedSeventh, 11).ButtonTextSuper(app));
		assertEquals("", C_MAJOR.ButtonTextSuper(app));
		Spanned label = (Spanned) chord(0, 5, Pitch.Natural, ChordType.MinorMinorSeventh, 9).ButtonText(app);
		assertEquals("Am7", label.toString());
		// Over all of "Am7" there is exactly one SuperscriptSpan, and it starts at index 2, on the
		// 7.
		SuperscriptSpan[] raised = label.getSpans(0, 3, SuperscriptSpan.class);
		assertEquals(1, raised.length);
		assertEquals(2, label.getSpanStart(raised[0]));
	}
}
