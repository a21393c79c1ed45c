/*
 * Checks what the database file keeps: a level reached in one run, and a level stored in a
 * hand-made version-1 schema. The first test ends the home activity, reruns the application's
 * onCreate and clears its cached game data, so the second App has only storage to read from.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	@Test
	public void aLevelReachedSurvivesARestart() throws Exception {
		App app = new App();
		GameBase game = app.play(R.id.buttonN2T);
		LevelsTest.achieveAll(Game.NotesToText);
		game.finish();
		app.backHome(game);
		app.awaitLevel();
		app.homeController.pause().stop().destroy();
		// A new process: the application's state is built anew over the same database file.
		app.app.onCreate();
		// Clearing CurrentGameData and setting InitState back to GameSelection keeps the level
		// shown next from coming from the previous run's objects.
		App.setField(app.app, "CurrentGameData", null);
		app.app.InitState = InitialisingState.GameSelection;

		App again = new App();
		assertEquals("Level 1", again.text(R.id.textLevelN2T));
		assertEquals(1, again.app.getGameData(Game.NotesToText).getCurrentLevel());
	}

	@Test
	public void aVersionOneDatabaseIsUpgradedAndTheAppStartsOnIt() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath(ChordDbHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The old schema has only a Games table with _id and Level, here holding level 4 for the
		// notes-to-text game.
		old.execSQL("CREATE TABLE Games ( _id INTEGER PRIMARY KEY, Level INTEGER )");
		ContentValues level = new ContentValues();
		level.put("_id", Game.NotesToText.ordinal());
		level.put("Level", 4);
		old.insert("Games", null, level);
		old.setVersion(1);
		old.close();

		App app = new App();
		assertEquals("Level 4", app.text(R.id.textLevelN2T));
		app.home.findViewById(R.id.buttonN2T).performClick();
		app.awaitLevel();
		assertEquals(InitialisingState.Countdown, app.app.InitState);
	}
}
