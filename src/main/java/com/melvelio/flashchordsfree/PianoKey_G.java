package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key G, built by PianoKeyBox. */
public class PianoKey_G
{
	static final float[] Vertices = PianoKeyBox.White(4);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
