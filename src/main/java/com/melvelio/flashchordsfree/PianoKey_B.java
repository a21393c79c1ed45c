package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key B, built by PianoKeyBox. */
public class PianoKey_B
{
	static final float[] Vertices = PianoKeyBox.White(6);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
