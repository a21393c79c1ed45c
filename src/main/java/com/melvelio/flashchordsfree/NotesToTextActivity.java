/*
 * Runs the game round in which one chord is drawn as notes on a staff and the player picks its
 * name from three buttons. The layout is inflated and its views are bound before OnCreateCommon
 * runs, and the base class then calls UpdateNotation and UpdateChords to refresh the buttons and
 * the staff.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;

public class NotesToTextActivity extends GameBase
{
	
	protected Chord mChordView;
	
	public NotesToTextActivity()
	{
		super(Game.NotesToText);
	}
	
    /** Called when the activity is first created. 
     */

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, which would return null without
        // it.
        setContentView(R.layout.activity_notes_to_text);
        
        mGameData = mApp.getGameData(Game.NotesToText);

        mGameProgress = findViewById(R.id.game_progress);
        mProgressBar = findViewById(R.id.stressbar);
    	mButton1 = findViewById(R.id.chord1_button);
    	mButton2 = findViewById(R.id.chord2_button);
    	mButton3 = findViewById(R.id.chord3_button);
        mChordView = findViewById(R.id.chordview);
        mButtonMenu = findViewById(R.id.buttonMenu);
        
        mHelpImageResourceID = R.drawable.notes_to_text;

        OnCreateCommon();
    }

	@Override
	protected void UpdateNotation()
	{
		// Each button is relabelled only when its chord is already set, so a null chord leaves its
		// old text.
		if (mChordButton1 != null)
			mButton1.setText( mChordButton1.ButtonText(mApp));
		if (mChordButton2 != null)		
			mButton2.setText( mChordButton2.ButtonText(mApp));
		if (mChordButton3 != null)
			mButton3.setText( mChordButton3.ButtonText(mApp));
	}

	@Override
	protected void UpdateChords()
	{
		mChordView.DrawChord(mChord);
	}
	
}
