package com.melvelio.flashchordsfree;

/**
 * Missing art (see README): builds the placeholder piano-key meshes, one plain box per key, for the
 * PianoKey_* classes. A key runs along x with the player's end at +x, an octave spans 6.88 units
 * along y, and z is up. Each box has 24 vertices (four per face, so each face has its own outward
 * normal) and 12 triangles wound counter-clockwise seen from outside.
 */
final class PianoKeyBox
{
	private static final float WhiteWidth = 6.88f / 7.0f;
	private static final float Gap = 0.04f;

	static final float[] Normals = new float[72];
	static final short[] Triangles = new short[36];

	static
	{
		for (int face = 0; face < 6; face++)
		{
			for (int corner = 0; corner < 4; corner++)
			{
				Normals[face * 12 + corner * 3 + face / 2] = (face % 2 == 0) ? -1.0f : 1.0f;
			}
			short first = (short) (face * 4);
			short[] faceTriangles = { 0, 1, 2, 0, 2, 3 };
			for (int i = 0; i < 6; i++)
			{
				Triangles[face * 6 + i] = (short) (first + faceTriangles[i]);
			}
		}
	}

	private PianoKeyBox() {}

	/** The white key at position 0 (C) to 6 (B) in the octave. */
	static float[] White(int position)
	{
		return Box(0.0f, 6.0f, position * WhiteWidth + Gap, (position + 1) * WhiteWidth - Gap, 0.0f, 0.8f);
	}

	/** The black key standing on the border between white keys border - 1 and border. */
	static float[] Black(int border)
	{
		float centre = border * WhiteWidth;
		return Box(0.0f, 3.8f, centre - 0.3f, centre + 0.3f, 0.0f, 1.3f);
	}

	/**
	 * Faces in the order -x, +x, -y, +y, -z, +z. On the face of axis a the corners run through the
	 * two other axes (a + 1, a + 2), counter-clockwise seen from outside.
	 */
	private static float[] Box(float x0, float x1, float y0, float y1, float z0, float z1)
	{
		float[][] range = { { x0, x1 }, { y0, y1 }, { z0, z1 } };
		int[][] plus = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 0, 1 } };
		int[][] minus = { { 0, 0 }, { 0, 1 }, { 1, 1 }, { 1, 0 } };
		float[] vertices = new float[72];
		for (int face = 0; face < 6; face++)
		{
			int axis = face / 2;
			int side = face % 2;
			int[][] corners = (side == 1) ? plus : minus;
			for (int corner = 0; corner < 4; corner++)
			{
				int v = face * 12 + corner * 3;
				vertices[v + axis] = range[axis][side];
				vertices[v + (axis + 1) % 3] = range[(axis + 1) % 3][corners[corner][0]];
				vertices[v + (axis + 2) % 3] = range[(axis + 2) % 3][corners[corner][1]];
			}
		}
		return vertices;
	}
}
