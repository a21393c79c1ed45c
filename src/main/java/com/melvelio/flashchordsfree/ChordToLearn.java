/*
 * Holds one chord to be asked in a game and turns it into the label shown on its answer button,
 * following the notation settings held by ChordTrainerApplication. ButtonTextMain builds the root
 * name in one of three ways: a Roman numeral measured from the key, a spelled-out name from the
 * tables, or a letter or syllable followed by a ♯ or ♭ symbol. It then adds the major or minor
 * mark and the dim or aug mark. ButtonTextSuper supplies the raised extension, and ButtonText
 * joins both parts into one styled SpannableString. The comparison helpers match chords either by
 * the name Util.ChordName gives or by the exact notes string.
 */
package com.melvelio.flashchordsfree;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

public class ChordToLearn
{
    /**
     * Stores every argument as given, with no checks. mTone is later used directly as a row index
     * 0 to 6 into the name tables. mKey and mNote together decide the Roman numeral.
     */
    public ChordToLearn(Game game, int key, int tone, Pitch pitch, ChordType chordType, int note, String notes, String lines, int id, String statisticsKey)
    {
        mGame = game;
        mKey = key;
        mTone = tone;
        mPitch = pitch;
        mChordType = chordType;
        mNote = note;
        mNotes = notes;
        mLines = lines;
        mId = id;
        mStatisticsKey = statisticsKey;
    }
    
    /**
     * All fields are final, so a ChordToLearn never changes after it is built. mGame and
     * mStatisticsKey together select the stored answer time.
     */
    private final Game mGame;
    private final int mKey, mTone, mNote, mId;
    private final Pitch mPitch;
    private final ChordType mChordType;
    private final String mNotes, mLines, mStatisticsKey;
    
    public String getNotes() { return mNotes; }
    public String getLines() { return mLines; }
    public int getKey()      { return mKey;   }
    
    /**
     * Asks DbUtil on every call, so the value always reflects the latest stored statistics for
     * this game and key.
     */
    public int getAnswerTime() { return DbUtil.GetAnswerTime(mGame, mStatisticsKey); }
    public int getId()         { return mId; }
    public String getStatisticsKey() { return mStatisticsKey; }
    
    // Rows are indexed by tone (0 = C ... 6 = B), columns by natural, sharp, flat
    
    static final String Note_Names_English[][] = { { "C", "C sharp", "C flat", },
                                                   { "D", "D sharp", "D flat", },
                                                   { "E", "E sharp", "E flat", },
                                                   { "F", "F sharp", "F flat", },
                                                   { "G", "G sharp", "G flat", },
                                                   { "A", "A sharp", "A flat", },
                                                   { "B", "B sharp", "B flat", }, };

    /**
     * Row 6 uses H for the natural and B for the flat. The symbol branch of ButtonTextMain repeats
     * this B rule by hand.
     */
    static final String Note_Names_German[][] = { {  "C",  "Cis",  "Ces",   },
                                                  {  "D",  "Dis",  "Des",   },
                                                  {  "E",  "Eis",  "Es",    },
                                                  {  "F",  "Fis",  "Fes",   },
                                                  {  "G",  "Gis",  "Ges",   },
                                                  {  "A",  "Ais",  "As",    },
                                                  {  "H",  "His",   "B",    }, };

    static final String Note_Names_French[][] = { { "Ut",   "Ut dièse",   "Ut bémol",   },
                                                  { "Ré",   "Ré dièse",   "Ré bémol",   },
                                                  { "Mi",   "Mi dièse",   "Mi bémol",   },
                                                  { "Fa",   "Fa dièse",   "Fa bémol",   },
                                                  { "Sol",  "Sol dièse",  "Sol bémol",  },
                                                  { "La",   "La dièse",   "La bémol",   },
                                                  { "Si",   "Si dièse",   "Si bémol",   }, };

    static final String Note_Names_Italian[][] = { { "Do",   "Do diesis",   "Do bemolle",  },
                                                   { "Ré",   "Ré diesis",   "Ré bemolle",  },
                                                   { "Mi",   "Mi diesis",   "Mi bemolle",  },
                                                   { "Fa",   "Fa diesis",   "Fa bemolle",  },
                                                   { "Sol",  "Sol diesis",  "Sol bemolle", },
                                                   { "La",   "La diesis",   "La bemolle",  },
                                                   { "Si",   "Si diesis",   "Si bemolle",  }, };

