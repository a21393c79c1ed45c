package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	static String n2tCaption(App app) {
		return ((TextView) app.home.findViewById(R.id.textLevelN2T)).getText().toString();
	}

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
		App.setField(app.app, "CurrentGameData", null);
		app.app.InitState = InitialisingState.GameSelection;

		App again = new App();
		assertEquals("Level 1", n2tCaption(again));
		assertEquals(1, again.app.getGameData(Game.NotesToText).getCurrentLevel());
	}

	@Test
	public void aVersionOneDatabaseIsUpgradedAndTheAppStartsOnIt() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath(ChordDbHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE Games ( _id INTEGER PRIMARY KEY, Level INTEGER )");
		ContentValues level = new ContentValues();
		level.put("_id", Game.NotesToText.ordinal());
		level.put("Level", 4);
		old.insert("Games", null, level);
		old.setVersion(1);
		old.close();

		App app = new App();
		assertEquals("Level 4", n2tCaption(app));
		app.home.findViewById(R.id.buttonN2T).performClick();
		app.awaitLevel();
		assertEquals(InitialisingState.Countdown, app.app.InitState);
	}
}
