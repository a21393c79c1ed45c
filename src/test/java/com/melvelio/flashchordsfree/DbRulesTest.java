/*
 * Robolectric tests of DbUtil's rules for learning progress, run straight against its SQLite
 * database. Before each test the static database is forgotten and opened again. db is read from
 * DbUtil's own private field, so the tests can read and set rows of GamesChords and Chords with
 * plain SQL. Most tests use only the notes-to-text game and key 0. The last test starts the whole
 * app to check how levels move through GameData.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {

	static final Game GAME = Game.NotesToText;
	SQLiteDatabase db;

	@Before
	public void openDatabase() throws Exception {
		// Order matters: forgetDatabase closes and clears the static handle first, so Init opens a
		// new database instead of reusing the one from the previous test.
		App.forgetDatabase();
		DbUtil.Init(RuntimeEnvironment.getApplication());
		db = (SQLiteDatabase) App.staticField(DbUtil.class, "mDb");
	}

	/** Stores the chord groups of key 0 as level 0, over the treble game's note range. */
	static void addGroups(int... groupLevels) {
		for (int group : groupLevels) {
			new ChordGroup(new KeySignature(0, GAME), group).Initialize(0, -8, 29);
		}
	}

	/**
	 * Collects the first column of every result row as an int; an empty result gives an empty
	 * list.
	 */
	List<Integer> column(String sql, String... args) {
		List<Integer> values = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) values.add(c.getInt(0));
		}
		return values;
	}

	int slotOf(int id) {
		// get(0) throws if no row has this id.
		return column("SELECT Slot FROM GamesChords WHERE _id = ?", Integer.toString(id)).get(0);
	}

	void setAll(String table, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// A null where clause updates every row of the table.
		db.update(table, values, null, null);
	}

	@Test
	public void chordGroupsAddTheirChordsInsideTheNoteRange() {
		// Groups 2 and 17 of key 0 together are expected to offer exactly these nine chord names
		// for multiple choice.
		addGroups(2, 17);
		Set<String> names = new HashSet<>();
		for (ChordToLearn chord : DbUtil.ChordsForMultipleSelection(GAME, 0)) names.add(chord.toString());
		assertEquals(Set.of("d minor", "e minor", "a minor", "B diminished", "C sharp major",
				"D sharp major", "F sharp major", "G sharp major", "A sharp major"), names);
		try (Cursor c = db.rawQuery("SELECT Notes FROM GamesChords", null)) {
			// More rows than distinct names shows that some names are stored in more than one row.
			assertTrue(c.getCount() > names.size());
			while (c.moveToNext()) {
				// Notes holds comma-separated note numbers, and each one must lie within -8 to 29,
				// the range the groups were built with.
				for (String note : c.getString(0).split(",")) {
					int n = Integer.parseInt(note);
					assertTrue(c.getString(0), n >= -8 && n <= 29);
				}
			}
		}
	}

	@Test
	public void aChordIsAchievedByThreeAnswersAveragingWithinTheAnswerTime() {
		AtomicInteger average = new AtomicInteger(), answerTime = new AtomicInteger();
		DbUtil.InitStatisticsChord(GAME, "fast");
		// Answers of 3000, 4000 and 5000 average 4000, within the answer time of 10000, so only
		// the third answer reports the chord as achieved (1).
		assertEquals(0, DbUtil.StoreElapsedTime(GAME, "fast", 3000, average, answerTime));
		assertEquals(0, DbUtil.StoreElapsedTime(GAME, "fast", 4000, average, answerTime));
		assertEquals(1, DbUtil.StoreElapsedTime(GAME, "fast", 5000, average, answerTime));
		assertEquals(4000, average.get());
		assertEquals(10000, answerTime.get());
		DbUtil.InitStatisticsChord(GAME, "slow");
		// Three slow answers keep the chord unachieved, and one faster answer after them is not
		// enough to change that.
		for (int i = 0; i < 3; i++) DbUtil.StoreElapsedTime(GAME, "slow", 12000, average, answerTime);
		assertEquals(0, DbUtil.StoreElapsedTime(GAME, "slow", 9000, average, answerTime));
		// A chord that was never set up with InitStatisticsChord gives 0.
		assertEquals(0, DbUtil.StoreElapsedTime(GAME, "none", 1000, average, answerTime));
		assertFalse(DbUtil.LevelCompleted(GAME));
	}

	@Test
	public void slotsMoveDownToAFreeOneOrBecomeUnlearned() {
		addGroups(1);
		List<Integer> ids = column("SELECT _id FROM GamesChords ORDER BY _id");
		// With slots 5 and 4 taken, the third row is expected to move down to free slot 3, and the
		// fourth, finding 3 taken as well, to become unlearned (-1).
		DbUtil.SaveSlot(ids.get(0), 5);
		DbUtil.SaveSlot(ids.get(1), 4);
		DbUtil.SaveSlotEx(GAME, ids.get(2), 0, 5, 3);
		assertEquals(3, slotOf(ids.get(2)));
		DbUtil.SaveSlotEx(GAME, ids.get(3), 0, 5, 3);
		assertEquals(-1, slotOf(ids.get(3)));
		assertEquals(3, DbUtil.NextSlot(GAME, 0));
	}

	@Test
	public void theNextChordFallsBackFromSlotToUnlearnedFirstSlotFreakAndWellLearned() {
		addGroups(1);
		KeySignature key = new KeySignature(0, GAME);
		key.InitDbSlot();
		// On a freshly built key the next chord is expected to be an unlearned one.
		assertEquals(-1, slotOf(key.NextChord2(null).getId()));

		List<Integer> ids = column("SELECT _id FROM GamesChords ORDER BY _id");
		// Every row goes to slot 20000 except the first, at 7, and that row is expected to come
		// back on two calls in a row.
		setAll("GamesChords", "Slot", 20000);
		DbUtil.SaveSlot(ids.get(0), 7);
		key.InitDbSlot();
		assertEquals((int) ids.get(0), key.NextChord2(null).getId());
		assertEquals((int) ids.get(0), key.NextChord2(null).getId());

		// Once no row has a low slot, NextChord2 falls back to a freak chord, which still sits at
		// 20000.
		DbUtil.SaveSlot(ids.get(0), 20000);
		ChordToLearn freak = key.NextChord2(null);
		assertEquals(20000, slotOf(freak.getId()));

		// With every chord achieved there is no freak chord left, so NextChord2 falls back to a
		// well-learned chord with a name other than the one passed in.
		setAll("Chords", "Achieved", 1);
		assertNull(DbUtil.GetFreakChord(GAME, 0));
		ChordToLearn wellLearned = key.NextChord2(freak);
		assertNotNull(wellLearned);
		assertFalse(wellLearned.SameChordNameAs(freak));
	}

	@Test
	public void spicingUpTurnsAtMostTwentyWellLearnedChordsBackToUnlearned() {
		addGroups(1, 2, 3);
		int rows = column("SELECT count(*) FROM GamesChords").get(0);
		// More than 20 rows are needed so that the cap of 20, and not the row count, limits how
		// many chords turn back.
		assertTrue(rows > 20);
		setAll("GamesChords", "Slot", 20000);
		setAll("Chords", "Achieved", 1);
		new KeySignature(0, GAME).SpiceUpLevel();
		assertEquals(20, (int) column("SELECT count(*) FROM GamesChords WHERE Slot = -1").get(0));
		// Key 0 counts as incomplete again, while key 1, which this test never fills, counts as
		// complete.
		assertFalse(DbUtil.KeyCompleted(GAME, 0));
		assertTrue(DbUtil.KeyCompleted(GAME, 1));
	}

	@Test
	public void levelsCompleteResetAndGiveTheLowestOfTheFourGames() {
		addGroups(1);
		new ChordGroup(new KeySignature(0, GAME), 2).Initialize(1, -8, 29);
		setAll("Chords", "Achieved", 1);
		assertTrue(DbUtil.LevelCompleted(GAME));
		DbUtil.GetGameLevel(GAME);
		DbUtil.ResetToLevel(GAME, 0);
		// Resetting to level 0 is expected to drop every GamesChords row above level 0 and every
		// Chords row whose StatisticsKey begins with d.
		assertEquals(0, (int) column("SELECT count(*) FROM GamesChords WHERE Level > 0").get(0));
		assertEquals(0, (int) column("SELECT count(*) FROM Chords WHERE StatisticsKey LIKE 'd%'").get(0));
		assertEquals(0, DbUtil.GetGameLevel(GAME));

		// Indexed by ordinal, so Game has five values. The expected 2 is the lowest of the other
		// four, so the game saved at 0 is left out of the minimum.
		int[] levels = { 3, 2, 5, 4, 0 };
		for (Game game : Game.values()) {
			DbUtil.GetGameLevel(game);
			DbUtil.SaveGame(game, levels[game.ordinal()]);
		}
		assertEquals(2, DbUtil.GetMinLevel());
	}

	@Test
	public void aCompletedLevelMovesUpUntilTheLastWhichSetsTheFlag() throws Exception {
		App app = new App();
		app.home.findViewById(R.id.buttonN2T).performClick();
		app.awaitLevel();
		GameData game = app.app.getCurrentGameData();
		assertFalse(game.CheckIfLevelCompleted());
		// With every chord of the game achieved, the completion check moves the level from 0 to 1,
		// both in memory and in the database.
		LevelsTest.achieveAll(GAME);
		assertTrue(game.CheckIfLevelCompleted());
		assertEquals(1, game.getCurrentLevel());
		assertEquals(1, DbUtil.GetGameLevel(GAME));
		assertFalse(game.getLastLevelCompleted());

		// Cheat(999) is expected to stop at 569, and completing that level keeps it there and sets
		// the last-level flag.
		game.Cheat(999);
		assertEquals(569, game.getCurrentLevel());
		assertEquals(569, DbUtil.GetGameLevel(GAME));
		assertTrue(game.CheckIfLevelCompleted());
		assertEquals(569, game.getCurrentLevel());
		assertTrue(game.getLastLevelCompleted());
	}
}