    /**
     * Builds the plain label in three stages: root name, then major or minor marking, then the dim
     * or aug mark. Example with English, symbol accidentals and SingleLetterExceptMajor: a Minor
     * chord with tone 3 and Sharp gives "F", then "F♯", then "F♯m", with no space because
     * SuppressSpace is true.
     */
    public String ButtonTextMain(ChordTrainerApplication chordTrainerApplication)
    {
        String buttonTextMain = null;
        
        if(chordTrainerApplication.NotationLanguage == Notation_system_and_language.RomanNumerals)
        {
            // Subtracting the note that NoteAndLine reports for mKey gives the semitone offset
            // used by the switches below. Only offsets 0 to 11 have a numeral.
            NoteAndLine relativeToKey = new NoteAndLine(mKey);
            int relativeNote = mNote - relativeToKey.getNote();
            // Negative keys spell the altered degrees as a flat of the degree above, and other
            // keys as a sharp of the degree below. So offset 1 reads "II♭" in a key of -3 but "I♯"
            // in a key of 2.
            if(mKey < 0)
            {
                switch(relativeNote)
                {
                    case 0: buttonTextMain = "I"; break;
                    case 1: buttonTextMain = "II♭"; break;
                    case 2: buttonTextMain = "II"; break;
                    case 3: buttonTextMain = "III♭"; break;
                    case 4: buttonTextMain = "III"; break;
                    case 5: buttonTextMain = "IV"; break;
                    case 6: buttonTextMain = "V♭"; break;
                    case 7: buttonTextMain = "V"; break;
                    case 8: buttonTextMain = "VI♭"; break;
                    case 9: buttonTextMain = "VI"; break;
                    case 10: buttonTextMain = "VII♭"; break;
                    case 11: buttonTextMain = "VII"; break;
                }
            }
            else
            {
                switch(relativeNote)
                {
                    case 0: buttonTextMain = "I"; break;
                    case 1: buttonTextMain = "I♯"; break;
                    case 2: buttonTextMain = "II"; break;
                    case 3: buttonTextMain = "II♯"; break;
                    case 4: buttonTextMain = "III"; break;
                    case 5: buttonTextMain = "IV"; break;
                    case 6: buttonTextMain = "IV♯"; break;
                    case 7: buttonTextMain = "V"; break;
                    case 8: buttonTextMain = "V♯"; break;
                    case 9: buttonTextMain = "VI"; break;
                    case 10: buttonTextMain = "VI♯"; break;
                    case 11: buttonTextMain = "VII"; break;
                }
            }
        }
        else if(chordTrainerApplication.NotationAccidentals != Notation_accidentals.Symbol)
        {
            // Column index into the name tables: 0 for natural, 1 for sharp, 2 for flat. Any other
            // Pitch value stays in the natural column.
            int alteration = 0;
            switch(mPitch)
            {
                case Sharp: alteration = 1; break;
                case Flat:  alteration = 2; break;
                default: break;
            }
            // RomanNumerals never reaches this switch, because the first branch already handles
            // it.
            switch(chordTrainerApplication.NotationLanguage)
            {
                case English: buttonTextMain = Note_Names_English[mTone][alteration]; break;
                case German:  buttonTextMain = Note_Names_German[mTone][alteration]; break;
                case French:  buttonTextMain = Note_Names_French[mTone][alteration]; break;
                case Italian: buttonTextMain = Note_Names_Italian[mTone][alteration]; break;
            }
        }
        else
        {
            // Symbol accidentals: first pick the bare letter or syllable for the tone, then append
            // the accidental symbol below.
            switch(chordTrainerApplication.NotationLanguage)
            {
                case English:
                    switch(mTone)
                    {
                        case 0: buttonTextMain = "C"; break;
                        case 1: buttonTextMain = "D"; break;
                        case 2: buttonTextMain = "E"; break;
                        case 3: buttonTextMain = "F"; break;
                        case 4: buttonTextMain = "G"; break;
                        case 5: buttonTextMain = "A"; break;
                        case 6: buttonTextMain = "B"; break;
                    }
                    break;
                case German:
                    switch(mTone)
                    {
                        case 0: buttonTextMain = "C"; break;
                        case 1: buttonTextMain = "D"; break;
                        case 2: buttonTextMain = "E"; break;
                        case 3: buttonTextMain = "F"; break;
                        case 4: buttonTextMain = "G"; break;
                        case 5: buttonTextMain = "A"; break;
                        case 6: buttonTextMain = "H"; break;
                    }
                    break;
                case French:
                    switch(mTone)
                    {
                        case 0: buttonTextMain = "Ut"; break;
                        case 1: buttonTextMain = "Ré"; break;
                        case 2: buttonTextMain = "Mi"; break;
                        case 3: buttonTextMain = "Fa"; break;
                        case 4: buttonTextMain = "Sol"; break;
                        case 5: buttonTextMain = "La"; break;
                        case 6: buttonTextMain = "Si"; break;
                    }
                    break;
                case Italian:
                    switch(mTone)
                    {
                        case 0: buttonTextMain = "Do"; break;
                        case 1: buttonTextMain = "Ré"; break;
                        case 2: buttonTextMain = "Mi"; break;
                        case 3: buttonTextMain = "Fa"; break;
                        case 4: buttonTextMain = "Sol"; break;
                        case 5: buttonTextMain = "La"; break;
                        case 6: buttonTextMain = "Si"; break;
                    }
                    break;
            }
            switch(mPitch)
            {
                case Sharp: buttonTextMain += "♯"; break;
                case Flat:
                    // In German the flat of H is the letter B, so the whole text is replaced
                    // instead of getting "♭". This gives "B" rather than "H♭".
                    if(chordTrainerApplication.NotationLanguage == Notation_system_and_language.German
                            && mTone == 6)
                    {
                        buttonTextMain = "B";
                    }
                    else
                    {
                        buttonTextMain += "♭";
                    }
                    break;
                default: break;
            }
        }
        
        // Case mode changes the whole string, not just the first letter. For example, "Sol"
        // becomes "SOL" and "II♭" becomes "ii♭".
        switch(chordTrainerApplication.NotationMajorMinor)
        {
            case Case:
                if(ChordType.MinorChords.contains(mChordType))
                {
                    buttonTextMain = buttonTextMain.toLowerCase();
                }
                else
                {
                    buttonTextMain = buttonTextMain.toUpperCase();
                }
                break;
            // Marks minor chords only, so major chords keep the bare root.
            case SingleLetterExceptMajor:
                if(ChordType.MinorChords.contains(mChordType))
                {
                    if(SuppressSpace(chordTrainerApplication))
                    {
                        buttonTextMain += "m";
                    }
                    else
                    {
                        buttonTextMain += " m";
                    }
                }
                break;
            // Marks major chords with "M" as well, except diminished and augmented chords, which
            // get their own mark further down.
            case SingleLetter:
                if(ChordType.MinorChords.contains(mChordType))
                {
                    if(SuppressSpace(chordTrainerApplication))
                    {
                        buttonTextMain += "m";
                    }
                    else
                    {
                        buttonTextMain += " m";
                    }
                }
                else
                {
                    if(!ChordType.DiminishedAndAugmentedChords.contains(mChordType))
                    {
                        if(SuppressSpace(chordTrainerApplication))
                        {
                            buttonTextMain += "M";
                        }
                        else
                        {
                            buttonTextMain += " M";
                        }
                    }
                }
                break;
            // The short suffixes always take a space, whatever SuppressSpace returns.
            case ShortSuffix:
                if(ChordType.MinorChords.contains(mChordType))
                {
                    buttonTextMain += " min";
                }
                else
                {
                    if(!ChordType.DiminishedAndAugmentedChords.contains(mChordType))
                    {
                        buttonTextMain += " maj";
                    }
                }
                break;
            // RomanNumerals has no case in this switch, so under FullSuffix it gets no major or
            // minor word.
            case FullSuffix:
                switch(chordTrainerApplication.NotationLanguage)
                {
                    case English:
                        if(ChordType.MinorChords.contains(mChordType))
                        {
                            buttonTextMain += " minor";
                        }
                        else
                        {
                            if(!ChordType.DiminishedAndAugmentedChords.contains(mChordType))
                            {
                                buttonTextMain += " major";
                            }
                        }
                        break;
                    case German:
                        if(ChordType.MinorChords.contains(mChordType))
                        {
                            buttonTextMain += " Moll";
                        }
                        else
                        {
                            if(!ChordType.DiminishedAndAugmentedChords.contains(mChordType))
                            {
                                buttonTextMain += " Dur";
                            }
                        }
                        break;
                    case French:
                        if(ChordType.MinorChords.contains(mChordType))
                        {
                            buttonTextMain += " mineur";
                        }
                        else
                        {
                            if(!ChordType.DiminishedAndAugmentedChords.contains(mChordType))
                            {
                                buttonTextMain += " majeur";
                            }
                        }
                        break;
                    case Italian:
                        if(ChordType.MinorChords.contains(mChordType))
                        {
                            buttonTextMain += " minore";
                        }
                        else
                        {
                            if(!ChordType.DiminishedAndAugmentedChords.contains(mChordType))
                            {
                                buttonTextMain += " maggiore";
                            }
                        }
                        break;
                }
                break;
        }
        
        // This mark is appended with no space and is independent of the major or minor step. Only
        // Symbol and ShortSuffix add anything. Example: Diminished on tone 6, English symbols,
        // ShortSuffix, with no minor mark, gives "Bdim".
        if(ChordType.DiminishedChords.contains(mChordType))
        {
            switch(chordTrainerApplication.NotationDimAug)
            {
                case Symbol:
                    buttonTextMain += "°";
                    break;
                case ShortSuffix:
                    buttonTextMain += "dim";
                    break;
            }
        }
        else if(ChordType.AugmentedChords.contains(mChordType))
        {
            switch(chordTrainerApplication.NotationDimAug)
            {
                case Symbol:
                    buttonTextMain += "+";
                    break;
                case ShortSuffix:
                    buttonTextMain += "aug";
                    break;
            }
        }
        
        return buttonTextMain;
    }
    
