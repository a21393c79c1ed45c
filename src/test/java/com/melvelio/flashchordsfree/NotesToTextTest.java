/*
 * Plays one full notes-to-text round through the UI. Clicking the game button shows a progress
 * dialog while the level loads, the countdown shows the first chord, and the game then asks twenty
 * questions with three answer buttons. A wrong click keeps the same question and highlights both
 * buttons. Right answers move the step counter on, and after step 20 the app goes home and counts
 * down again.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotesToTextTest {

	@Test
	public void playsARoundOfTwentyStepsAndStartsTheNext() throws Exception {
		App app = new App();
		app.home.findViewById(R.id.buttonN2T).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		app.awaitLevel();
		assertEquals("Coming up: C", app.text(R.id.coming_up));
		App.idle(MainSelection.PreGameDelay + 100);
		NotesToTextActivity game = app.openStartedGame();

		assertSame(game.mChord, App.field(game.mChordView, "mChord1"));
		String name = game.mChord.ButtonText(app.app).toString();
		assertEquals(name, App.button(game, game.mCorrectButton).getText().toString());
		for (int i = 0; i < 3; i++) {
			if (i != game.mCorrectButton) assertNotEquals(name, App.button(game, i).getText().toString());
		}

		// Adding 1 modulo 3 always picks another button; correct 2 gives wrong 0.
		int wrong = (game.mCorrectButton + 1) % 3;
		ChordToLearn question = game.mChord;
		App.button(game, wrong).performClick();
		assertSame(question, game.mChord);
		assertEquals(R.drawable.highlight_correct_answer, shadowOf(
				App.button(game, game.mCorrectButton).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.highlight_incorrect_answer,
				shadowOf(App.button(game, wrong).getBackground()).getCreatedFromResId());

		App.answerRight(game);
		assertEquals("Step 2 of 20", App.field(game.mGameProgress, "text"));
		for (int step = 2; step <= 20; step++) App.answerRight(game);
		app.backHome(game);
		app.awaitLevel();
		assertEquals(ChordTrainerApplication.InitialisingState.Countdown, app.app.InitState);
	}
}
