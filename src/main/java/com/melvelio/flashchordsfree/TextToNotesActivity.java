/*
 * Runs the reverse game round: the chord's name is shown as text, and three candidate chords are
 * drawn together on one staff view for the player to choose from with the three buttons.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;
import android.widget.TextView;

public class TextToNotesActivity extends GameBase
{
	protected TextView mChordText;
	protected Chord mChordView;
	
	public TextToNotesActivity()
	{
		super(Game.TextToNotes);
	}
	
    /** Called when the activity is first created. 
     */

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the views below are looked up.
        setContentView(R.layout.activity_text_to_notes);

        mGameData = mApp.getGameData(Game.TextToNotes);

        mGameProgress = findViewById(R.id.game_progress);
        mProgressBar = findViewById(R.id.stressbar);
    	mButton1 = findViewById(R.id.chord1_button);
    	mButton2 = findViewById(R.id.chord2_button);
    	mButton3 = findViewById(R.id.chord3_button);
    	mChordView = findViewById(R.id.chordview);
        mChordText = findViewById(R.id.textChord);
        mButtonMenu = findViewById(R.id.buttonMenu);
        
        mHelpImageResourceID = R.drawable.text_to_notes;

        OnCreateCommon();
    }
    
	@Override
	protected void UpdateNotation()
	{
		// Unlike the buttons in the other direction, only the target chord's name is shown here.
		mChordText.setText( mChord.ButtonText(mApp));
		
	}

	@Override
	protected void UpdateChords()
	{
		// All three candidates are drawn in a single staff view.
		mChordView.DrawThreeChords(mChordButton1, mChordButton2, mChordButton3);
	}
	
}
