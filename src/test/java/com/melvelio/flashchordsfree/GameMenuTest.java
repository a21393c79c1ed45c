/*
 * Robolectric test of the popup menu inside a notes-to-text game. Items are chosen by calling the
 * game's click handler directly. The test checks that preferences and help open the matching
 * activities and that the cheat dialog sets a level. It also checks that resetting the game sends
 * home back to level 0 and builds that level again.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

	static boolean choose(GameBase activity, int itemId) {
		return App.choose(activity, R.menu.game_base_menu, itemId);
	}

	/**
	 * Presses the positive button of the newest alert dialog, then idles 1 ms so that work posted
	 * by the button runs.
	 */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle(1);
	}

	@Test
	public void theGameMenuOpensPreferencesAndHelpAndCheatsAndResets() throws Exception {
		App app = new App();
		GameBase game = app.play(R.id.buttonN2T);
		game.mButtonMenu.performClick();

		assertTrue(choose(game, R.id.menu_preferences));
		assertEquals(ChordTrainerPreferences.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(choose(game, R.id.menu_help));
		Intent help = shadowOf(game).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// Help opened from a game shows that game's own picture.
		assertEquals(R.drawable.notes_to_text, shadowOf(((ImageView) helpScreen.findViewById(
				R.id.helpImage)).getDrawable()).getCreatedFromResId());

		assertTrue(choose(game, R.id.menu_cheat));
		AlertDialog cheat = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(cheat).getView();
		// The cheat field starts at the current level, 0; confirming it empty leaves the level at
		// 0 and keeps the game open.
		assertEquals("0", input.getText().toString());
		input.setText("");
		ok();
		assertEquals(0, app.app.getCurrentGameData().getCurrentLevel());
		assertFalse(game.isFinishing());

		choose(game, R.id.menu_cheat);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("3");
		// Confirming 3 stores level 3 and finishes the game, which backHome asserts.
		ok();
		assertEquals(3, DbUtil.GetGameLevel(Game.NotesToText));
		app.backHome(game);

		// Home starts the next countdown without a button press, so the test goes straight to
		// waiting for the level.
		game = app.countdownToGame();
		choose(game, R.id.menu_clear_game);
		// Reset first asks for confirmation with this message.
		assertEquals(app.home.getString(R.string.Do_you_want_to_reset_the_current_game),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		assertEquals(0, DbUtil.GetGameLevel(Game.NotesToText));
		app.backHome(game);
		// After the reset, home shows level 0 and a progress dialog while level 0 is built again.
		assertEquals(app.home.getString(R.string.level_n, 0), app.text(R.id.textLevelN2T));
		assertEquals(0, DbUtil.GetGameLevel(Game.NotesToText));
		assertEquals(app.home.getString(R.string.Initialising_Level_n, 0),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		app.awaitLevel();
		assertEquals(0, app.app.getCurrentGameData().getCurrentLevel());
	}
}
