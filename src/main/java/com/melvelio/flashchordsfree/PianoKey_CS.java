package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key C sharp, built by PianoKeyBox. */
public class PianoKey_CS
{
	static final float[] Vertices = PianoKeyBox.Black(1);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
