package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key F, built by PianoKeyBox. */
public class PianoKey_F
{
	static final float[] Vertices = PianoKeyBox.White(3);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
