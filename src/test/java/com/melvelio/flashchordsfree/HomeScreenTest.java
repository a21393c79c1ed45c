/*
 * Starts the app on its home screen through the App test helper. It checks that every game's level
 * label reads "Level 0" on a fresh start, and that each game button, the chord view and the
 * countdown view are in the home layout.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeScreenShowsEachGameAtLevelZero() throws Exception {
		App app = new App();
		MainSelection home = app.home;
		for (int id : new int[] { R.id.textLevelN2T, R.id.textLevelT2N, R.id.textLevelK2T,
				R.id.textLevelBN2T, R.id.textLevelAll }) {
			assertEquals("Level 0", app.text(id));
		}
		for (int id : new int[] { R.id.buttonN2T, R.id.buttonT2N, R.id.buttonK2T, R.id.buttonBN2T,
				R.id.buttonAll }) {
			assertNotNull(home.findViewById(id));
		}
		assertNotNull(home.findViewById(R.id.chordview));
		assertNotNull(home.findViewById(R.id.countdown));
	}
}
