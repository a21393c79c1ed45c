/*
 * Robolectric tests of the home screen's countdown before a game and of the mode that plays every
 * game in turn. Each test builds a fresh App over an emptied database and drives it with clicks,
 * idle time on the main looper and touch events. It then reads the application's InitState and
 * current game to see where the flow has got to.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountdownAndAllGamesTest {

	@Test
	public void allGamesPlaysTheLeastAdvancedGameRoundAfterRound() throws Exception {
		App app = new App();
		// Saving these three games at level 1 leaves TextToNotes as the only game still at 0, so
		// the all-games button is expected to pick it.
		DbUtil.SaveGame(Game.NotesToText, 1);
		DbUtil.SaveGame(Game.KeysToText, 1);
		DbUtil.SaveGame(Game.BassNotesToText, 1);
		GameBase game = app.play(R.id.buttonAll);
		assertEquals(Game.TextToNotes, app.app.getCurrentGame());
		assertTrue(game instanceof TextToNotesActivity);
		for (int step = 1; step <= 20; step++) App.answerRight(game);
		// Raising TextToNotes to 2 before going home leaves the other three as the lowest, at 1,
		// so the next round must pick one of them; the test accepts any of the three.
		DbUtil.SaveGame(Game.TextToNotes, 2);
		app.backHome(game);
		app.awaitLevel();
		assertTrue(app.app.AllGamesMode);
		List<Game> lowest = Arrays.asList(Game.NotesToText, Game.KeysToText, Game.BassNotesToText);
		assertTrue(lowest.contains(app.app.getCurrentGame()));
		// Once awaitLevel returns, the next level is built, and the countdown is expected to be
		// running, with no game opened yet.
		assertEquals(InitialisingState.Countdown, app.app.InitState);
	}

	@Test
	public void theCountdownPausesResumesAndIsSkippedByASwipe() throws Exception {
		App app = new App();
		MainSelection home = app.home;
		Chord staff = home.findViewById(R.id.chordview);
		home.findViewById(R.id.buttonN2T).performClick();
		app.awaitLevel();
		App.idle(2000);
		// A tap on the staff toggles the countdown: the first tap pauses it and shows a_tempo, the
		// second resumes it and shows fermata.
		staff.performClick();
		assertEquals(InitialisingState.CountdownPaused, app.app.InitState);
		assertEquals(Chord.ChordDisplayMode.a_tempo, staff.getMode());
		// While paused, ten seconds of idling must neither change UntilFinished nor start a game.
		int left = app.app.UntilFinished;
		App.idle(10000);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(left, app.app.UntilFinished);
		staff.performClick();
		assertEquals(InitialisingState.Countdown, app.app.InitState);
		assertEquals(Chord.ChordDisplayMode.fermata, staff.getMode());

		// Opening the options menu pauses with its own state, so closing the menu can tell that
		// pause apart from a tap pause and return to Countdown.
		home.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu());
		assertEquals(InitialisingState.CountdownPausedForMenu, app.app.InitState);
		App.idle(10000);
		assertNull(shadowOf(home).getNextStartedActivity());
		home.onOptionsMenuClosed(shadowOf(home).getOptionsMenu());
		assertEquals(InitialisingState.Countdown, app.app.InitState);

		// A swipe across the coming-up view skips the rest of the countdown: the game activity
		// starts at once and the state becomes Playing.
		swipe(home.findViewById(R.id.coming_up), 10, 300);
		assertNotNull(shadowOf(home).getNextStartedActivity());
		assertEquals(InitialisingState.Playing, app.app.InitState);
	}

	/**
	 * Sends down, move and up 20 ms apart at y 20, with the move halfway between the two x values,
	 * so 10 and 300 put the move at 155.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 20, 0));
	}
}
