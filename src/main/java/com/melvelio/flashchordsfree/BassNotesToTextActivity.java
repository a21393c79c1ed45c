/*
 * Runs the BassNotesToText game on top of GameBase. The constructor passes the game kind to the
 * base class. onCreate inflates this game's layout, stores its game data and views in the
 * inherited fields, sets the help image, and then calls OnCreateCommon. The two overrides refresh
 * the three answer labels and redraw the displayed chord.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;

public class BassNotesToTextActivity extends GameBase
{
    public BassNotesToTextActivity()
    {
        super(Game.BassNotesToText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bass_notes_to_text);

        // The game data is fetched only after super.onCreate, when mApp is available to this
        // activity.
        mGameData = mApp.getGameData(Game.BassNotesToText);

        mGameProgress = findViewById(R.id.game_progress);


        mProgressBar = findViewById(R.id.stressbar);

        mButton1 = findViewById(R.id.chord1_button);
        mButton2 = findViewById(R.id.chord2_button);
        mButton3 = findViewById(R.id.chord3_button);

        mChordView = findViewById(R.id.chordview);

        mButtonMenu = findViewById(R.id.buttonMenu);

        mHelpImageResourceID = R.drawable.bassnotes_to_text;

        // Called last, after every view and resource field above has been assigned.
        OnCreateCommon();
    }

    @Override
    protected void UpdateNotation()
    {
        // A slot may have no chord yet, so each button is relabeled only when its chord is set;
        // the text comes from ButtonText using mApp.
        if (mChordButton1 != null)
        {
            mButton1.setText(mChordButton1.ButtonText(mApp));
        }
        if (mChordButton2 != null)
        {
            mButton2.setText(mChordButton2.ButtonText(mApp));
        }
        if (mChordButton3 != null)
        {
            mButton3.setText(mChordButton3.ButtonText(mApp));
        }
    }

    @Override
    protected void UpdateChords()
    {
        // The chord view shows whatever chord is currently held in mChord.
        mChordView.DrawChord(mChord);
    }

    /**
     * View bound to R.id.chordview; it is declared here rather than in GameBase, unlike the
     * buttons.
     */
    protected Chord mChordView;

}
