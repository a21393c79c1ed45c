package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key A sharp, built by PianoKeyBox. */
public class PianoKey_AS
{
	static final float[] Vertices = PianoKeyBox.Black(6);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
