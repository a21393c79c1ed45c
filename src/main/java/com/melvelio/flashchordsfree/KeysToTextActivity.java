/*
 * Game screen where a chord shown on the keyboard must be matched to one of three text buttons. It
 * binds the layout's views to the fields shared through GameBase, and it redraws the buttons and
 * the keyboard when notation or chord changes.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;

public class KeysToTextActivity extends GameBase
{
	protected Keyboard mChordView;

	public KeysToTextActivity()
	{
		super(Game.KeysToText);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keys_to_text);
		// All shared views and the help image are assigned before OnCreateCommon runs.
		this.mGameData = mApp.getGameData(Game.KeysToText);
		mGameProgress = findViewById(R.id.game_progress);
		mProgressBar = findViewById(R.id.stressbar);
		mButton1 = findViewById(R.id.chord1_button);
		mButton2 = findViewById(R.id.chord2_button);
		mButton3 = findViewById(R.id.chord3_button);
		mChordView = findViewById(R.id.chordview);
		mButtonMenu = findViewById(R.id.buttonMenu);
		mHelpImageResourceID = R.drawable.keys_to_text;
		OnCreateCommon();
	}
	
	/**
	 * A button whose chord is still null keeps its old text.
	 */
	@Override
	protected void UpdateNotation()
	{
		if(mChordButton1 != null) mButton1.setText(mChordButton1.ButtonText(mApp));
		if(mChordButton2 != null) mButton2.setText(mChordButton2.ButtonText(mApp));
		if(mChordButton3 != null) mButton3.setText(mChordButton3.ButtonText(mApp));
	}

	@Override
	protected void UpdateChords()
	{
		mChordView.DrawChord(this.mChord);
	}

}