    /**
     * Returns true only when accidentals are symbols and the language is English, German or Roman
     * numerals. So English gives "C♯m", while French with symbols gives "Ut♯ m" and spelled-out
     * names give "C sharp m".
     */
    private boolean SuppressSpace(ChordTrainerApplication chordTrainerApplication)
    {
        if(chordTrainerApplication.NotationAccidentals == Notation_accidentals.Symbol)
        {
            switch(chordTrainerApplication.NotationLanguage)
            {
                case English:
                case German:
                case RomanNumerals:
                    return true;
            }
        }
        return false;
    }
    
    /**
     * The result depends only on the chord type. Minor seventh sets give "7", major seventh sets
     * give "maj7", sixth chords give "6", and the diminished seventh also gives "7". Triads get an
     * empty string, which ButtonText treats as no superscript.
     */
    public String ButtonTextSuper(ChordTrainerApplication chordTrainerApplication)
    {
        String superText = "";
        
        if(ChordType.MinorSeventhChords.contains(mChordType))
        {
            superText = "7";
        }
        else if(ChordType.MajorSeventhChords.contains(mChordType))
        {
            superText = "maj7";
        }
        else if(ChordType.SixthChords.contains(mChordType))
        {
            superText = "6";
        }
        else if(mChordType == ChordType.DiminishedSeventh)
        {
        	superText = "7";
        }
        
        return superText;
    }
    
