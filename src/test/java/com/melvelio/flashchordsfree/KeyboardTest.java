/*
 * Tests the 3-D keyboard renderer, the piano-key meshes and the measured sizes of the keyboard and
 * staff views under Robolectric. drawFrame runs one frame against a java.lang.reflect.Proxy
 * standing in for GL10, so a test can read which colour each drawn key got without an OpenGL
 * context.
 */
package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	static Set<Integer> chordKeys(ChordToLearn chord) {
		Set<Integer> keys = new HashSet<>();
		// Each comma-separated note is shifted by 12, so note 0 is key 12 and "0,4,7" gives {12,
		// 16, 19}.
		for (String note : chord.getNotes().split(",")) keys.add(12 + Integer.parseInt(note));
		return keys;
	}

	static Set<Integer> pressedKeys(GLES11KeyboardRenderer renderer) throws Exception {
		GLES11PianoKey[] keys = (GLES11PianoKey[]) App.field(renderer, "Keys");
		Set<Integer> pressed = new HashSet<>();
		// The position in the Keys array is the key number, so the set can be compared with plain
		// key indices.
		for (int i = 0; i < keys.length; i++) if (keys[i].getIsPressed()) pressed.add(i);
		return pressed;
	}

	static ChordToLearn chord(String notes) {
		return new ChordToLearn(Game.KeysToText, 0, 0, Pitch.Natural, ChordType.Major, 0, notes,
				"0,2,4", 1, "C0/0:0");
	}

	/** Draws one frame on a GL that records, for each key drawn, the colour it was given. */
	static List<String> drawFrame(GLES11KeyboardRenderer renderer) {
		List<String> colours = new ArrayList<>();
		// A one-element array lets the lambda below change the latest colour, since a lambda may
		// only capture effectively final locals.
		String[] colour = { null };
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					// The last glColor4f arguments are taken as the colour of whatever
					// glDrawElements draws next, so one entry is added per draw call, in draw
					// order.
					if (method.getName().equals("glColor4f")) colour[0] = Arrays.toString(args);
					if (method.getName().equals("glDrawElements")) colours.add(colour[0]);
					// Calls returning int get 0 and all others get null, which is enough for the
					// void colour and draw calls.
					return method.getReturnType() == int.class ? 0 : null;
				});
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 304);
		renderer.onDrawFrame(gl);
		return colours;
	}

	@Test
	public void theRendererDrawsFortyEightKeysAndPressesOnlyTheChordsKeysInRange() throws Exception {
		GLES11KeyboardRenderer renderer = new GLES11KeyboardRenderer(RuntimeEnvironment.getApplication());
		// Of -13,0,4,7,36 only 0, 4 and 7 fall inside the 48 keys, as 12, 16 and 19; -13 would be
		// key -1 and 36 key 48, so they press nothing.
		renderer.setCurrentChord(chord("-13,0,4,7,36"));
		assertEquals(new HashSet<>(Arrays.asList(12, 16, 19)), pressedKeys(renderer));
		List<String> colours = drawFrame(renderer);
		assertEquals(48, colours.size());
		// Arrays.toString of the boxed floats matches the text the proxy recorded from glColor4f's
		// argument array.
		String red = Arrays.toString(new Object[] { 0.55f, 0.0f, 0.0f, 1.0f });
		for (int key = 0; key < 48; key++) {
			// The key-th glDrawElements call is taken as key number key, and only keys 12, 16 and
			// 19 may be red.
			assertEquals("key " + key, key == 12 || key == 16 || key == 19, red.equals(colours.get(key)));
		}
	}

	@Test
	public void everyTriangleOfEveryKeyMeshUsesItsOwnVertices() {
		Object[][] meshes = {
				{ PianoKey_C.Vertices, PianoKey_C.Normals, PianoKey_C.Triangles },
				{ PianoKey_CS.Vertices, PianoKey_CS.Normals, PianoKey_CS.Triangles },
				{ PianoKey_D.Vertices, PianoKey_D.Normals, PianoKey_D.Triangles },
				{ PianoKey_DS.Vertices, PianoKey_DS.Normals, PianoKey_DS.Triangles },
				{ PianoKey_E.Vertices, PianoKey_E.Normals, PianoKey_E.Triangles },
				{ PianoKey_F.Vertices, PianoKey_F.Normals, PianoKey_F.Triangles },
				{ PianoKey_FS.Vertices, PianoKey_FS.Normals, PianoKey_FS.Triangles },
				{ PianoKey_G.Vertices, PianoKey_G.Normals, PianoKey_G.Triangles },
				{ PianoKey_GS.Vertices, PianoKey_GS.Normals, PianoKey_GS.Triangles },
				{ PianoKey_A.Vertices, PianoKey_A.Normals, PianoKey_A.Triangles },
				{ PianoKey_AS.Vertices, PianoKey_AS.Normals, PianoKey_AS.Triangles },
				{ PianoKey_B.Vertices, PianoKey_B.Normals, PianoKey_B.Triangles } };
		for (Object[] mesh : meshes) {
			float[] vertices = (float[]) mesh[0];
			assertEquals(vertices.length, ((float[]) mesh[1]).length);
			short[] triangles = (short[]) mesh[2];
			assertEquals(0, triangles.length % 3);
			// Vertices are packed as x,y,z triples, so a valid index is below length / 3; for
			// example, 36 floats allow indices 0 to 11.
			for (short index : triangles) assertTrue(index >= 0 && index < vertices.length / 3);
		}
	}

	@Test
	public void viewsKeepTheirNominalAspectRatio() {
		int atMost600 = MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST);
		int atMost304 = MeasureSpec.makeMeasureSpec(304, MeasureSpec.AT_MOST);
		int exactly152 = MeasureSpec.makeMeasureSpec(152, MeasureSpec.EXACTLY);

		Keyboard keyboard = new Keyboard(RuntimeEnvironment.getApplication());
		keyboard.measure(atMost600, atMost304);
		// Inside 600x304 the keyboard uses the full 304 height and a width of 500. With the height
		// forced to 152, the same ratio halves the width to 250.
		assertEquals(500, keyboard.getMeasuredWidth());
		assertEquals(304, keyboard.getMeasuredHeight());
		keyboard.measure(atMost600, exactly152);
		assertEquals(250, keyboard.getMeasuredWidth());

		Chord staff = new Chord(RuntimeEnvironment.getApplication());
		staff.measure(atMost600, atMost304);
		assertEquals(500, staff.getMeasuredWidth());
		assertEquals(304, staff.getMeasuredHeight());
		// With the width forced to 1000, the staff's height follows the same 500:304 ratio, 1000 *
		// 304 / 500 = 608, which is still under the 900 cap.
		staff.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.AT_MOST));
		assertEquals(608, staff.getMeasuredHeight());
	}
}
