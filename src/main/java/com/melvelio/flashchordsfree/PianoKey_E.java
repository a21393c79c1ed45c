package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key E, built by PianoKeyBox. */
public class PianoKey_E
{
	static final float[] Vertices = PianoKeyBox.White(2);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
