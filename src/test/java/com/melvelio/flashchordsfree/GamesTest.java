/*
 * Robolectric tests that each game, once opened from home, hands its question chord and its
 * answers to the views that show them. A single right answer is expected to move the progress bar
 * to 1. A drawing test also compares where the staff places the key signature's signs in the bass
 * clef and in the treble clef.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.melvelio.flashchordsfree.ChordTrainerApplication.InitialisingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	@Test
	public void textToNotesNamesTheQuestionAndDrawsTheThreeAnswers() throws Exception {
		App app = new App();
		TextToNotesActivity game = app.play(R.id.buttonT2N);
		// The question text must match the chord's ButtonText under the current notation settings.
		assertEquals(game.mChord.ButtonText(app.app).toString(), game.mChordText.getText().toString());
		// The three answer chords are expected to be the very objects the staff draws, and the one
		// at mCorrectButton must be the question chord.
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
		// The renderer comes from a private field of the keyboard view; the keys it shows pressed
		// must be the question chord's keys.
		GLES11KeyboardRenderer renderer = (GLES11KeyboardRenderer) App.field(game.mChordView, "renderer");
		assertSame(game.mChord, renderer.getCurrentChord());
		assertEquals(KeyboardTest.chordKeys(game.mChord), KeyboardTest.pressedKeys(renderer));
		App.answerRight(game);
		assertEquals(1, game.mGameProgress.getProgress());
	}

	@Test
	public void bassNotesToTextUsesTheFClef() throws Exception {
		App app = new App();
		// The steps of play() are done by hand here so that the countdown staff's clef can be
		// checked before the game opens.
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

	/** The tops of the last seven paths that the staff draws: with no chord, the key signature's signs. */
	static List<Float> signTops(Chord staff, Chord.Clef clef, int key) {
		List<Float> tops = new ArrayList<>();
		staff.setClef(clef);
		staff.DrawKeySignature(key);
		// Only drawPath is overridden to record each path's top; all other drawing goes on to the
		// bitmap as usual.
		staff.draw(new Canvas(Bitmap.createBitmap(500, 304, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				RectF bounds = new RectF();
				path.computeBounds(bounds, true);
				tops.add(bounds.top);
			}
		});
		// subList throws if fewer than seven paths were drawn; the keys tested below are -7 and 7.
		return tops.subList(tops.size() - 7, tops.size());
	}

	@Test
	public void theBassClefsSignsStandOneLineBelowTheTrebleClefs() {
		Chord staff = new Chord(RuntimeEnvironment.getApplication());
		// The layout gives the staff the bitmap's size, 500 by 304, so that positions are worked
		// out before drawing.
		staff.layout(0, 0, 500, 304);
		for (int key : new int[] { -7, 7 }) {
			List<Float> treble = signTops(staff, Chord.Clef.GClef, key);
			List<Float> bass = signTops(staff, Chord.Clef.FClef, key);
			for (int i = 0; i < 7; i++) {
				// Each bass sign is expected to sit 24 pixels lower than the treble sign with the
				// same index, to within 0.01.
				assertEquals("key " + key + " sign " + i, treble.get(i) + 24, bass.get(i), 0.01);
			}
		}
	}

	@Test
	public void fullNotesToTextOpensWhenItIsTheCurrentGame() throws Exception {
		App app = new App();
		// Setting the game and Initialising, then cycling home through stop and restart, makes
		// home build that level, with no home button involved.
		app.app.setCurrentGame(Game.FullNotesToText);
		app.app.InitState = InitialisingState.Initialising;
		app.homeController.pause().stop().restart().resume();
		FullNotesToTextActivity game = app.countdownToGame();
		assertEquals(Chord.Clef.Both, game.mChordView.getClef());
		assertSame(game.mChord, App.field(game.mChordView, "mChord1"));
		// The correct button must carry the same text as the question chord.
		assertEquals(game.mChord.ButtonText(app.app).toString(),
				App.button(game, game.mCorrectButton).getText().toString());
		App.answerRight(game);
		assertEquals(1, game.mGameProgress.getProgress());
	}
}
