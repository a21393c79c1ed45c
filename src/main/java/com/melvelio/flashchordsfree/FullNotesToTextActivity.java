/*
 * Screen for the FullNotesToText game. onCreate loads its layout, takes the game data and binds
 * the views into fields inherited from GameBase, then leaves the rest of the setup to
 * OnCreateCommon. The two overrides write the current button texts and draw the current chord.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;

public class FullNotesToTextActivity extends GameBase 
{
	public FullNotesToTextActivity()
	{
		super( Game.FullNotesToText );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_notes_to_text);

		mGameData = mApp.getGameData( Game.FullNotesToText );
        
        mGameProgress = findViewById(R.id.game_progress);
        mProgressBar = findViewById(R.id.stressbar);
        mButton1 = findViewById(R.id.chord1_button);
        mButton2 = findViewById(R.id.chord2_button);
        mButton3 = findViewById(R.id.chord3_button);
        
        mChordView = findViewById(R.id.chordview);
        mButtonMenu = findViewById(R.id.buttonMenu);

        OnCreateCommon();
	}
	
	@Override
	protected void UpdateNotation()
	{
		// A button whose chord field is null keeps its current text.
		if ( mChordButton1 != null ) mButton1.setText( mChordButton1.ButtonText( mApp ) );
		if ( mChordButton2 != null ) mButton2.setText( mChordButton2.ButtonText( mApp ) );
		if ( mChordButton3 != null ) mButton3.setText( mChordButton3.ButtonText( mApp ) );
	}		
	@Override
	protected void UpdateChords()
	{
		mChordView.DrawChord( mChord );
	}
	
	/**
	 * The view in which UpdateChords draws mChord.
	 */
	protected Chord mChordView;
	
}
