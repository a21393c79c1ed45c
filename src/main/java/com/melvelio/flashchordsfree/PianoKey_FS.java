package com.melvelio.flashchordsfree;

/** Missing art (see README): a placeholder box for the key F sharp, built by PianoKeyBox. */
public class PianoKey_FS
{
	static final float[] Vertices = PianoKeyBox.Black(4);
	static final float[] Normals = PianoKeyBox.Normals;
	static final short[] Triangles = PianoKeyBox.Triangles;
}
