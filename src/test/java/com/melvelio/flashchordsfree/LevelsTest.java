/*
 * Checks level progression through the real database. achieveAll marks every chord of one game as
 * achieved, and finishing the game activity then raises that game's level. The test first levels
 * up the notes-to-text game, then plays in all-games mode and follows the congratulation dialog's
 * OK button.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	/** Marks every chord of the game's level as achieved, as three fast answers each would. */
	static void achieveAll(Game game) throws Exception {
		// Rows are matched only by the Game column holding the enum's ordinal, so every chord of
		// that game is marked, whatever its level.
		ContentValues achieved = new ContentValues();
		achieved.put("Achieved", 1);
		((SQLiteDatabase) App.staticField(DbUtil.class, "mDb")).update("Chords", achieved, "Game=?",
				new String[] { Integer.toString(game.ordinal()) });
	}

	@Test
	public void anAchievedLevelGoesUpAndTheLastOneCongratulates() throws Exception {
		App app = new App();
		GameBase game = app.play(R.id.buttonN2T);
		achieveAll(Game.NotesToText);
		game.finish();
		app.backHome(game);
		assertEquals("Level 1", app.text(R.id.textLevelN2T));
		assertEquals(1, DbUtil.GetGameLevel(Game.NotesToText));
		app.awaitLevel();
		assertEquals(InitialisingState.Countdown, app.app.InitState);
		AtomicInteger achieved = new AtomicInteger(), total = new AtomicInteger();
		assertFalse(DbUtil.GameStatistics(Game.NotesToText, achieved, total));

		// In all-games mode the last level's OK goes on with the least-advanced game.
		app.home.findViewById(R.id.buttonAll).performClick();
		game = app.countdownToGame();
		Game last = app.app.getCurrentGame();
		// Cheat(569) is applied to the current game's data before its chords are marked, and this
		// round is expected to end with the congratulation dialog.
		app.app.getCurrentGameData().Cheat(569);
		achieveAll(last);
		game.finish();
		app.backHome(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.home.getString(R.string.Congratulations),
				shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the OK click run before waiting for the next level to load.
		App.idle(1);
		app.awaitLevel();
		assertEquals(InitialisingState.Countdown, app.app.InitState);
		assertNotEquals(last, app.app.getCurrentGame());
	}
}
