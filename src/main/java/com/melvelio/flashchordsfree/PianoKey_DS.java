package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key D sharp, built by PianoKeyBox. */
public class PianoKey_DS
{
	static final float[] Vertices = PianoKeyBox.Black(2);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
