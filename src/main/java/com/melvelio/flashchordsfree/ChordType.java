/*
 * Lists the chord types and groups them into fixed sets. ChordToLearn tests membership in these
 * sets to choose minor or major marks, superscripts and dim or aug marks. The groupings are chosen
 * by the kind of third and seventh.
 */
package com.melvelio.flashchordsfree;

import java.util.EnumSet;

public enum ChordType
{
	// * regular triads
	Major,
	Minor,
	
	// * major-minor chords
	MajorMinorSeventh, // typically dominant seventh
	MajorMinorSeventh1,
	MajorMinorSeventh2,
	MajorMinorSeventh3,
	
	// * major-major chords
	MajorMajorSeventh,
	MajorMajorSeventh1,
	MajorMajorSeventh2,
	MajorMajorSeventh3,
	
	// * minor-minor chords
	MinorMinorSeventh,
	MinorMinorSeventh1,
	MinorMinorSeventh2,
	MinorMinorSeventh3,
	
	// * minor-major chords
	MinorMajorSeventh,
	MinorMajorSeventh1,
	MinorMajorSeventh2,
	MinorMajorSeventh3,
	
	// * sixth chords
	MajorSixth,
	MinorSixth,
	
	// * Augmented & diminished chords
	Augmented,
	Diminished,
	DiminishedSeventh;

    /**
     * Chords in this set get lowercase text or the "m", "min" or "minor" marks in ChordToLearn.
     * Every other type is treated as major unless it is diminished or augmented.
     */
    public static final EnumSet<ChordType> MinorChords = EnumSet.of(
			ChordType.Minor,
			
			ChordType.MinorMinorSeventh,
			ChordType.MinorMinorSeventh1,
			ChordType.MinorMinorSeventh2,
			ChordType.MinorMinorSeventh3,
			
			ChordType.MinorMajorSeventh,
			ChordType.MinorMajorSeventh1,
			ChordType.MinorMajorSeventh2,
			ChordType.MinorMajorSeventh3,
            
            ChordType.MinorSixth
			);

    public static final EnumSet<ChordType> MajorChords = EnumSet.of(
            ChordType.Major,
            
            ChordType.MajorMinorSeventh,
            ChordType.MajorMinorSeventh1,
            ChordType.MajorMinorSeventh2,
            ChordType.MajorMinorSeventh3,
            
            ChordType.MajorMajorSeventh,
            ChordType.MajorMajorSeventh1,
            ChordType.MajorMajorSeventh2,
            ChordType.MajorMajorSeventh3,
            
            ChordType.MajorSixth
            );

    /**
     * Grouped by the seventh interval, so both MajorMinor and MinorMinor types get the superscript
     * "7". DiminishedSeventh is not in this set; ButtonTextSuper gives it "7" separately.
     */
    public static final EnumSet<ChordType> MinorSeventhChords = EnumSet.of(
            ChordType.MinorMinorSeventh,
            ChordType.MinorMinorSeventh1,
            ChordType.MinorMinorSeventh2,
            ChordType.MinorMinorSeventh3,
            
            ChordType.MajorMinorSeventh,
            ChordType.MajorMinorSeventh1,
            ChordType.MajorMinorSeventh2,
            ChordType.MajorMinorSeventh3);

    /**
     * Every type with a major seventh, whatever its third, gets the superscript "maj7".
     */
    public static final EnumSet<ChordType> MajorSeventhChords = EnumSet.of(
            ChordType.MinorMajorSeventh,
            ChordType.MinorMajorSeventh1,
            ChordType.MinorMajorSeventh2,
            ChordType.MinorMajorSeventh3,
            
            ChordType.MajorMajorSeventh,
            ChordType.MajorMajorSeventh1,
            ChordType.MajorMajorSeventh2,
            ChordType.MajorMajorSeventh3);

    /**
     * Diminished, DiminishedSeventh and Augmented are in neither MinorChords nor MajorChords. They
     * receive only the mark chosen by NotationDimAug.
     */
    public static final EnumSet<ChordType> DiminishedChords = EnumSet.of(
            ChordType.Diminished,
            ChordType.DiminishedSeventh);
    
    public static final EnumSet<ChordType> AugmentedChords = EnumSet.of(
            ChordType.Augmented);

    /**
     * Must stay equal to DiminishedChords plus AugmentedChords. ButtonTextMain uses it to skip the
     * major mark for exactly the chords that later get a dim or aug mark.
     */
    public static final EnumSet<ChordType> DiminishedAndAugmentedChords = EnumSet.of(
            ChordType.Diminished,
            ChordType.DiminishedSeventh,
            ChordType.Augmented);

    public static final EnumSet<ChordType> SixthChords = EnumSet.of(
            ChordType.MajorSixth,
            ChordType.MinorSixth);
    
}
