package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key C, built by PianoKeyBox. */
public class PianoKey_C
{
	static final float[] Vertices = PianoKeyBox.White(0);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
