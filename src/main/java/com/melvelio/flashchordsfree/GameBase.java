/*
 * Runs the three-button chord quiz. Each step picks a chord, two non-ambiguous distractors and a
 * random button for the right answer, then times how long the player takes to tap it. A subclass's
 * onCreate must assign the buttons, progress bars, mGameData and help image before calling
 * OnCreateCommon, which wires the listeners and starts the first step. ShowSingleStepInActivity
 * runs PreProcessStep, then the subclass's UpdateChords and UpdateNotation, and starts the answer
 * timer. CorrectAnswer stores the time and posts the next step after 500 ms until 20 steps are
 * done, then finishes.
 */
package com.melvelio.flashchordsfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import java.util.Random;

public abstract class GameBase extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
	protected CountDownTimer mCountDownTimer, mHighlightTimer;
	protected final Random mGenerator = new Random();
	protected KeySignature mKeySignature;
	/**
	 * mChordButton1..3 hold the chord shown on each button; exactly one of them is mChord, at the
	 * index held in mCorrectButton (0..2).
	 */
	protected ChordToLearn mChord, mChordButton1, mChordButton2, mChordButton3;
	protected long mStartTime, mEndTime;
	protected ChordTrainerApplication mApp;
	protected ProgressBar mProgressBar;
	protected int mAnswerTime;
	protected int mCorrectButton;
	/**
	 * Stays true from the start of a step until the first correct tap, so a wrong tap still leaves
	 * the question open.
	 */
	protected boolean mQuestionPending = false;
	protected boolean mIncorrectAnswer = false;
	protected Handler mHandler;
	protected Runnable mRunnableNextStep;
	protected int mGameCount;
	protected TextProgressBar mGameProgress;
	protected Button mButton1, mButton2, mButton3;
	protected ImageButton mButtonMenu;
	protected int mHelpImageResourceID;
    protected GameData mGameData;
	
	/**
	 * The Game argument is not used here.
	 */
	public GameBase(Game game) {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (ChordTrainerApplication) getApplication();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_preferences) {
			Intent intent_preferences = new Intent(this, ChordTrainerPreferences.class);
			startActivity(intent_preferences);
			return true;
		}
		else if (id == R.id.menu_clear_game) {
			ConfirmReset();
			return true;
		}
		else if (id == R.id.menu_cheat) {
			Cheat();
			return true;
		}
		else if (id == R.id.menu_help) {
			Intent intent_help = new Intent(this, HelpActivity.class);
			intent_help.putExtra("ImageResourceID", mHelpImageResourceID);
			startActivity(intent_help);
			return true;
		}

		return false;
	}
	
	/**
	 * Callers must have set mButton1..3, mButtonMenu, mGameProgress, mProgressBar and mGameData
	 * first, since this dereferences all of them.
	 */
	protected void OnCreateCommon() {
		mButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCorrectButton == 0) {
					CorrectAnswer();
				}
				else {
					IncorrectAnswer(mButton1);
				}
			}
        });
		
		mButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCorrectButton == 1) {
					CorrectAnswer();
				}
				else {
					IncorrectAnswer(mButton2);
				}
			}
        });

		mButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCorrectButton == 2) {
					CorrectAnswer();
				}
				else {
					IncorrectAnswer(mButton3);
				}
			}
		});

		mButtonMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(GameBase.this, v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.game_base_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(GameBase.this);
				popup.show();
			}
		});

        mRunnableNextStep = new Runnable() {
            @Override
            public void run() {
                ShowSingleStepInActivity();
            }
        };
        
        // The Handler binds to the calling thread's looper, so the delayed next step runs on the
        // UI thread.
        mHandler = new Handler();

        mKeySignature = mGameData.getCurrentKeySignature();
        
		// A null mChord makes the first PreProcessStep pass null as the previous chord to
		// NextChord2.
		mChord = null;
        mGameCount = 0;
        mGameProgress.setMax(20);
        mGameProgress.setProgress(mGameCount);
        // The label counts from 1, so with mGameCount 0 it reads step 1 of 20.
        mGameProgress.setText(getString(
        		R.string.Step_n_of_m,
        		mGameCount + 1,
        		20));
	
		ShowSingleStepInActivity();
	}

	protected void PreProcessStep() {  
		mChord = mKeySignature.NextChord2(mChord);
		mQuestionPending = true;
		mIncorrectAnswer = false;
			
		int ambig1;
		ChordToLearn ambigchord1;
		do {      			
			// Choose a completely unrelated chord, not including white notes or other chord
			ambig1 = mGenerator.nextInt(mKeySignature.getChordsForMultipleSelection().size());
			ambigchord1 = mKeySignature.getChordsForMultipleSelection().get(ambig1);
		} while (mKeySignature.IsAmbiguous(mChord, ambigchord1));
		
		int ambig2;
		ChordToLearn ambigchord2;
		do {      			
			// Choose a completely unrelated chord, not including white notes or other chord, not same name
			ambig2 = mGenerator.nextInt(mKeySignature.getChordsForMultipleSelection().size());
			ambigchord2 = mKeySignature.getChordsForMultipleSelection().get(ambig2);
		} while (ambigchord2.SameChordNameAs(ambigchord1) ||
			     mKeySignature.IsAmbiguous(mChord, ambigchord2));
			
		// Interleave them, but in an ascertainable way
		mCorrectButton = mGenerator.nextInt(3);
		// nextInt(3) yields 0, 1 or 2; e.g. 1 puts mChord on the middle button with the
		// distractors on either side.
		switch(mCorrectButton)
		{
			case 0:
				mChordButton1 = mChord;
				mChordButton2 = ambigchord1;
				mChordButton3 = ambigchord2;
				break;
			case 1:
				mChordButton1 = ambigchord1;
				mChordButton2 = mChord;
				mChordButton3 = ambigchord2;
				break;
			case 2:
				mChordButton1 = ambigchord1;
				mChordButton2 = ambigchord2;
				mChordButton3 = mChord;
				break;
		}
	}
	
	protected void ShowSingleStepInActivity()
	{
		PreProcessStep();
		SetupButtonBackgrounds();
		UpdateChords();
		UpdateNotation();
		
		mAnswerTime = mChord.getAnswerTime();
		mProgressBar.setProgress(0);
		mProgressBar.setMax(1000);
		mCountDownTimer = new CountDownTimer(mAnswerTime, 40) {
			public void onTick(long millisUntilFinished) {
				// The bar runs 0..1000 over mAnswerTime ms, e.g. 4000 ms with 3000 left gives
				// 1000·1000/4000 = 250.
				mProgressBar.setProgress((mAnswerTime - (int)millisUntilFinished) * 1000 / mAnswerTime);
			}
			
			public void onFinish() {
				mProgressBar.setProgress(1000);
			}
		}.start();
		
		// The start is taken after the UI updates, so setup time is not charged to the player.
		mStartTime = SystemClock.uptimeMillis();
	}
	
	abstract void UpdateChords();
	
	abstract void UpdateNotation();
	
	protected void CorrectAnswer() {
    	// Prevent double-correct-tap screwing up the game
    	if (!mQuestionPending) {
    		return;
    	}
    	
    	mQuestionPending = false;
    	
		mEndTime = SystemClock.uptimeMillis();
		
		mCountDownTimer.cancel();
	    
		int elapsedTime = (int)(mEndTime - mStartTime);
		
		// If they make a mistake when selecting notes this just isn't worth adding
		if (mIncorrectAnswer) {
			// A step with any wrong tap is stored as 10000 ms instead of the real time.
			elapsedTime = 10000;
		}
		
		mKeySignature.StoreElapsedTime(elapsedTime);

		mGameCount++;
		mGameProgress.setProgress(mGameCount);

		// Steps 1–19 schedule another question; the 20th correct answer ends the activity.
		if (mGameCount < 20) {
			mGameProgress.setText(getString(
            		R.string.Step_n_of_m,
            		mGameCount + 1,
            		20));
			
			// Postpone starting next question, so it looks like it's "moving on".
			mHandler.postDelayed(mRunnableNextStep, 500);
		}
		else {
			finish();
		}
	}
	
    protected void IncorrectAnswer(Button incorrectButton) {
    	// The timer stops but mQuestionPending stays true, so the player must still find the
    	// correct button to move on.
    	mCountDownTimer.cancel();
    	mIncorrectAnswer = true;
    	
    	// Highlight the correct answer
		switch(mCorrectButton)
		{
			case 0:
				mButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlight_correct_answer));
				break;
			case 1:
				mButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlight_correct_answer));
				break;
			case 2:
				mButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlight_correct_answer));
	    		break;
		}

		incorrectButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlight_incorrect_answer));
		
		// One 500 ms tick: when it finishes, the highlights revert to the normal backgrounds for
		// the current mCorrectButton.
		mHighlightTimer = new CountDownTimer(500, 500) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() { SetupButtonBackgrounds(); }
		}.start();	
    }
    
    protected void SetupButtonBackgrounds() {
		switch(mCorrectButton)
		{
			case 0:
				mButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_answer));
				mButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_answer));
				mButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_answer));
				break;
			case 1:
				mButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_answer));
				mButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_answer));
				mButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_answer));
				break;
			case 2:
				mButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_answer));
				mButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_answer));
				mButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_answer));
	    		break;
		}
    }
    
    protected void ConfirmReset() {
		AlertDialog.Builder popup = new AlertDialog.Builder(this);
		
		popup.setTitle(R.string.Confirm_reset);
		popup.setMessage(R.string.Do_you_want_to_reset_the_current_game);
		popup.setNegativeButton(android.R.string.cancel, null);		
		popup.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
                // The game data is reset before the activity closes.
                mGameData.ResetGame();
                finish();
			}			
		});
		
		popup.show();
    }
    
    protected void Cheat() {
		AlertDialog.Builder popup = new AlertDialog.Builder(this);
		
		popup.setTitle(R.string.Cheat);
		popup.setMessage(R.string.Enter_the_level);

		final EditText input = new EditText(this);
		popup.setView(input);
		input.setText(Integer.toString(mGameData.getCurrentLevel()));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The number input and the 3-character limit allow only 0..999; an empty field makes
		// parseInt throw, and the level is left as it was.
		input.setFilters(new InputFilter[] {new LengthFilter(3)});

		popup.setNegativeButton(android.R.string.cancel, null);		
		popup.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				int newLevel;
				try {
					newLevel = Integer.parseInt(input.getText().toString());
				} catch (NumberFormatException e) {
					// Empty input: leave the level unchanged
					return;
				}
				// The activity closes only after a level was parsed.
				mGameData.Cheat(newLevel);
				finish();
			}
		});
		
		popup.show();
    }
}