    /**
     * Example: main "Am" with super "7" gives mlen 2 and slen 1. Characters 2 to 3 are raised and
     * drawn at 0.8 size, characters 0 to 2 are drawn at 1.2 size, and character 0 is bold.
     */
    public CharSequence ButtonText(ChordTrainerApplication chordTrainerApplication)
    {
        String mainText = ButtonTextMain(chordTrainerApplication),
               superText = ButtonTextSuper(chordTrainerApplication);
        
        int mlen = mainText.length(),
            slen = superText.length();
        
        SpannableString result = new SpannableString(mainText+superText);
        
        if(slen > 0)
        {
            result.setSpan(new SuperscriptSpan(), mlen, mlen+slen, 0);
            result.setSpan(new RelativeSizeSpan(0.8f), mlen, mlen+slen, 0);
        }
        
        // Only the first character is made bold. For "Sol" that is the S, and for a Roman numeral
        // like "VII" it is the V.
        result.setSpan(new RelativeSizeSpan(1.2f), 0, mlen, 0);
        
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
        
        return result;
    }
    
    /**
     * Built from tone, pitch and chord type only. Key, note and notation settings do not affect
     * it.
     */
    @Override
    public String toString()
    {
        return Util.ChordName(mTone, mPitch, mChordType);
    }
    
    /**
     * Two chords match here whenever Util.ChordName returns equal strings, even if their keys or
     * notes differ.
     */
    public boolean SameChordNameAs(ChordToLearn other)
    {
        return(toString().equals(other.toString()));
    }
    
    /**
     * Exact string comparison of the notes. Assumes mNotes is not null.
     */
    public boolean SameNotesAs(ChordToLearn other)
    {
        return(mNotes.equals(other.getNotes()));
    }
}
