package com.melvelio.flashchordsfree;

public class SingleNoteOnStaff
{
	private int mLineNumber = 0;
	private Accidental mAccidental = Accidental.None;
	private int mNote = 0;

	public int getLineNumber() { return mLineNumber; }
	public Accidental getAccidental() { return mAccidental; }
	public int getNote() { return mNote; }

	/**
	 * @param LineNumber Line Number, with C being 0, staying the same if the line is invisible
	 * @param Note Used to determine the accidental (none / sharp / flat / double...)
	 *             Makes no sense when Line is not visible
	 */
	public SingleNoteOnStaff(int LineNumber, int Note)
	{
		mLineNumber = LineNumber;
		mNote = Note;
		mAccidental = Util.DetermineAccidental(LineNumber, Note);
	}
}
