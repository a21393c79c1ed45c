/*
 * Runs the game-selection screen: it shows each game's level, lets the user pick one of four games
 * or an all-games mode, and drives each round through initialisation, a pre-game countdown and
 * launch of the game activity. The progress of that sequence lives in the application object
 * (InitState, UntilFinished, AllGamesMode), so it outlives this activity, and onStart resumes from
 * whatever state was stored. A chosen game is initialised through GameData with a callback into
 * PreGame, which picks and draws the next key signature and starts a CountDownTimer whose finish
 * launches the game. CancelStuff stops both the pending callback and the timer, and is called
 * before any action that starts something new. A popup or options menu, taps on the chord view and
 * a left-to-right swipe can pause, resume or skip the countdown.
 */
package com.melvelio.flashchordsfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.melvelio.flashchordsfree.Chord.Clef;
import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the popup listener so the menu button's popup and the options menu share one handler,
 * onMenuItemClick.
 */
public class MainSelection extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * The application object holds the round's state (InitState, UntilFinished, AllGamesMode,
	 * current game), so a recreated activity can pick up where the last one stopped.
	 */
	private ChordTrainerApplication mApp;

	private ImageButton mButtonMenu;
	private ImageButton mButtonN2T;
	private ImageButton mButtonT2N;
	private ImageButton mButtonK2T;
	private ImageButton mButtonBN2T;
	private ImageButton mButtonAll;
	private TextView mLevelTextN2T;
	private TextView mLevelTextT2N;
	private TextView mLevelTextK2T;
	private TextView mLevelTextBN2T;
	private TextView mLevelTextAll;

	/**
	 * Used only to pick at random among the games tied for the lowest level in all-games mode.
	 */
	protected final Random mGenerator = new Random();

	/**
	 * Shows the clef and key signature of the coming round; its mode is fermata while the
	 * countdown runs and a_tempo while it is paused.
	 */
	private Chord mChordView;

	/**
	 * Full countdown length; progress is the elapsed share of it scaled to 0..1000.
	 */
	static final int PreGameDelay = 5000; // milliseconds

	private ProgressBar mProgressBar;
	private TextView mComingUp;
	private TextView mGameLevelChords;

	/**
	 * Replaced on every StartCountdown; cancelling it stops the ticks, and the remaining time
	 * stays in mApp.UntilFinished for a later restart.
	 */
	private CountDownTimer mCountDownTimer;

	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	/**
	 * Swipe limits in pixels (distance, vertical drift) and pixels per second (velocity), checked
	 * in MyGestureDetector.onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_selection);

		// The cast holds only while ChordTrainerApplication is the app's Application class.
		mApp = (ChordTrainerApplication) getApplication();

		// The database helper is set up before preferences are read and before onStart queries the
		// game levels.
		DbUtil.Init(getApplicationContext());

		mApp.ReadPreferences();

		// Find views
		mButtonMenu = findViewById(R.id.buttonMenu);
		mButtonN2T = findViewById(R.id.buttonN2T);
		mButtonT2N = findViewById(R.id.buttonT2N);
		mButtonK2T = findViewById(R.id.buttonK2T);
		mButtonBN2T = findViewById(R.id.buttonBN2T);
		mButtonAll = findViewById(R.id.buttonAll);
		mLevelTextN2T = findViewById(R.id.textLevelN2T);
		mLevelTextT2N = findViewById(R.id.textLevelT2N);
		mLevelTextK2T = findViewById(R.id.textLevelK2T);
		mLevelTextBN2T = findViewById(R.id.textLevelBN2T);
		mLevelTextAll = findViewById(R.id.textLevelAll);

		mProgressBar = findViewById(R.id.countdown);
		mComingUp = findViewById(R.id.coming_up);
		mGameLevelChords = findViewById(R.id.n_of_m);

		mChordView = findViewById(R.id.chordview);

		//////////////////////////
		/////// Listeners ///////
		////////////////////////

		// On click: show the overflow menu
		mButtonMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Stops a pending initialisation callback or a running countdown, so no game
				// launches while the popup is open; its dismissal restarts them.
				CancelStuff();

				PopupMenu popup = new PopupMenu(MainSelection.this, view);

				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.activity_main_selection, popup.getMenu());
				popup.setOnMenuItemClickListener(MainSelection.this);
				// Dismissing the popup restarts what CancelStuff stopped.
				popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
					@Override
					public void onDismiss(PopupMenu menu) {
						if (mApp.InitState == InitialisingState.Initialising) {
							StartCurrentGame();
						} else if (mApp.InitState == InitialisingState.Countdown) {
							StartCountdown();
						}
					}
				});
				popup.show();

			}
		});

		// On click: start N2T game
		mButtonN2T.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CancelStuff();
				mApp.setCurrentGame(Game.NotesToText);
				// Clearing all-games mode makes the Playing branch of onStart restart this same
				// game after a round instead of choosing another.
				mApp.AllGamesMode = false;
				StartCurrentGame();
			}
		});

		// On click: start T2N game
		mButtonT2N.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CancelStuff();
				mApp.setCurrentGame(Game.TextToNotes);
				mApp.AllGamesMode = false;
				StartCurrentGame();
			}
		});

		// On click: start K2T game
		mButtonK2T.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CancelStuff();
				mApp.setCurrentGame(Game.KeysToText);
				mApp.AllGamesMode = false;
				StartCurrentGame();
			}
		});

		// On click: start BN2T game
		mButtonBN2T.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CancelStuff();
				mApp.setCurrentGame(Game.BassNotesToText);
				mApp.AllGamesMode = false;
				StartCurrentGame();
			}
		});

		// On click: start "all games" mode
		mButtonAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CancelStuff();
				// Each round in this mode goes through SelectAndStartNextGame, so the least
				// advanced game is chosen again every time.
				mApp.AllGamesMode = true;
				SelectAndStartNextGame();
			}
		});

		// On click: continue if countdown paused, pause if it is running
		mChordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A user pause and a menu pause are both resumed by a tap.
				if (mApp.InitState == InitialisingState.CountdownPaused ||
						mApp.InitState == InitialisingState.CountdownPausedForMenu) {
					StartCountdown();
					mChordView.setMode(Chord.ChordDisplayMode.fermata);
				}
				// Countdown running: pause it
				else if (mApp.InitState == InitialisingState.Countdown) {
					CancelStuff();
					// Kept apart from CountdownPausedForMenu so closing the options menu does not
					// resume a countdown the user paused on purpose.
					mApp.InitState = InitialisingState.CountdownPaused;
					mChordView.setMode(Chord.ChordDisplayMode.a_tempo);
				}
			}
		});

		// Flings on the countdown views go to MyGestureDetector; a left-to-right swipe skips the
		// rest of the countdown.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Only the countdown widgets get the swipe listener; the chord view keeps its click
		// listener for pause and resume.
		mComingUp.setOnTouchListener(gestureListener);
		mProgressBar.setOnTouchListener(gestureListener);
		mGameLevelChords.setOnTouchListener(gestureListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_selection, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The options menu holds the same items as the menu button's popup.
		return onMenuItemClick(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Each handled item returns true; unknown ids fall through to false so
		// onOptionsItemSelected can pass them on.
		int menuItemId = item.getItemId();

		// Preferences
		if (menuItemId == R.id.menu_preferences) {
			Intent i = new Intent(MainSelection.this, ChordTrainerPreferences.class);
			startActivity(i);
			return true;

		// Clear all
		} else if (menuItemId == R.id.menu_clear_all) {
			ConfirmResetAll();
			return true;

		// Help
		} else if(menuItemId == R.id.menu_help) {
			Intent i = new Intent(MainSelection.this, HelpActivity.class);
			startActivity(i);
			return true;

		// About...
		} else if (menuItemId == R.id.menu_about) {
			ShowAbout();
			return true;

	} else if (menuItemId == R.id.menu_copy_db) {
			CopyDatabase();
			return true;
		}

		return false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Pause the countdown so that it doesn't disappear just when you are trying to read an item in the menu...
		if (mApp.InitState == InitialisingState.Countdown) {
			CancelStuff();
			// The separate state lets onOptionsMenuClosed resume only a countdown the menu paused.
			mApp.InitState = InitialisingState.CountdownPausedForMenu;
			mChordView.setMode(Chord.ChordDisplayMode.a_tempo);
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		// Restart countdown
		if (mApp.InitState == InitialisingState.CountdownPausedForMenu) {
			StartCountdown();
			mChordView.setMode(Chord.ChordDisplayMode.fermata);
		}
		super.onOptionsMenuClosed(menu);
	}

	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible, including on return from a game activity, so
		// the level captions are re-read from the database.
		super.onStart();

		// Update the text displays
		int n2t = DbUtil.GetGameLevel(Game.NotesToText);
		mLevelTextN2T.setText(getString(R.string.level_n, n2t));
		int t2n = DbUtil.GetGameLevel(Game.TextToNotes);
		mLevelTextT2N.setText(getString(R.string.level_n, t2n));
		int k2t = DbUtil.GetGameLevel(Game.KeysToText);
		mLevelTextK2T.setText(getString(R.string.level_n, k2t));
		int bn2t = DbUtil.GetGameLevel(Game.BassNotesToText);
		mLevelTextBN2T.setText(getString(R.string.level_n, bn2t));
		mGameLevelChords.setText("");

		int minLevel = DbUtil.GetMinLevel();
		mLevelTextAll.setText(getString(R.string.level_n, minLevel));

		UpdateButtonsBackgrounds();

		// Resumes the sequence from the stored state; an interrupted initialisation or countdown
		// is restarted just as a running one would be.
		switch (mApp.InitState) {
			case Initialising:
			case InitialisationInterrupted:
				StartCurrentGame();
				break;
			case Countdown:
			case CountdownInterrupted:
				ReinitCountdown();
				break;
			case CountdownPaused:
			case CountdownPausedForMenu:
				ReinitCountdownPaused();
				break;
			case LastLevelMessage:
				ShowLastLevelMessage();
				break;
			case Playing:
				GameData currentGameData = mApp.getCurrentGameData();
				// Returning from a round: a completed final level shows the congratulation dialog
				// and stops here; any other completed level only refreshes its caption before the
				// next round starts.
				boolean levelCompleted = currentGameData.CheckIfLevelCompleted();
				if (levelCompleted) {
					boolean lastLevel = currentGameData.getLastLevelCompleted();
					if (lastLevel) {
						ShowLastLevelMessage();
						break;
					} else {
						UpdateLevelCaption(currentGameData);
					}
				}
				if (mApp.AllGamesMode) {
					SelectAndStartNextGame();
				} else {
					StartCurrentGame();
				}
				break;
			case GameSelection:
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The state is left as Countdown and UntilFinished keeps the remaining time, so the
		// Countdown branch of onStart restarts the timer from there through ReinitCountdown.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Init state: stop the process
		if (mApp.InitState == InitialisingState.Initialising) {
			mApp.InitState = InitialisingState.InitialisationInterrupted;
			GameData gameData = mApp.getCurrentGameData();
			gameData.CancelCallback();
		}
		// Countdown: cancel it
		else if (mApp.InitState == InitialisingState.Countdown) {
			mApp.InitState = InitialisingState.CountdownInterrupted;
			mCountDownTimer.cancel();
		}
	}

	/**
	 * Picks the game with the lowest stored level, breaking ties at random; e.g. levels N2T 2, T2N
	 * 1, K2T 1, BN2T 3 give the list [T2N, K2T] and one of the two is chosen.
	 */
	private void SelectAndStartNextGame() {
		// Find the least-completed game(s)
		ArrayList<Game> games = new ArrayList<>();
		// Starts above any expected level so the first game checked becomes the first minimum.
		int lowestLevel = 10000; // absurdly high
		Game[] Games = new Game[]{ Game.NotesToText, Game.TextToNotes, Game.KeysToText, Game.BassNotesToText };

		// Find next "all games mode" game
		for (Game g : Games) {
			int lev = DbUtil.GetGameLevel(g);
			// A strictly lower level restarts the tie list; an equal level joins it.
			if (lev < lowestLevel) {
				games.clear();
				lowestLevel = lev;
				games.add(g);
			} else if (lev == lowestLevel) {
				games.add(g);
			}
		}

		Game game;
		// random
		if (games.size() > 0) {
			int g = mGenerator.nextInt(games.size());
			game = games.get(g);
		}
		// should never happen
		else {
			game = Game.KeysToText;
		}

		// The chosen game becomes current before StartCurrentGame reads it.
		mApp.setCurrentGame(game);
		StartCurrentGame();
	}

	private void StartCurrentGame() {
		// Set before Initialize so a cancel, popup dismissal or recreation knows initialisation is
		// pending, and so the button highlight below reflects the current game.
		mApp.InitState = InitialisingState.Initialising;

		UpdateButtonsBackgrounds();

		GameData gameData = mApp.getCurrentGameData();
		// Done leads on to PreGame; CancelCallback on the same GameData is how CancelStuff and
		// onDestroy stop it.
		gameData.Initialize(this, new GameData.Callback() {
			public void Done() {
				PreGame();
			}
		});
	}

	/**
	 * Rebuilds the countdown display after recreation while paused, without starting the timer;
	 * e.g. UntilFinished 2000 gives progress (5000 - 2000) * 1000 / 5000 = 600.
	 */
	private void ReinitCountdownPaused() {
		AtomicInteger completed = new AtomicInteger();
		AtomicInteger total = new AtomicInteger();
		GameData gameData = mApp.getCurrentGameData();
		DbUtil.GameStatistics(gameData.getGame(), completed, total);

		KeySignature previousKeySignature = gameData.getCurrentKeySignature();

		String comingUpKey =
				previousKeySignature.getName(Notation_system_and_language.English);
		mComingUp.setText(getString(R.string.Coming_up_key, comingUpKey));
		mGameLevelChords.setText(getString(R.string.n_of_m, completed.get(), total.get()));
		switch (mApp.getCurrentGame()) {
		case BassNotesToText:
			mChordView.setClef(Clef.FClef);
			break;
		default:
			mChordView.setClef(Clef.GClef);
			break;
		}
		mChordView.DrawKeySignature(previousKeySignature.getKey());
		mProgressBar.setProgress((PreGameDelay - mApp.UntilFinished) * 1000 / PreGameDelay);
		mProgressBar.setMax(1000);
	}

	/**
	 * Same display as PreGame but keeps the key signature already chosen and resumes the timer
	 * from UntilFinished instead of the full delay.
	 */
	private void ReinitCountdown() {
		AtomicInteger completed = new AtomicInteger();
		AtomicInteger total = new AtomicInteger();
		GameData gameData = mApp.getCurrentGameData();
		DbUtil.GameStatistics(gameData.getGame(), completed, total);

		KeySignature previousKeySignature = gameData.getCurrentKeySignature();

		String comingUpKey =
				previousKeySignature.getName(Notation_system_and_language.English);
		mComingUp.setText(getString(R.string.Coming_up_key, comingUpKey));
		mGameLevelChords.setText(getString(R.string.n_of_m, completed.get(), total.get()));
		switch (mApp.getCurrentGame()) {
		case BassNotesToText:
			mChordView.setClef(Clef.FClef);
			break;
		default:
			mChordView.setClef(Clef.GClef);
			break;
		}
		mChordView.DrawKeySignature(previousKeySignature.getKey());
		StartCountdown();
	}

	/**
	 * The only place that picks a new key signature and resets UntilFinished to the full delay, so
	 * each round starts with a fresh five-second countdown.
	 */
	private void PreGame() {

		AtomicInteger completed = new AtomicInteger();
		AtomicInteger total = new AtomicInteger();
		GameData gameData = mApp.getCurrentGameData();
		DbUtil.GameStatistics(gameData.getGame(), completed, total);

		// Called before the key signature is read and drawn below.
		gameData.DetermineNextKeySignature();

		KeySignature previousKeySignature = gameData.getCurrentKeySignature();

		String comingUpKey =
				previousKeySignature.getName(Notation_system_and_language.English);
		mComingUp.setText(getString(R.string.Coming_up_key, comingUpKey));
		mGameLevelChords.setText(getString(R.string.n_of_m, completed.get(), total.get()));
		// The bass game is drawn in the F clef, every other game in the G clef.
		switch (mApp.getCurrentGame()) {
		case BassNotesToText:
			mChordView.setClef(Clef.FClef);
			break;
		default:
			mChordView.setClef(Clef.GClef);
			break;
		}
		mChordView.DrawKeySignature(previousKeySignature.getKey());
		mApp.UntilFinished = PreGameDelay;
		StartCountdown();
	}

	/**
	 * Runs from mApp.UntilFinished, so the same method serves a fresh start (5000 ms) and a resume
	 * after a pause.
	 */
	private void StartCountdown() {
		mProgressBar.setProgress(0);
		mProgressBar.setMax(1000);

		// Ticks every 40 ms; each tick stores the time left and sets progress, e.g. 3000 ms left
		// gives (5000 - 3000) * 1000 / 5000 = 400.
		mCountDownTimer = new CountDownTimer(mApp.UntilFinished, 40) {
			@Override
			public void onTick(long millisUntilFinished) {
				mApp.UntilFinished = (int) millisUntilFinished;
				mProgressBar.setProgress((PreGameDelay - mApp.UntilFinished) * 1000 / PreGameDelay);
			}

			@Override
			public void onFinish() {
				// The last tick may fall short of 1000, so the bar is filled before the game
				// starts.
				mProgressBar.setProgress(1000);
				StartGame();
			}

		};

		// Set after the timer is built and before it starts, so the pause handlers see a running
		// countdown.
		mApp.InitState = InitialisingState.Countdown;
		mCountDownTimer.start();
	}

	private void StartGame() {
		// Set before launching so onStart takes the Playing branch when the user comes back from
		// the game.
		mApp.InitState = InitialisingState.Playing;

		Intent i = null;
		switch (mApp.getCurrentGameData().getGame()) {
		case NotesToText:
			i = new Intent(MainSelection.this, NotesToTextActivity.class);
			break;
		case TextToNotes:
			i = new Intent(MainSelection.this, TextToNotesActivity.class);
			break;
		case KeysToText:
			i = new Intent(MainSelection.this, KeysToTextActivity.class);
			break;
		case BassNotesToText:
			i = new Intent(MainSelection.this, BassNotesToTextActivity.class);
			break;
		case FullNotesToText:
            i = new Intent(MainSelection.this, FullNotesToTextActivity.class);
            break;
		}

		// A game with no matching case leaves i null and nothing is launched.
		if (i != null) {
			startActivity(i);
		}
	}

	private void ShowLastLevelMessage() {
		// Storing the state makes onStart show the dialog again if the activity is recreated
		// before OK is pressed.
		mApp.InitState = InitialisingState.LastLevelMessage;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.Congratulations);
		alert.setMessage(R.string.That_was_the_final_level);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// After OK the flow continues as the Playing branch of onStart does: next
						// game in all-games mode, same game otherwise.
						mApp.InitState = InitialisingState.Playing;
						if (mApp.AllGamesMode) {
							SelectAndStartNextGame();
						}
						// Single-game mode
						else {
							StartCurrentGame();
						}
					}
				});
		alert.show();
	}

	/**
	 * Leaves InitState untouched; callers set the state they need, and the popup's dismissal
	 * relies on it still reading Initialising or Countdown to restart.
	 */
	private void CancelStuff() {
		GameData gameData = mApp.getCurrentGameData();
		// Wait for init
		if (gameData != null) {
			gameData.CancelCallback();
		}
		// Countdown
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * Refreshes the caption of the finished game and the all-games caption, which shows the
	 * minimum level over all games.
	 */
	private void UpdateLevelCaption(GameData gameData) {
		Game game = gameData.getGame();
		int level = gameData.getCurrentLevel();
		TextView textView = null;
		switch (game) {
		case NotesToText:
			textView = mLevelTextN2T;
			break;
		case TextToNotes:
			textView = mLevelTextT2N;
			break;
		case KeysToText:
			textView = mLevelTextK2T;
			break;
		case BassNotesToText:
			textView = mLevelTextBN2T;
			break;
		}
		if (textView != null) {
			textView.setText(getString(R.string.level_n, level));
		}

		int minLevel = DbUtil.GetMinLevel();
		mLevelTextAll.setText(getString(R.string.level_n, minLevel));
	}

	private void UpdateButtonsBackgrounds() {
		// Resets every game button to the standard look, then highlights the current game unless
		// the screen is in GameSelection; the all-games button is highlighted separately, so two
		// buttons can be highlighted at once.
		Game game = mApp.getCurrentGame();
		mButtonN2T.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.standard_button));
		mButtonT2N.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.standard_button));
		mButtonK2T.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.standard_button));
		mButtonBN2T.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.standard_button));
		mButtonBN2T.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.standard_button));
		// Set colours
		if (mApp.InitState != InitialisingState.GameSelection) {
			ImageButton b = null;
			switch (game) {
			case NotesToText:
				b = mButtonN2T;
				break;
			case TextToNotes:
				b = mButtonT2N;
				break;
			case KeysToText:
				b = mButtonK2T;
				break;
			case BassNotesToText:
				b = mButtonBN2T;
				break;
			} // game switch
			if (b != null) {
				b.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selected_button));
			}
		}

		if (mApp.AllGamesMode) {
			mButtonAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_button));
		} else {
			mButtonAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.standard_button));
		}
	}

	////////////////////////
	/////////////////////// Reset All Games
	///////////////////////

	private void ConfirmResetAll() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.Confirm_reset);
		alert.setMessage(R.string.Do_you_want_to_reset_all_games);

		// A null listener just dismisses the dialog.
		alert.setNegativeButton(android.R.string.cancel, null);

		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ResetAllGames();
					}
				});
		alert.show();
	}

	/**
	 * Reset all games.
	 */
	private void ResetAllGames() {
		// Games already loaded in the application are reset through their GameData so the
		// in-memory copy matches; the others are reset directly in the database.
		Game[] Games = new Game[] { Game.NotesToText, Game.TextToNotes, Game.KeysToText,
				Game.BassNotesToText };
		for (Game g : Games) {
			GameData gd = mApp.getGameData(g);
			if (gd == null) {
				DbUtil.ResetGame(g);
			} else {
				gd.ResetGame();
			}
		}

		// Captions are set to 0 directly instead of being re-read.
		mLevelTextN2T.setText(getString(R.string.level_n, 0));
		mLevelTextT2N.setText(getString(R.string.level_n, 0));
		mLevelTextK2T.setText(getString(R.string.level_n, 0));
		mLevelTextBN2T.setText(getString(R.string.level_n, 0));
		mLevelTextAll.setText(getString(R.string.level_n, 0));

		// Init state
		if (mApp.InitState == InitialisingState.Initialising) {
			GameData gd = mApp.getCurrentGameData();
			gd.CancelCallback();
		}
		// Countdown
		else if (mApp.InitState == InitialisingState.Countdown) {
			mCountDownTimer.cancel();
		}

		// Back in GameSelection no button is highlighted by UpdateButtonsBackgrounds and onStart
		// starts nothing.
		mApp.InitState = InitialisingState.GameSelection;
		mApp.AllGamesMode = false;
		UpdateButtonsBackgrounds();

	}

	////////////////////////
	/////////////////////// About
	///////////////////////

	private void ShowAbout() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		String versionText;

		try {
			// The version name is inserted into the format string; if the package lookup fails,
			// the string is shown unformatted.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionText = MessageFormat.format(
					getString(R.string.FlashChords_Version), packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionText = getString(R.string.FlashChords_Version);
		}
		alert.setTitle(R.string.About_FlashChords);
		alert.setIcon(R.drawable.ct_launcher);
		alert.setView(getLayoutInflater().inflate(R.layout.view_about, null));
		alert.setPositiveButton(android.R.string.ok, null);

		AlertDialog dlg = alert.show();
		// The dialog's view exists only after show, so the version text is filled in afterwards.
		TextView textVersion = dlg.findViewById(R.id.textVersion);
		textVersion.setText(versionText);
	}

	//////////////////////
	//////////////////// On swipe left
	/////////////////////

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Drift of more than 250 px vertically rejects the fling; a left-to-right move of over 120
		 * px at more than 200 px/s stops any pending start and launches the game at once.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Any exception while handling the fling is swallowed and the fling is ignored.
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Right to left: nothing to do
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Left - right: prompt. A pending initialisation or countdown would start the
					// game again, so it is stopped first.
					CancelStuff();
					StartGame();
				}
			} catch (Exception e) {
				// nothing
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down lets the detector receive the rest of the gesture; without it
			// no fling would be reported.
			return true;
		}

	}

	/////////////////////////////////////////////////////////////////

	// Physically copy the database

	private void CopyDatabase() {
		// The streams are closed whether the copy succeeds or fails.
		try (InputStream is = new FileInputStream(
					getDatabasePath(ChordDbHelper.DATABASE_NAME))) {

			// Copies the database file into a ChordTrainer folder on external storage as
			// ChordTrainer.db, creating the folder when absent; an unopenable file shows the
			// failure toast through FileNotFoundException.
			File root = Environment.getExternalStorageDirectory();
			File dir = new File(root.getAbsoluteFile() + "/ChordTrainer");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String ourFileName = dir.getPath() + "/ChordTrainer.db";

			try (OutputStream os = new FileOutputStream(ourFileName)) {
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of file, which ends the loop; each pass copies at most
				// 1024 bytes.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				// Close the streams
				os.flush();
				os.close();
				is.close();
			}
			Toast.makeText(MainSelection.this, "Backup Done Succesfully!",
					Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(MainSelection.this, "Backup Unsuccesfull!",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(MainSelection.this, "Backup Unsuccesfull!",
					Toast.LENGTH_LONG).show();
		}
	}

}
