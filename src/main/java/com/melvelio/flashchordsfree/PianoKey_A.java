package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key A, built by PianoKeyBox. */
public class PianoKey_A
{
	static final float[] Vertices = PianoKeyBox.White(5);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
