package com.melvelio.flashchordsfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One key mesh, copied into direct native-order buffers that GL reads as client arrays.
 */
public class GLES11PianoKey {
	private final float[] mVertices;
	private final float[] mNormals;
	private final short[] mTriangleIndices;
	private final FloatBuffer mVertexBuffer;
	private final ShortBuffer mIndexBuffer;
	private final FloatBuffer mNormalBuffer;

	/**
	 * Boxed type: a null here would throw on unboxing in draw.
	 */
	private final Boolean mIsBlackKey;
	private Boolean mIsPressed = false;

	// Number of coordinates per vertex in mVertices array
	private static final int COORDS_PER_VERTEX = 3;

	/**
	 * vertices and normals are xyz triples, one normal per vertex. triangles holds indices into
	 * the vertices, read as unsigned shorts. The arrays are copied into the buffers here.
	 */
	GLES11PianoKey(float vertices[], float[] normals, short[] triangles, Boolean IsBlackKey) {
		mVertices = vertices;
		mNormals = normals;
		mTriangleIndices = triangles;
		mIsBlackKey = IsBlackKey;
		
		// initialise vertex byte buffer for shape coordinates
		ByteBuffer bb = ByteBuffer.allocateDirect(
				// (number of coordinate values * 4 bytes per float)
				mVertices.length * 4);
		// use the device hardware's native byte order
		bb.order(ByteOrder.nativeOrder());

		// create a floating point buffer from the ByteBuffer
		mVertexBuffer = bb.asFloatBuffer();
		// add the coordinates to the FloatBuffer
		mVertexBuffer.put(mVertices);
		// set the buffer to read the first coordinate
		mVertexBuffer.position(0);

		ByteBuffer ib = ByteBuffer.allocateDirect(
				// (number of coordinate values * 2 bytes per short)
				mTriangleIndices.length * 2);
		ib.order(ByteOrder.nativeOrder());
		mIndexBuffer = ib.asShortBuffer();
		mIndexBuffer.put(mTriangleIndices);
		mIndexBuffer.position(0);
		
		@SuppressWarnings("SpellCheckingInspection") ByteBuffer nb = ByteBuffer.allocateDirect(mNormals.length * 4);
		nb.order(ByteOrder.nativeOrder());
		mNormalBuffer = nb.asFloatBuffer();
		mNormalBuffer.put(mNormals);
		mNormalBuffer.position(0);
	}

	public Boolean getIsPressed() {
		return mIsPressed;
	}
	public void setIsPressed(Boolean IsPressed) {
		mIsPressed = IsPressed;
	}

	public void draw(GL10 gl) {
		// With colour material on, the glColor4f below gives the key its base colour. glMaterialfv
		// supplies specular and shininess.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);

		// Set the different colour for black keys

		if(mIsBlackKey) {
			if(mIsPressed) {
				// A pressed key gets the same red whether it is black or white.
				gl.glColor4f(0.55f, 0.0f, 0.0f, 1.0f);
			} else { 
				gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
			}
		} else {
			if(mIsPressed) {
				gl.glColor4f(0.55f, 0.0f, 0.0f, 1.0f);
			} else { 
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
			
		float[] mat_a = {0.1f, 0.1f, 0.1f, 1.0f};
		float[] mat_d = {0.2f, 0.2f, 0.2f, 1.0f};
		float[] mat_s = {0.9f, 0.9f, 0.9f, 1.0f};
		float[] shininess = {10.0f};
		
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, mat_a, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, mat_d, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, mat_s, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, shininess, 0);

		if (mIsPressed) {
			// A pressed key is tilted 2.5 degrees about y. The matching rotation after drawing
			// undoes it, so later keys are unaffected; the two must stay paired.
			gl.glRotatef(2.5f, 0.0f, 1.0f, 0.0f);
		}
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glVertexPointer(COORDS_PER_VERTEX, GL10.GL_FLOAT, 0, mVertexBuffer);
		// A stride of 12 bytes is three tightly packed floats, the same layout as the vertices.
		gl.glNormalPointer(GL10.GL_FLOAT, 3*4, mNormalBuffer);
		
		// The count is the number of indices, three per triangle.
		gl.glDrawElements(
			GL10.GL_TRIANGLES,
			mTriangleIndices.length,
			GL10.GL_UNSIGNED_SHORT,
			mIndexBuffer);
		
        // Both arrays are disabled after each key, which is why draw re-enables them every time.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		if (mIsPressed) {
			gl.glRotatef(-2.5f, 0.0f, 1.0f, 0.0f);
		}
	}
}
