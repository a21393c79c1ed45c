package com.melvelio.flashchordsfree;

public class NoteAndLine
{
	int mNote;
	int mLine;
	
	public NoteAndLine(int note, int line)
	{
		mNote = note;
		mLine = line;
	}
	
	/** The NoteAndLine calculated from the circle-of-fifths distance to C
	 * @param fifths the number of fifths from C. C itself should use 0
	 */
	public NoteAndLine(int fifths)
	{
		int note7 = 7 * fifths;
		mNote = Util.NormalizeNote(note7);

		if (fifths >= 0) {

			switch(mNote) {
		
			case 0:		
			case 1: mLine = 0; break; 
		
			case 2:
			case 3: mLine = 1; break;
		
			case 4: mLine = 2; break;
		
			case 5: 
			case 6: mLine = 3; break; 
		
			case 7:
			case 8: mLine = 4; break;
		
			case 9:
			case 10: mLine = 5; break;
		
			case 11: mLine = 6; break;
			}

		} else {

			switch(mNote) {
		
			case 0: mLine = 0; break;
		
			case 1:
			case 2: mLine = 1; break;
		
			case 3:		
			case 4: mLine = 2; break; 
		
			case 5: mLine = 3; break; 
		
			case 6:
			case 7: mLine = 4; break;
		
			case 8:
			case 9: mLine = 5; break;
		
			case 10:
			case 11: mLine = 6; break;
			}
			
		}
		
	}
	
	/** The new note and line by adding note and line to the original note.
	 * @param original the original note
	 * @param note the number of semitones to add to the original note
	 * @param line the number of lines to add to the original line
	 */
	public NoteAndLine(NoteAndLine original, int note, int line)
	{
		// The result is not normalized and may leave the original octave.
		mNote = original.getNote() + note;
		mLine = original.getLine() + line;
	}

	public int getNote() { return mNote; }
	public int getLine() { return mLine; }
    
	/** Transpose this Note
	 * @param other this NoteAndLine will be moved up by (other)
	 */
	public void Transpose(NoteAndLine other)
	{
		mNote += other.getNote();
		mLine += other.getLine();
	}
	
	public void RaiseOctave()
	{
		// An octave is 12 semitones and 7 staff lines, so both must move together.
		mNote += 12;
		mLine += 7;
		
	}

	public void LowerOctave()
	{
		mNote -= 12;
		mLine -= 7;
	}
	
	/** 
	 * Call this function after Transpose: if the note is a double sharp or double flat
	 * on its line, the line is moved by one so that the note can be written with a single accidental.
	 * Only apply this function once.
	 */
	public void AdjustDoubleFlatOrSharp()
	{
		int NwithoutA = Util.NormalizeNote(mNote);
		int n = Util.NaturalNoteForLine(Util.NormalizeTone(mLine));
		
		// A delta of ±10 appears when the note wraps across the octave from its line. For example
		// note 1 on line B (11) gives -10, so the note moves up to the C line as C sharp.
		int delta = NwithoutA - n;
		
		switch(delta) {

		case  2: mLine += 1; break; // double #
		case -2: mLine -= 1; break; // double b

		case  10: mLine -= 1; break; // double b
		case -10: mLine += 1; break; // double #
		
		}
		
	}
	
}
