package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeScreenShowsEachGameAtLevelZero() throws Exception {
		MainSelection home = new App().home;
		for (int id : new int[] { R.id.textLevelN2T, R.id.textLevelT2N, R.id.textLevelK2T,
				R.id.textLevelBN2T, R.id.textLevelAll }) {
			assertEquals("Level 0", ((TextView) home.findViewById(id)).getText().toString());
		}
		for (int id : new int[] { R.id.buttonN2T, R.id.buttonT2N, R.id.buttonK2T, R.id.buttonBN2T,
				R.id.buttonAll }) {
			assertNotNull(home.findViewById(id));
		}
		assertNotNull(home.findViewById(R.id.chordview));
		assertNotNull(home.findViewById(R.id.countdown));
	}
}
