package com.melvelio.flashchordsfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds the level state of one game: current level, active key signatures and the key signature
 * being practised now. A level is built off the main thread, driven by StateMachine below.
 */
public class GameData
{

//=================================================================================================
//==================================          CALLBACK
public interface Callback
{
	public void Done();
}

//=================================================================================================
//==================================          VARIABLES

protected final Game mGame;																		// The game to which this data set belongs
protected final int mLowestNote;																// Keyboard range at the time the object was created
protected final int mHighestNote;																// Keyboard range at the time the object was created
protected final ChordTrainerApplication mApp;
	
protected boolean mLastLevelCompleted = false;
protected int mCurrentLevel;																	// The current level
private ArrayList<KeySignature> mActiveKeySignatures = new ArrayList<KeySignature>();			// A list of key signatures that have to be learned at the current level
private KeySignature mCurrentKeySignature;														// The keysignature for the chord to be learned at the moment
private boolean mIsNewLevel = false;															// Indicates whether the level is new -> spice
protected final Random mGenerator = new Random();

private AsyncInitLevel mAsyncLevel = null;

/**
 * StateMachine moves initial_state to new_level_required or level_initialised. new_level_required
 * starts the background task. The task's onPostExecute sets level_initialised.
 */
private enum GameDataState { initial_state, new_level_required,
							 new_level_init_in_progress, level_initialised};
private GameDataState mInitState;

private Callback mCallback;
private Context mContext;
private ProgressDialog mProgressDialog;

//=================================================================================================
//==================================      CONSTRUCTORS, DESTRUCTORS

public GameData(Game game, int lowestNote, int highestNote, ChordTrainerApplication app)
{
	mGame = game;
	mLowestNote = lowestNote;
	mHighestNote = highestNote;
	mApp = app;

	mCurrentLevel = DbUtil.GetGameLevel(mGame);

	// Whether the level has to be (re)initialised is decided in StateMachine():
	// 1) no chords for this game in the DB -> new_level_required
	// 2) level completed -> new_level_required
	// 3) active key signatures: none -> new_level_required, otherwise level_initialised
	
	mInitState = GameDataState.initial_state;											// State machine for initialisation
}

// Called from the main thread.
// If the level needs to be initialised, that's done asynchronously.
// Otherwise, the initialisation state is level_initialised
public void Initialize(Context context, Callback callback)
{
	// Both must be set before StateMachine runs. It returns at once while mCallback is null, and
	// it needs mContext for the progress dialog.
	mCallback = callback;
	mContext = context;
	
	StateMachine();
}

public void StateMachine()
{
	// With no callback there is no one to notify, so nothing happens. After CancelCallback, a
	// finishing task therefore stops here.
	if(mCallback == null) return;
	// Each case either sets a new state and loops or returns. The loop ends only by return.
	while(true) switch(mInitState)
	{
		case initial_state:
			if( DbUtil.NoChords(mGame) )
			{
				mInitState = GameDataState.new_level_required;
				continue;
			}
			// This may raise mCurrentLevel and save it before the new level is built.
			if( CheckIfLevelCompleted() )
			{
				mInitState = GameDataState.new_level_required;
				continue;
			}
			mActiveKeySignatures = DbUtil.GetActiveKeySignatures(mGame);
			if(mActiveKeySignatures.size() > 0)
			{
				mInitState = GameDataState.level_initialised;
				continue;
			}
			else
			{
				mInitState = GameDataState.new_level_required;
				continue;
			}

		case new_level_required:
			// Set before the task starts, so a later call only shows a dialog again instead of
			// starting a second task.
			mInitState = GameDataState.new_level_init_in_progress;
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(mContext.getString(R.string.Initialising_Level_n, mCurrentLevel));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setProgress(0);
			// InitializeLevel publishes 1..level+1, once per chord group. For example, level 3
			// gives 4 steps.
			mProgressDialog.setMax(mCurrentLevel + 1);
			mProgressDialog.show();
			mAsyncLevel = new AsyncInitLevel(mContext);
			mAsyncLevel.execute();
			return;
			
		// A task is already running, so only a dialog for the current context is shown.
		// onPostExecute dismisses it and continues.
		case new_level_init_in_progress:
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(mContext.getString(R.string.Initialising_Level_n, mCurrentLevel));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setProgress(0);
			mProgressDialog.setMax(mCurrentLevel + 1);
			mProgressDialog.show();
			return;

		case level_initialised:
			// Done is delivered once. Callback and context are dropped afterwards so the caller is
			// not held.
			if (mCallback != null)
			{
				mCallback.Done();
				mCallback = null;	
				mContext = null;
			} 
			return;
	}
}

/**
 * A running task still completes and sets level_initialised, but nothing is reported until
 * Initialize is called again.
 */
public void CancelCallback()
{
	mCallback = null;
	if(mProgressDialog != null)
	{
		if(mProgressDialog.isShowing())mProgressDialog.dismiss();
		mProgressDialog = null;
	}
}

//=========================================================================================
// METHODS
public Game getGame()
{
	return mGame;
}

public int getCurrentLevel()
{
	return mCurrentLevel;
}

public boolean getLastLevelCompleted()
{
	return mLastLevelCompleted;
}


public boolean CheckIfLevelCompleted()
{
	boolean ret = false;
	// Levels run from 0 to 569. Completing 569 sets mLastLevelCompleted instead of raising the level.
	// A game with no chords, such as one just reset, has no level built yet, so it is not completed.
	if(mCurrentLevel < Util.NumberOfLevels && !DbUtil.NoChords(mGame))
	{ 
		ret = DbUtil.LevelCompleted(mGame);
		if(ret)
		{			
			if(mCurrentLevel >= Util.NumberOfLevels - 1)
			{
				mLastLevelCompleted = true;
			}
			else
			{
				mCurrentLevel++;
				DbUtil.SaveGame(mGame, mCurrentLevel);
			}
			// The saved level must now be built, and it is marked new so the task spices it up.
			mInitState = GameDataState.new_level_required;
			mIsNewLevel = true;
		}
	}
	return ret;
}

/**
 * Drops key signatures whose key is completed, then picks one of the rest at random. If none
 * remain, key 0 is set up from scratch. Both paths end in InitDbSlot so NextChord2 starts at the
 * next free slot.
 */
public void DetermineNextKeySignature()
// Select the next key signature to use
{

	// Remove all completed keys from list of active key signatures.
	for(Iterator<KeySignature> iter = mActiveKeySignatures.iterator(); iter.hasNext();)
	{
		KeySignature keysig = iter.next();
		if(DbUtil.KeyCompleted(mGame, keysig.getKey())) iter.remove();
	}
	if(mActiveKeySignatures.size() > 0)
	{
		int n = mGenerator.nextInt(mActiveKeySignatures.size());
		mCurrentKeySignature = mActiveKeySignatures.get(n);
	}
	else
	{
		// Nothing active: fall back to key 0
		mCurrentKeySignature = new KeySignature(0, mGame);
		mCurrentKeySignature.SpiceUpLevel();
		mCurrentKeySignature.PreProcessLevel();											// Derives a list of chords for multiple selection
	}
	mCurrentKeySignature.InitDbSlot();
}

public KeySignature getCurrentKeySignature()
{
	// Key 0 is built on first use when no key signature has been chosen yet.
	if(mCurrentKeySignature == null)
	{
		mCurrentKeySignature = new KeySignature(0, mGame);
		mCurrentKeySignature.SpiceUpLevel();
		mCurrentKeySignature.PreProcessLevel();											// Derives a list of chords for multiple selection
		mCurrentKeySignature.InitDbSlot();
	}
	return mCurrentKeySignature;
}


/**
 * Builds chord groups 0..level in the background. onPostExecute runs on the main thread and
 * resumes the state machine.
 */
private final class AsyncInitLevel extends AsyncTask<Void, Integer, Boolean>
{
	public AsyncInitLevel(Context context)
	{
		super();
	}

