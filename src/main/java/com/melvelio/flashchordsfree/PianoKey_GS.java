package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key G sharp, built by PianoKeyBox. */
public class PianoKey_GS
{
	static final float[] Vertices = PianoKeyBox.Black(5);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
