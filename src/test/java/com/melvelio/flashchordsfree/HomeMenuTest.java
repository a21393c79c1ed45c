/*
 * Robolectric tests of the home screen's menu. One test sets notation preferences on the
 * preferences screen and checks that the application takes them up and that the next game's answer
 * labels follow them. The other test resets all games and opens help and about. It then copies the
 * database and compares the copy byte for byte with the app's database file.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	static boolean choose(MainSelection activity, int itemId) {
		return App.choose(activity, R.menu.activity_main_selection, itemId);
	}

	@Test
	public void preferencesChangeTheLabelsOfTheNextQuestion() throws Exception {
		App app = new App();
		assertTrue(choose(app.home, R.id.menu_preferences));
		Intent intent = shadowOf(app.home).getNextStartedActivity();
		ActivityController<ChordTrainerPreferences> screen =
				Robolectric.buildActivity(ChordTrainerPreferences.class, intent).setup();
		@SuppressWarnings("deprecation")
		ListPreference language = (ListPreference) screen.get().findPreference("notation_language");
		@SuppressWarnings("deprecation")
		ListPreference majorMinor = (ListPreference) screen.get().findPreference("notation_major_minor");
		// The language list has five entries; choosing values 1 and 4 and then pausing and
		// stopping the screen is expected to apply German naming with full suffixes.
		assertEquals(5, language.getEntryValues().length);
		language.setValue("1");
		majorMinor.setValue("4");
		screen.pause().stop();
		assertEquals(Notation_system_and_language.German, app.app.NotationLanguage);
		assertEquals(Notation_major_minor.FullSuffix, app.app.NotationMajorMinor);

		GameBase game = app.play(R.id.buttonN2T);
		String label = App.button(game, game.mCorrectButton).getText().toString();
		// With those settings the correct answer reads, for example, "C Dur"; the pattern accepts
		// C, F or G as its root.
		assertTrue(label, label.matches("[CFG] Dur"));
	}

	@Test
	public void homeMenuResetsHelpsTellsTheVersionAndCopiesTheDatabase() throws Exception {
		App app = new App();
		app.home.findViewById(R.id.buttonMenu).performClick();
		DbUtil.SaveGame(Game.TextToNotes, 3);
		app.app.getCurrentGameData().Cheat(2);
		// After a stop and restart, home is expected to show the saved level 3 for text-to-notes.
		app.homeController.pause().stop().restart().resume();
		assertEquals("Level 3", app.text(R.id.textLevelT2N));

		// Once confirmed, clearing all sets every label shown to level 0 and sets both the
		// database and the in-memory game data back to 0.
		choose(app.home, R.id.menu_clear_all);
		GameMenuTest.ok();
		for (int id : new int[] { R.id.textLevelN2T, R.id.textLevelT2N, R.id.textLevelAll }) {
			assertEquals("Level 0", app.text(id));
		}
		assertEquals(0, DbUtil.GetGameLevel(Game.TextToNotes));
		assertEquals(0, app.app.getGameData(Game.NotesToText).getCurrentLevel());

		choose(app.home, R.id.menu_help);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
				shadowOf(app.home).getNextStartedActivity()).setup().get();
		assertEquals(R.drawable.help, shadowOf(((ImageView) help.findViewById(R.id.helpImage))
				.getDrawable()).getCreatedFromResId());

		// About is reached through the activity's options menu with clickMenuItem, not through the
		// popup helper.
		assertTrue(shadowOf(app.home).clickMenuItem(R.id.menu_about));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.4", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());

		// Copying shows a toast and writes ChordTrainer/ChordTrainer.db under external storage,
		// which must match the app's database file byte for byte.
		choose(app.home, R.id.menu_copy_db);
		assertEquals("Backup Done Succesfully!", ShadowToast.getTextOfLatestToast());
		File copy = new File(Environment.getExternalStorageDirectory(), "ChordTrainer/ChordTrainer.db");
		assertArrayEquals(Files.readAllBytes(app.home.getDatabasePath("ChordTrainer.db").toPath()),
				Files.readAllBytes(copy.toPath()));
	}
}