    @Override
    protected void onPreExecute()
    {
    }
    
    @Override
    protected void onPostExecute(final Boolean success)
    {
    	mInitState = GameDataState.level_initialised;
    	if(mProgressDialog != null)
    	{
    		if(mProgressDialog.isShowing())mProgressDialog.dismiss();
    		mProgressDialog = null;
    	}
    	StateMachine();
    	mAsyncLevel = null;
    }

    @Override
    protected void onCancelled()
    {
    	// The level is still unbuilt, so the next StateMachine run starts the task again.
    	mInitState = GameDataState.new_level_required;
    	mAsyncLevel = null;
    }
        
    @Override
	protected Boolean doInBackground(Void... params)
	{
		publishProgress(0);
    	this.InitializeLevel(mCurrentLevel);
    	
		// Spiced only once, for a level just reached through CheckIfLevelCompleted.
		if(mIsNewLevel)
		{
			SpiceUpLevel();
			mIsNewLevel = false;
		}

		return true;
	}

  @Override
  protected void onProgressUpdate(Integer... progress)
  {
    super.onProgressUpdate(progress);
    if(mProgressDialog != null) mProgressDialog.setProgress(progress[0]);
  }

    private void InitializeLevel(int level)
	{
     	// The clamp keeps the reads from ChordGroupSequence to at most 570 groups, indexes 0..569.
     	if(level >= Util.NumberOfLevels) level = Util.NumberOfLevels - 1;
    	mActiveKeySignatures.clear();

    	int chordnumber = 0;
	    while(chordnumber <= level)
		{
			ChordGroupDummy chordgroup = mApp.ChordGroupSequence.get(chordnumber);
			KeySignature keysig=  new KeySignature(chordgroup.getKey(), mGame);				
			ChordGroup chords = new ChordGroup(keysig, chordgroup.getGroupLevel());
			chords.Initialize(chordnumber, mLowestNote, mHighestNote);
			// KeySignature equality is key and game, so each key is listed once even when several
			// groups share it.
			if(!mActiveKeySignatures.contains(keysig))
			{
				mActiveKeySignatures.add(keysig);
			}
			// At level 5, group 0 gets ThresholdInMilliSeconds(5) and group 5 gets
			// ThresholdInMilliSeconds(0).
			int threshold_time = Util.ThresholdInMilliSeconds(level - chordnumber);	// Time depends on how many levels further it is
			DbUtil.SetAnswerTimeForLevel(mGame, chordnumber, threshold_time); 

			chordnumber++;
			publishProgress(chordnumber);
		}
	    DbUtil.UpdateAchieved(mGame);
	    
	    // Multiple-selection lists are derived only after every group is stored.
	    for(KeySignature keysig : mActiveKeySignatures)
		{
			keysig.PreProcessLevel();
		}
	}
} // AsyncInitLevel class

/**
 * Forces the next StateMachine run to build level 0.
 */
public void ResetGame()
{
	mInitState = GameDataState.new_level_required;
	mCurrentLevel = 0;
	DbUtil.ResetGame(mGame);
}	

/**
 * mCurrentLevel is clamped to 569. A rebuild is forced on the next StateMachine run.
 */
public void Cheat(int levelnow)
{
	mInitState = GameDataState.new_level_required;
	if(levelnow >= Util.NumberOfLevels) mCurrentLevel = Util.NumberOfLevels - 1;
	else mCurrentLevel = levelnow;
	DbUtil.ResetToLevel(mGame, mCurrentLevel);
}

private void SpiceUpLevel()
{
	for(KeySignature keysig : mActiveKeySignatures)
	{
		keysig.SpiceUpLevel();
	}
}

} // end class
