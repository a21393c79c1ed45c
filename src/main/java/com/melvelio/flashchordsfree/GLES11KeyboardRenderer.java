/*
 * Draws a four-octave, 48-key piano with OpenGL ES 1.x and shows the current chord's keys as
 * pressed. The constructor builds one GLES11PianoKey per semitone from the per-note meshes.
 * setCurrentChord clears every key, then presses the ones named in the chord's notes. onDrawFrame
 * walks the array and shifts the model view one octave along y every twelve keys. onSurfaceCreated
 * sets the camera, three lights and depth/cull state once, and onSurfaceChanged fits an
 * orthographic box to the aspect ratio.
 */
package com.melvelio.flashchordsfree;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Keys are held in ascending semitone order, and index 12 (the first key of the second octave) is
 * the origin that setCurrentChord adds note offsets to.
 */
public class GLES11KeyboardRenderer implements GLSurfaceView.Renderer {
	private GLES11PianoKey[] Keys = null;
	private ChordToLearn mChord = null;
	
	GLES11KeyboardRenderer(Context context) {
		Keys = new GLES11PianoKey[48];
		int KeyNum = 0;
		
		// The loop runs four times without using i and adds 12 keys per pass in the order C, C#, D
		// … B, so index % 12 is the note and index / 12 the octave.
		for (int i = -1; i < 3; i++) {
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_C.Vertices,
    				PianoKey_C.Normals,
    				PianoKey_C.Triangles,
    				false);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_CS.Vertices,
    				PianoKey_CS.Normals,
    				PianoKey_CS.Triangles,
    				true);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_D.Vertices,
    				PianoKey_D.Normals,
    				PianoKey_D.Triangles,
    				false);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_DS.Vertices,
    				PianoKey_DS.Normals,
    				PianoKey_DS.Triangles,
    				true);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_E.Vertices,
    				PianoKey_E.Normals,
    				PianoKey_E.Triangles,
    				false);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_F.Vertices,
    				PianoKey_F.Normals,
    				PianoKey_F.Triangles,
    				false);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_FS.Vertices,
    				PianoKey_FS.Normals,
    				PianoKey_FS.Triangles,
    				true);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_G.Vertices,
    				PianoKey_G.Normals,
    				PianoKey_G.Triangles,
    				false);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_GS.Vertices,
    				PianoKey_GS.Normals,
    				PianoKey_GS.Triangles,
    				true);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_A.Vertices,
    				PianoKey_A.Normals,
    				PianoKey_A.Triangles,
    				false);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_AS.Vertices,
    				PianoKey_AS.Normals,
    				PianoKey_AS.Triangles,
    				true);
			Keys[KeyNum++] = new GLES11PianoKey(
    				PianoKey_B.Vertices,
    				PianoKey_B.Normals,
    				PianoKey_B.Triangles,
    				false);
		}

		// Before any chord is set, keys 24, 27, 31 and 34 are pressed: positions 0, 3, 7 and 10 of
		// the third octave, i.e. the C, DS, G and AS meshes.
		Keys[24].setIsPressed(true);
		Keys[27].setIsPressed(true);
		Keys[31].setIsPressed(true);
		Keys[34].setIsPressed(true);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(
			gl,
			10.0f, 13.88f, 3.0f,
			1.0f, 13.88f+3.0f, 0.0f,
			0.0f, 0.0f, 1.0f);
		
		float GlobalAmbLight[] = {0.2f, 0.2f, 0.2f, 1.0f};
		float AmbLight[] = {0.4f, 0.4f, 0.4f, 1.0f};
		float SpecLight[] = {1.0f, 1.0f, 1.0f, 1.0f};
		// Positions are passed after gluLookAt, so OpenGL stores them in eye coordinates and the
		// lights stay fixed to the camera; they sit 20 units apart along y (-3.12, 16.88, 36.88).
		float PosLight0[] = {8.0f, -3.12f, 20.0f, 1.0f};
		float PosLight1[] = {8.0f, 13.88f+3.0f, 20.0f, 1.0f};
		float PosLight2[] = {8.0f, 13.88f+23.0f, 20.0f, 1.0f};

		gl.glEnable(GL10.GL_LIGHTING);
		
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_LIGHT1);
		gl.glEnable(GL10.GL_LIGHT2);

		
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, AmbLight, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, SpecLight, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, PosLight0, 0);
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_CONSTANT_ATTENUATION, 0.0f);
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_LINEAR_ATTENUATION, 0.0f);
		// With no constant or linear term, intensity scales by 1/(0.004·d²): 0.625 at 20 units, 1
		// at about 15.8, and more than 1 nearer than that.
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_QUADRATIC_ATTENUATION, 0.004f);
		
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, GlobalAmbLight, 0);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, AmbLight, 0);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_SPECULAR, SpecLight, 0);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, PosLight1, 0);
		gl.glLightf(GL10.GL_LIGHT1, GL10.GL_CONSTANT_ATTENUATION, 0.0f);
		gl.glLightf(GL10.GL_LIGHT1, GL10.GL_LINEAR_ATTENUATION, 0.0f);
		gl.glLightf(GL10.GL_LIGHT1, GL10.GL_QUADRATIC_ATTENUATION, 0.004f);
		
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_AMBIENT, GlobalAmbLight, 0);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_DIFFUSE, AmbLight, 0);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_SPECULAR, SpecLight, 0);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_POSITION, PosLight2, 0);
		gl.glLightf(GL10.GL_LIGHT2, GL10.GL_CONSTANT_ATTENUATION, 0.0f);
		gl.glLightf(GL10.GL_LIGHT2, GL10.GL_LINEAR_ATTENUATION, 0.0f);
		gl.glLightf(GL10.GL_LIGHT2, GL10.GL_QUADRATIC_ATTENUATION, 0.004f);
		
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glEnable(GL11.GL_MULTISAMPLE);

		gl.glDepthFunc(GL10.GL_LEQUAL);

		// Enable vertices
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glCullFace(GL10.GL_BACK);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		float ratio= (float)width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		float right;
		float top;
		// For views wider than 2:1 the height is fixed at 8 units and the width grows; otherwise
		// the width is fixed at 16 units. E.g. 1920×1080 gives ratio 1.78, right 8, top 4.5;
		// 2400×1080 gives 2.22, top 4, right 8.89.
		if (ratio > 2.0f) {
			top = 4.0f;
			right = 4.0f * ratio;
		}
		else {
			right = 8.0f;
			top = 8.0f / ratio;
		}
		gl.glOrthof(-right, right, -top, top, -10.0f, 20.0f);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0.9f, 0.9f, 0.9f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Reloading identity each frame matters because the octave translations below accumulate;
		// without it each frame would drift a further 3 × 6.88 units.
		gl.glLoadIdentity();
		GLU.gluLookAt(
			gl,
			10.0f, 13.88f, 3.0f,
			1.0f, 13.88f+3.0f, 0.0f,
			0.0f, 0.0f, 1.0f);
	
		for (int i = 0; i < 48; i++) {
			// We move up an octave every twelve notes
			if (i != 0 && (i % 12) == 0) {
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glTranslatef(0.0f, 6.88f, 0.0f);
			}
			
			Keys[i].draw(gl);
		}
	}
	
	public ChordToLearn getCurrentChord() {
		return mChord;
	}
	
	public void setCurrentChord(ChordToLearn chord) {
		mChord = chord;
		
		// Force all keys to not pressed
		for (int keyNum = 0; keyNum < Keys.length; keyNum++) {
			Keys[keyNum].setIsPressed(false);	
		}
		
		String[] NoteNames = mChord.getNotes().split(",");
		// we now have an array of note names
		// NoteNames are relative to middle C. So need to add 12 (current center).
		for (int noteNum = 0; noteNum < NoteNames.length; noteNum++) {
			// Notes are comma-separated integer offsets, e.g. "0,4,7" presses keys 12, 16 and 19.
			// Offsets outside -12..35 are dropped, and a token that isn't a plain integer (e.g.
			// with a space) makes parseInt throw after all keys were cleared.
			int keyNum = 12 + Integer.parseInt(NoteNames[noteNum]);
			if (keyNum >= 0 && keyNum < Keys.length) {
				Keys[keyNum].setIsPressed(true);
			}
		}
	}
}
