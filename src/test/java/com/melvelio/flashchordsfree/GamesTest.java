package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	@Test
	public void textToNotesNamesTheQuestionAndDrawsTheThreeAnswers() throws Exception {
		App app = new App();
		TextToNotesActivity game = app.play(R.id.buttonT2N);
		assertEquals(game.mChord.ButtonText(app.app).toString(), game.mChordText.getText().toString());
		assertSame(game.mChordButton1, App.field(game.mChordView, "mChord1"));
		assertSame(game.mChordButton2, App.field(game.mChordView, "mChord2"));
		assertSame(game.mChordButton3, App.field(game.mChordView, "mChord3"));
		ChordToLearn[] answers = { game.mChordButton1, game.mChordButton2, game.mChordButton3 };
		assertSame(game.mChord, answers[game.mCorrectButton]);
		App.answerRight(game);
		assertEquals(1, game.mGameProgress.getProgress());
	}

	@Test
	public void keysToTextPressesTheQuestionsKeys() throws Exception {
		App app = new App();
		KeysToTextActivity game = app.play(R.id.buttonK2T);
		GLES11KeyboardRenderer renderer = (GLES11KeyboardRenderer) App.field(game.mChordView, "renderer");
		assertSame(game.mChord, renderer.getCurrentChord());
		assertEquals(KeyboardTest.chordKeys(game.mChord), KeyboardTest.pressedKeys(renderer));
		App.answerRight(game);
		assertEquals(1, game.mGameProgress.getProgress());
	}

	@Test
	public void bassNotesToTextUsesTheFClef() throws Exception {
		App app = new App();
		app.home.findViewById(R.id.buttonBN2T).performClick();
		app.awaitLevel();
		Chord countdownStaff = app.home.findViewById(R.id.chordview);
		assertEquals(Chord.Clef.FClef, countdownStaff.getClef());
		App.idle(MainSelection.PreGameDelay + 100);
		BassNotesToTextActivity game = app.openStartedGame();
		assertEquals(Chord.Clef.FClef, game.mChordView.getClef());
		assertSame(game.mChord, App.field(game.mChordView, "mChord1"));
		App.answerRight(game);
		assertEquals(1, game.mGameProgress.getProgress());
	}

	@Test
	public void fullNotesToTextOpensWhenItIsTheCurrentGame() throws Exception {
		App app = new App();
		app.app.setCurrentGame(Game.FullNotesToText);
		app.app.InitState = InitialisingState.Initialising;
		app.homeController.pause().stop().restart().resume();
		FullNotesToTextActivity game = app.countdownToGame();
		assertEquals(Chord.Clef.Both, game.mChordView.getClef());
		assertSame(game.mChord, App.field(game.mChordView, "mChord1"));
		assertEquals(game.mChord.ButtonText(app.app).toString(),
				App.button(game, game.mCorrectButton).getText().toString());
		App.answerRight(game);
		assertEquals(1, game.mGameProgress.getProgress());
	}
}
