package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key D, built by PianoKeyBox. */
public class PianoKey_D
{
	static final float[] Vertices = PianoKeyBox.White(1);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
