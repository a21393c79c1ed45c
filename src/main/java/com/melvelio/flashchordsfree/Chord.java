/*
 * Draws a five-line music stave as a custom Android view, in a fixed nominal coordinate space that
 * is scaled to the view's real size. The layout attributes, or setMode and setClef, choose a clef
 * and what is drawn after the key signature: one chord, three chords, nothing extra, or a fixed
 * glyph group. DrawChord, DrawThreeChords and DrawKeySignature store the data and request a
 * redraw. onDraw then draws in order: stave, clef, key signature, then the mode's content.
 * DrawKeySignature records each accidental of the key in mPitch. DrawSingleChord reads mPitch to
 * decide which notes still need their own accidental sign.
 */
package com.melvelio.flashchordsfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class Chord extends View {

	/**
	 * Nominal x of the single chord's note heads in SingleChord mode.
	 */
	private static final int Position_Chord = 400;
	
	private static final int Position_0 = 224;
	/**
	 * Horizontal offset passed to the fermata, pause and "a tempo" drawing routines.
	 */
	private static final int Position_Fermata = 300;
	
	private static final int NominalWidthOneChord = 500;
	private static final int NominalWidthThreeChords = 1000;
	private static final int NominalHeight = 304;
	/**
	 * Set once in init from the mode attribute; setMode does not change it. It drives measuring,
	 * scaling and the three-chord x positions.
	 */
	private int NominalWidth = NominalWidthOneChord;

	public enum ChordDisplayMode {
		SingleChord, ThreeChords, KeySignature, fermata, a_tempo
	}

	public enum Clef {
		GClef, FClef, Both
	}

	private Paint mPaint;
	/**
	 * mUsedWidth and mUsedHeight are the visible area in nominal units after scaling. The stave
	 * lines are drawn across mUsedWidth.
	 */
	private float mWidth, mHeight, mUsedWidth, mUsedHeight;

	private ChordDisplayMode mMode = ChordDisplayMode.SingleChord;
	private Clef mClef = Clef.GClef;

	/**
	 * Key as a signed count: positive draws that many sharps, negative that many flats, and zero
	 * draws none.
	 */
	private int mKey = 0;

	private ChordToLearn mChord1 = null;
	private ChordToLearn mChord2 = null;
	private ChordToLearn mChord3 = null;

	/**
	 * One accidental entry per label, 0 to 6. DrawKeySignature resets and fills it on every draw,
	 * and DrawSingleChord reads it afterwards.
	 */
	private final Pitch mPitch[] = new Pitch[7];

	public Chord(Context context) {
		super(context);
		init(context, null, 0);
	}

	public Chord(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public Chord(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Called from every constructor. Without attributes the defaults stay in force: SingleChord
	 * mode, G clef and the one-chord width.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {

		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.Chord, defStyle, 0);

			// Index 0 of the styleable holds the mode. 1 selects ThreeChords with the 1000-unit
			// width, 2 to 4 select the other modes, and anything else selects SingleChord.
			switch (typedArray.getInt(0, 0)) {
			case 4:
				mMode = ChordDisplayMode.a_tempo;
				NominalWidth = NominalWidthOneChord;
				break;
			case 3:
				mMode = ChordDisplayMode.fermata;
				NominalWidth = NominalWidthOneChord;
				break;
			case 2:
				mMode = ChordDisplayMode.KeySignature;
				NominalWidth = NominalWidthOneChord;
				break;
			case 1:
				mMode = ChordDisplayMode.ThreeChords;
				NominalWidth = NominalWidthThreeChords;
				break;
			default:
				mMode = ChordDisplayMode.SingleChord;
				NominalWidth = NominalWidthOneChord;
				break;
			}

			// Index 1 holds the clef: 1 selects the F clef, 2 selects Both, and any other value
			// selects the G clef.
			switch (typedArray.getInt(1, 0)) {
			case 2:
				mClef = Clef.Both;
				break;
			case 1:
				mClef = Clef.FClef;
				break;
			default:
				mClef = Clef.GClef;
				break;
			}
		}

		// These minimums are what getSuggestedMinimumWidth and getSuggestedMinimumHeight return in
		// onMeasure for an UNSPECIFIED spec, unless a background is larger.
		setMinimumWidth(NominalWidth);
		setMinimumHeight(NominalHeight);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Replaces the stored key with the chord's own key, so a key set earlier by DrawKeySignature
	 * is overwritten. A null chord throws at getKey. The mode is not changed.
	 */
	public void DrawChord(ChordToLearn toDraw) {
		mChord1 = toDraw;
		mKey = toDraw.getKey();
		invalidate();
	}

	/**
	 * The key is taken from the first chord only; the second and third chords must share it for
	 * their accidentals to be judged correctly.
	 */
	public void DrawThreeChords(ChordToLearn one, ChordToLearn two, ChordToLearn three) {
		mChord1 = one;
		mChord2 = two;
		mChord3 = three;

		mKey = one.getKey();
		invalidate();
	}

	public void DrawKeySignature(int key) {
		mKey = key;
		invalidate();
	}

	public ChordDisplayMode getMode() {
		return mMode;
	}

	public void setMode(ChordDisplayMode mode) {
		mMode = mode;
		invalidate();
	}

	public Clef getClef() {
		return mClef;
	}

	public void setClef(Clef clef) {
		mClef = clef;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {

		// These hold the MeasureSpec modes (EXACTLY, AT_MOST, UNSPECIFIED), not sizes.
		int askedWidth = MeasureSpec.getMode(widthSpec);
		int askedHeight = MeasureSpec.getMode(heightSpec);

		final int w = MeasureSpec.getSize(widthSpec);
		final int h = MeasureSpec.getSize(heightSpec);

		int resultWidth, resultHeight;

		if (askedWidth == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			resultWidth = w;
		}
		else if (askedWidth == MeasureSpec.AT_MOST) {
			if (askedHeight == MeasureSpec.AT_MOST) {
				// Keeps the nominal aspect ratio by deriving the width from the height bound.
				// Example: height AT_MOST 608 with a 500-unit nominal width gives 500 * 608 / 304
				// = 1000, which is capped to w if w is smaller. The multiplication runs first, so
				// integer division only truncates the final result.
				resultWidth = NominalWidth * h / NominalHeight;
				if (resultWidth >= w)
					resultWidth = w;
			}
			else if (askedHeight == MeasureSpec.EXACTLY) {
				// Derived from the exact height, then capped at w.
				resultWidth = NominalWidth * h / NominalHeight;
				if (resultWidth >= w)
					resultWidth = w;
			}
			else { // askedHeight == UNSPECIFIED
				// With no height bound there is no ratio to apply, so the whole allowed width is
				// taken.
				resultWidth = w;
			}
		}
		else { // askedWidth == UNSPECIFIED
			// No width limit is given, so the minimum set in init is reported.
			resultWidth = getSuggestedMinimumWidth();
		}

		if (askedHeight == MeasureSpec.EXACTLY) {
			resultHeight = h;
		}
		else if (askedHeight == MeasureSpec.AT_MOST) {
			if (askedWidth == MeasureSpec.AT_MOST) {
				// Same ratio in the other direction. Example: width 800 with a nominal width of
				// 500 gives 304 * 800 / 500 = 486 (486.4 truncated), which is kept if it does not
				// exceed h.
				resultHeight = NominalHeight * w / NominalWidth;
				if (resultHeight >= h)
					resultHeight = h;
			}
			else if (askedWidth == MeasureSpec.EXACTLY) {
				resultHeight = NominalHeight * w / NominalWidth;
				if (resultHeight >= h)
					resultHeight = h;
			}
			else {
				// Width is UNSPECIFIED here, so the full height bound is used.
				resultHeight = h;
			}
		}
		else { // askedHeight == UNSPECIFIED
			resultHeight = getSuggestedMinimumHeight();
		}

		setMeasuredDimension(resultWidth, resultHeight);
	}

	/**
	 * mFactor is the uniform scale from nominal units to pixels. mdy is a vertical shift in
	 * nominal units that centres the stave when the view is relatively tall.
	 */
	private float mFactor = 1.0f, mdy = 0.0f;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;

		// We can manipulate the scaling and translation of the drawing so that
		// it fills either the available width or the available height,
		// depending on the available aspect ratio.

		float heightFactor = mHeight / NominalHeight;
		// Whichever factor is smaller wins, so the whole nominal drawing always fits and keeps its
		// proportions.
		float widthFactor = mWidth / NominalWidth;

		if (heightFactor < widthFactor) {
			// The height is the limiting dimension, so scale to fit the
			// height and use the extra width.

			mFactor = heightFactor;
			// Example: a 1000 x 304 view with a 500-unit nominal width gives heightFactor 1 and
			// widthFactor 2. The scale is 1, the stave runs 1000 units wide, and there is no
			// vertical shift.
			mUsedWidth = mWidth / heightFactor;
			mUsedHeight = NominalHeight;
			mdy = 0.0f;
		}

		else {
			// And vice versa, centring the drawing vertically.

			mFactor = widthFactor;
			mUsedHeight = mHeight / widthFactor;
			mUsedWidth = NominalWidth;
			// Example: a 500 x 608 view gives widthFactor 1. The used height is 608 and mdy = (608
			// - 304) / 2 = 152, so the 304-unit drawing sits in the middle.
			mdy = (mUsedHeight - NominalHeight) / 2.0f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The scale and translate apply to everything drawn below and are undone by the matching
		// restore at the end.
		canvas.save();
		canvas.scale(mFactor, mFactor);
		canvas.translate(0.0f, mdy);

		// Draw the stave

		mPaint.setColor(Color.BLACK);
		// The stave lines need STROKE. Set here because the clef and glyph routines leave the
		// shared paint in FILL, and DrawATempo also changes its text settings.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4.0f);
		canvas.drawLine(0, 10 * -12 + Position_0, mUsedWidth, 10 * -12 + Position_0, mPaint);
		canvas.drawLine(0, 8 * -12 + Position_0, mUsedWidth, 8 * -12 + Position_0, mPaint);
		canvas.drawLine(0, 6 * -12 + Position_0, mUsedWidth, 6 * -12 + Position_0, mPaint);
		canvas.drawLine(0, 4 * -12 + Position_0, mUsedWidth, 4 * -12 + Position_0, mPaint);
		canvas.drawLine(0, 2 * -12 + Position_0, mUsedWidth, 2 * -12 + Position_0, mPaint);

		// Draw a clef

		float clefOffset = 0.0f;
		// Clef.Both matches neither case, so no clef glyph is drawn and clefOffset stays 0.
		switch (mClef) {
		case GClef:
			DrawGClef(canvas, mPaint);
			break;
		case FClef:
			DrawFClef(canvas, mPaint);
			// Adding -144 to every F-clef y value shifts it up by 12 line steps. F-clef line n is
			// therefore drawn where G-clef line n + 12 would be, which lets the chord code pass
			// the same line numbers for both clefs.
			clefOffset = 12 * -12;
		}

		// Draw the key signature

		if (!isInEditMode()) {

			// Must run before the chords are drawn, because it resets and refills mPitch, which
			// DrawSingleChord compares against.
			DrawKeySignature(canvas, mPaint, mKey, mClef, clefOffset);

			// Draw the chords

			float leftChord1 = Position_Chord;
			// Integer arithmetic on the nominal width. With the three-chord width of 1000 this
			// gives x 375, 625 and 875. leftChord1 is the fixed single-chord position.
			float leftChord2 = NominalWidth * 3 / 8;
			float leftChord3 = NominalWidth * 5 / 8;
			float leftChord4 = NominalWidth * 7 / 8;

			// KeySignature mode matches no case, so only the stave, clef and key signature appear.
			switch (mMode) {
			case SingleChord:
				DrawSingleChord(canvas, mPaint, mChord1, leftChord1, mClef, clefOffset);
				break;
			case ThreeChords:
				DrawSingleChord(canvas, mPaint, mChord1, leftChord2, mClef, clefOffset);
				DrawSingleChord(canvas, mPaint, mChord2, leftChord3, mClef, clefOffset);
				DrawSingleChord(canvas, mPaint, mChord3, leftChord4, mClef, clefOffset);
				break;
			case fermata:
				// A horizontal offset.
				DrawFermata(canvas, mPaint, Position_Fermata);
				DrawQuarterPause(canvas, mPaint, Position_Fermata);
				break;
			case a_tempo:
				DrawATempo(canvas, mPaint, Position_Fermata);
				break;
			}
		}

		canvas.restore();
	}

	private void DrawKeySignature(Canvas canvas, Paint paint, int key, Clef clef, float clefOffset) {
		// First accidental x in nominal units; each further sign moves 22 units right.
		float x = 76;
		for (int i = 0; i < 7; i++) {
			// Reset on every draw so that entries from a previously shown key do not remain.
			mPitch[i] = Pitch.Natural;
		}

		// Record and draw the accidentals of the key signature

		if (key > 0) {
			// Draw sharps
			for (int i = 0; i < key; i++) {
				// The label indexes mPitch and also gives the sign's vertical line position.
				int label = Util.NormalizeTone(i * 4 + 3);
				mPitch[label] = Pitch.Sharp;

				if (clef == Clef.GClef) {
					if (label <= 4) {
						// In the G clef, low labels are raised an octave (7 lines). Example: label
						// 3 becomes 10, so the sharp glyph is offset by 10 * -12 = -120.
						label += 7;
					} // Treble clef
					Chord.DrawSharp(canvas, paint, x, label * -12);
				}
				else {
					if (label > 4) {
						// In the other clefs, labels are lowered by one or two octaves before
						// clefOffset is added. Example: label 2 becomes -5, giving -5 * -12 = 60;
						// with the F-clef offset of -144 the total shift is -84.
						label -= 14;
					}
					else {
						label -= 7;
					}

					Chord.DrawSharp(canvas, paint, x, label * -12 + clefOffset);
				}

				// Advance to the next accidental position.
				x += 22;
			}
		}
		else if (key < 0) {
			// Draw flats
			for (int i = -1; i >= key; i--) {
				// Counting i downward from -1 produces one flat per step, until |key| flats have
				// been drawn.
				int label = Util.NormalizeTone(i * 4 + 3);
				mPitch[label] = Pitch.Flat;

				if (clef == Clef.GClef) {
					// Flats use a lower threshold (2) than sharps (4) before being raised an
					// octave in the G clef.
					if (label <= 2) {
						label += 7;
					} // Treble clef
					Chord.DrawFlat(canvas, paint, x, label * -12);
				}
				else {
					// As under the G clef, flat labels above 2 take the lower octave.
					if (label > 2) {
						label -= 14;
					}
					else {
						label -= 7;
					}

					Chord.DrawFlat(canvas, paint, x, label * -12 + clefOffset);
				}

				x += 22;
			}
		}
	}

	private void DrawGClef(Canvas canvas, Paint paint) {
		// The path is in nominal coordinates at a fixed place on the stave, spanning roughly y 72
		// to 238. It takes no position argument and is filled with the shared paint.
		Path G = new Path();
		G.moveTo(104.549f, 164.001f);
		G.cubicTo(101.960f, 164.846f, 99.820f, 166.272f, 98.130f, 168.280f);
		G.cubicTo(96.439f, 170.287f, 95.409f, 172.480f, 95.040f, 174.857f);
		G.cubicTo(94.670f, 177.234f, 94.974f, 179.585f, 95.951f, 181.909f);
		G.cubicTo(96.928f, 184.234f, 98.764f, 186.109f, 101.458f, 187.536f);
		G.cubicTo(102.092f, 187.536f, 102.488f, 187.800f, 102.647f, 188.328f);
		G.cubicTo(102.805f, 188.856f, 102.567f, 189.120f, 101.934f, 189.120f);
		G.cubicTo(99.345f, 188.592f, 97.073f, 187.509f, 95.119f, 185.872f);
		G.cubicTo(91.474f, 182.860f, 89.466f, 178.978f, 89.096f, 174.223f);
		G.cubicTo(88.885f, 171.846f, 89.110f, 169.548f, 89.770f, 167.329f);
		G.cubicTo(90.430f, 165.110f, 91.342f, 163.076f, 92.504f, 161.227f);
		G.cubicTo(93.930f, 159.273f, 95.621f, 157.582f, 97.575f, 156.156f);
		G.cubicTo(97.681f, 156.050f, 97.985f, 155.813f, 98.487f, 155.443f);
		G.cubicTo(98.988f, 155.073f, 99.477f, 154.730f, 99.953f, 154.413f);
		G.cubicTo(100.428f, 154.096f, 101.141f, 153.594f, 102.092f, 152.907f);
		G.lineTo(99.160f, 138.802f);
		G.cubicTo(96.572f, 140.968f, 94.009f, 143.358f, 91.474f, 145.973f);
		G.cubicTo(88.938f, 148.588f, 86.640f, 151.349f, 84.580f, 154.254f);
		G.cubicTo(82.519f, 157.160f, 80.869f, 160.237f, 79.627f, 163.486f);
		G.cubicTo(78.386f, 166.735f, 77.765f, 170.155f, 77.765f, 173.748f);
		G.cubicTo(77.765f, 177.076f, 78.465f, 180.206f, 79.865f, 183.138f);
		G.cubicTo(81.265f, 186.070f, 83.127f, 188.619f, 85.451f, 190.784f);
		G.cubicTo(87.776f, 192.950f, 90.457f, 194.654f, 93.494f, 195.896f);
		G.cubicTo(96.532f, 197.137f, 99.609f, 197.758f, 102.726f, 197.758f);
		G.cubicTo(102.832f, 197.758f, 103.320f, 197.705f, 104.192f, 197.599f);
		G.cubicTo(105.064f, 197.494f, 105.988f, 197.362f, 106.965f, 197.203f);
		G.cubicTo(107.943f, 197.045f, 108.841f, 196.873f, 109.660f, 196.688f);
		G.cubicTo(110.478f, 196.503f, 110.888f, 196.305f, 110.888f, 196.094f);
		G.lineTo(110.412f, 193.875f);
		G.cubicTo(108.352f, 183.468f, 106.397f, 173.510f, 104.549f, 164.001f);
		G.moveTo(107.322f, 163.684f);
		G.lineTo(113.820f, 195.143f);
		G.cubicTo(117.571f, 193.716f, 120.106f, 191.273f, 121.427f, 187.813f);
		G.cubicTo(122.748f, 184.353f, 123.051f, 180.840f, 122.338f, 177.274f);
		G.cubicTo(121.625f, 173.708f, 119.948f, 170.551f, 117.306f, 167.804f);
		G.cubicTo(114.665f, 165.057f, 111.337f, 163.684f, 107.322f, 163.684f);
		G.moveTo(99.002f, 121.290f);
		G.cubicTo(100.639f, 120.444f, 102.158f, 119.177f, 103.558f, 117.486f);
		G.cubicTo(104.958f, 115.796f, 106.252f, 113.986f, 107.441f, 112.058f);
		G.cubicTo(108.629f, 110.130f, 109.660f, 108.162f, 110.531f, 106.154f);
		G.cubicTo(111.403f, 104.147f, 112.103f, 102.325f, 112.631f, 100.687f);
		G.cubicTo(113.212f, 98.944f, 113.608f, 96.989f, 113.820f, 94.823f);
		G.cubicTo(114.031f, 92.657f, 113.688f, 90.835f, 112.790f, 89.355f);
		G.cubicTo(112.156f, 88.035f, 111.324f, 87.269f, 110.294f, 87.057f);
		G.cubicTo(109.263f, 86.846f, 108.233f, 86.925f, 107.203f, 87.295f);
		G.cubicTo(106.173f, 87.665f, 105.196f, 88.259f, 104.271f, 89.078f);
		G.cubicTo(103.347f, 89.897f, 102.673f, 90.623f, 102.251f, 91.257f);
		G.cubicTo(101.088f, 93.317f, 100.071f, 95.615f, 99.200f, 98.151f);
		G.cubicTo(98.328f, 100.687f, 97.734f, 103.315f, 97.417f, 106.036f);
		G.cubicTo(97.100f, 108.756f, 97.060f, 111.371f, 97.298f, 113.881f);
		G.cubicTo(97.536f, 116.390f, 98.104f, 118.860f, 99.002f, 121.290f);
		G.moveTo(96.624f, 123.746f);
		G.cubicTo(95.726f, 120.260f, 94.934f, 116.839f, 94.247f, 113.484f);
		G.cubicTo(93.560f, 110.130f, 93.217f, 106.683f, 93.217f, 103.143f);
		G.cubicTo(93.217f, 100.555f, 93.402f, 97.715f, 93.772f, 94.625f);
		G.cubicTo(94.141f, 91.535f, 94.815f, 88.523f, 95.792f, 85.591f);
		G.cubicTo(96.770f, 82.659f, 98.117f, 80.031f, 99.834f, 77.707f);
		G.cubicTo(101.551f, 75.382f, 103.835f, 73.692f, 106.688f, 72.635f);
		G.cubicTo(106.952f, 72.530f, 107.216f, 72.477f, 107.480f, 72.477f);
		G.cubicTo(107.850f, 72.477f, 108.286f, 72.688f, 108.788f, 73.111f);
		G.cubicTo(109.290f, 73.533f, 109.818f, 74.154f, 110.373f, 74.973f);
		G.cubicTo(110.927f, 75.792f, 111.416f, 76.637f, 111.839f, 77.509f);
		G.cubicTo(112.261f, 78.380f, 112.578f, 78.975f, 112.790f, 79.292f);
		G.cubicTo(114.216f, 81.986f, 115.259f, 84.852f, 115.920f, 87.889f);
		G.cubicTo(116.580f, 90.927f, 116.963f, 93.951f, 117.069f, 96.962f);
		G.cubicTo(117.280f, 101.506f, 117.029f, 105.996f, 116.316f, 110.434f);
		G.cubicTo(115.603f, 114.871f, 114.163f, 119.203f, 111.997f, 123.429f);
		G.cubicTo(111.258f, 124.697f, 110.505f, 125.978f, 109.739f, 127.272f);
		G.cubicTo(108.973f, 128.567f, 108.062f, 129.821f, 107.005f, 131.036f);
		G.cubicTo(106.794f, 131.248f, 106.411f, 131.631f, 105.856f, 132.185f);
		G.cubicTo(105.301f, 132.740f, 104.733f, 133.308f, 104.152f, 133.889f);
		G.cubicTo(103.571f, 134.470f, 103.056f, 135.012f, 102.607f, 135.513f);
		G.cubicTo(102.158f, 136.015f, 101.934f, 136.319f, 101.934f, 136.425f);
		G.lineTo(105.182f, 152.273f);
		G.cubicTo(105.203f, 152.377f, 106.807f, 152.273f, 106.807f, 152.273f);
		G.cubicTo(109.907f, 152.312f, 113.189f, 152.814f, 116.039f, 153.937f);
		G.cubicTo(118.786f, 155.205f, 121.150f, 156.948f, 123.131f, 159.167f);
		G.cubicTo(125.112f, 161.386f, 126.696f, 163.882f, 127.885f, 166.655f);
		G.cubicTo(129.074f, 169.429f, 129.668f, 172.242f, 129.668f, 175.095f);
		G.cubicTo(129.668f, 177.947f, 129.245f, 180.853f, 128.400f, 183.811f);
		G.cubicTo(126.234f, 189.411f, 122.774f, 193.558f, 118.020f, 196.252f);
		G.cubicTo(117.491f, 196.569f, 116.738f, 196.926f, 115.761f, 197.322f);
		G.cubicTo(114.784f, 197.718f, 114.401f, 198.339f, 114.612f, 199.184f);
		G.cubicTo(115.880f, 204.940f, 116.738f, 208.900f, 117.188f, 211.070f);
		G.cubicTo(117.637f, 213.240f, 117.967f, 216.040f, 118.178f, 219.470f);
		G.cubicTo(118.389f, 222.750f, 117.821f, 225.700f, 116.474f, 228.340f);
		G.cubicTo(115.127f, 230.990f, 113.318f, 233.140f, 111.046f, 234.800f);
		G.cubicTo(108.775f, 236.470f, 106.701f, 237.440f, 104.826f, 237.740f);
		G.cubicTo(102.950f, 238.030f, 101.669f, 238.170f, 100.983f, 238.170f);
		G.cubicTo(98.605f, 238.170f, 96.281f, 237.720f, 94.009f, 236.820f);
		G.cubicTo(91.210f, 235.770f, 88.859f, 234.160f, 86.957f, 231.990f);
		G.cubicTo(85.055f, 229.820f, 84.104f, 227.180f, 84.104f, 224.070f);
		G.cubicTo(84.104f, 222.110f, 84.672f, 220.100f, 85.808f, 218.040f);
		G.cubicTo(86.944f, 215.980f, 88.436f, 214.500f, 90.285f, 213.610f);
		G.cubicTo(92.345f, 212.550f, 94.208f, 212.260f, 95.872f, 212.730f);
		G.cubicTo(97.536f, 213.210f, 98.909f, 214.110f, 99.992f, 215.430f);
		G.cubicTo(101.075f, 216.750f, 101.828f, 218.350f, 102.251f, 220.220f);
		G.cubicTo(102.673f, 222.100f, 102.647f, 223.850f, 102.171f, 225.490f);
		G.cubicTo(101.696f, 227.130f, 100.732f, 228.520f, 99.279f, 229.650f);
		G.cubicTo(97.826f, 230.790f, 95.806f, 231.300f, 93.217f, 231.200f);
		G.cubicTo(94.274f, 233.100f, 95.753f, 234.300f, 97.655f, 234.800f);
		G.cubicTo(99.556f, 235.310f, 101.511f, 235.340f, 103.518f, 234.920f);
		G.cubicTo(105.526f, 234.500f, 107.414f, 233.720f, 109.184f, 232.580f);
		G.cubicTo(110.954f, 231.450f, 112.341f, 230.220f, 113.344f, 228.900f);
		G.cubicTo(113.978f, 227.950f, 114.454f, 226.710f, 114.771f, 225.180f);
		G.cubicTo(115.088f, 223.640f, 115.273f, 222.050f, 115.325f, 220.380f);
		G.cubicTo(115.378f, 218.720f, 115.325f, 217.420f, 115.167f, 216.500f);
		G.cubicTo(115.008f, 215.570f, 114.744f, 214.130f, 114.374f, 212.180f);
		G.cubicTo(112.790f, 205.790f, 111.786f, 201.770f, 111.363f, 200.130f);
		G.cubicTo(111.152f, 199.607f, 110.584f, 199.435f, 109.660f, 199.620f);
		G.cubicTo(108.735f, 199.805f, 107.956f, 199.977f, 107.322f, 200.130f);
		G.cubicTo(102.779f, 200.720f, 98.975f, 200.450f, 95.911f, 199.343f);
		G.cubicTo(91.157f, 198.075f, 86.970f, 195.816f, 83.351f, 192.567f);
		G.cubicTo(79.733f, 189.319f, 76.827f, 185.383f, 74.635f, 180.760f);
		G.cubicTo(72.443f, 176.138f, 71.346f, 172.625f, 71.346f, 170.221f);
		G.cubicTo(71.346f, 167.818f, 71.346f, 166.299f, 71.346f, 165.665f);
		G.cubicTo(71.346f, 161.386f, 72.086f, 157.371f, 73.565f, 153.620f);
		G.cubicTo(76.365f, 147.756f, 79.680f, 142.368f, 83.510f, 137.455f);
		G.cubicTo(87.340f, 132.542f, 91.711f, 127.972f, 96.624f, 123.746f);

		paint.setStyle(Style.FILL);
		canvas.drawPath(G, paint);
	}

	private void DrawFClef(Canvas canvas, Paint paint) {

		Path F = new Path();

		// Fixed-position filled path, like the G clef. The caller shifts other F-clef elements
		// with clefOffset but not this glyph.
		F.moveTo(78.756f, 180.488f);
		F.cubicTo(78.756f, 179.656f, 82.76f, 176.233f, 87.654f, 172.881f);
		F.cubicTo(98.175f, 165.675f, 105.773f, 157.792f, 110.192f, 149.495f);
		F.cubicTo(120.326f, 130.47f, 117.116f, 110.632f, 103.609f, 108.82f);
		F.cubicTo(96.139f, 107.818f, 86.681f, 113.269f, 86.681f, 118.577f);
		F.cubicTo(86.681f, 120.546f, 87.184f, 120.704f, 92.661f, 120.460f);
		F.cubicTo(99.362f, 120.160f, 103.896f, 126.683f, 100.269f, 131.406f);
		F.cubicTo(94.539f, 138.869f, 80.738f, 134.582f, 80.738f, 125.339f);
		F.cubicTo(80.738f, 117.238f, 85.667f, 110.791f, 94.344f, 107.545f);
		F.cubicTo(112.911f, 100.598f, 130.586f, 113.405f, 129.038f, 132.685f);
		F.cubicTo(127.770f, 148.487f, 114.011f, 163.246f, 87.301f, 177.455f);
		F.cubicTo(80.963f, 180.826f, 78.756f, 181.609f, 78.756f, 180.488f);

		paint.setStyle(Style.FILL);
		canvas.drawPath(F, paint);
		// The two dots at y 116 and 140 fall on either side of the stave line at y 128.
		canvas.drawCircle(136.0f, 116.0f, 6.0f, paint);
		canvas.drawCircle(136.0f, 140.0f, 6.0f, paint);
	}

	private static void DrawSharp(Canvas canvas, Paint paint, float x, float y) {
		// Accidental glyphs are defined once at fixed nominal coordinates, then moved as a whole
		// by offset(x, y). Callers therefore pass displacements, not absolute positions.
		Path SharpSign = new Path();

		SharpSign.moveTo(79.903f, 233.912f);
		SharpSign.lineTo(79.903f, 216.908f);
		SharpSign.lineTo(86.950f, 214.913f);
		SharpSign.lineTo(86.950f, 231.830f);
		SharpSign.lineTo(79.903f, 233.912f);

		SharpSign.moveTo(93.777f, 229.798f);
		SharpSign.lineTo(88.933f, 231.223f);
		SharpSign.lineTo(88.933f, 214.306f);
		SharpSign.lineTo(93.777f, 212.918f);
		SharpSign.lineTo(93.777f, 205.891f);
		SharpSign.lineTo(88.933f, 207.279f);
		SharpSign.lineTo(88.933f, 189.994f);
		SharpSign.lineTo(86.950f, 189.994f);
		SharpSign.lineTo(86.950f, 207.803f);
		SharpSign.lineTo(79.903f, 209.881f);
		SharpSign.lineTo(79.903f, 193.074f);
		SharpSign.lineTo(78.032f, 193.074f);
		SharpSign.lineTo(78.032f, 210.521f);
		SharpSign.lineTo(73.188f, 211.913f);
		SharpSign.lineTo(73.188f, 218.954f);
		SharpSign.lineTo(78.032f, 217.566f);
		SharpSign.lineTo(78.032f, 234.451f);
		SharpSign.lineTo(73.188f, 235.835f);
		SharpSign.lineTo(73.188f, 242.848f);
		SharpSign.lineTo(78.032f, 241.460f);
		SharpSign.lineTo(78.032f, 258.647f);
		SharpSign.lineTo(79.903f, 258.647f);
		SharpSign.lineTo(79.903f, 240.845f);
		SharpSign.lineTo(86.950f, 238.857f);
		SharpSign.lineTo(86.950f, 255.578f);
		SharpSign.lineTo(88.933f, 255.578f);
		SharpSign.lineTo(88.933f, 238.228f);
		SharpSign.lineTo(93.777f, 236.836f);
		SharpSign.lineTo(93.777f, 229.798f);

		// Shifts the whole glyph, so y is a line offset such as label * -12 and not a screen
		// coordinate.
		SharpSign.offset(x, y);

		paint.setStyle(Style.FILL);
		canvas.drawPath(SharpSign, paint);
	}

	private static void DrawFlat(Canvas canvas, Paint paint, float x, float y) {
		Path FlatSign = new Path();

		FlatSign.moveTo(76.083f, 177.460f);
		FlatSign.lineTo(76.083f, 208.278f);
		FlatSign.cubicTo(76.083f, 208.278f, 76.083f, 210.355f, 76.083f, 214.510f);
		FlatSign.cubicTo(78.843f, 211.848f, 81.941f, 210.485f, 85.376f, 210.420f);
		FlatSign.cubicTo(87.523f, 210.420f, 89.363f, 211.362f, 90.897f, 213.244f);
		FlatSign.cubicTo(92.246f, 214.997f, 92.951f, 216.944f, 93.013f, 219.087f);
		FlatSign.cubicTo(93.074f, 220.775f, 92.675f, 222.722f, 91.817f, 224.929f);
		FlatSign.cubicTo(91.510f, 225.838f, 90.835f, 226.812f, 89.792f, 227.851f);
		FlatSign.cubicTo(88.995f, 228.630f, 88.167f, 229.441f, 87.308f, 230.285f);
		FlatSign.cubicTo(82.769f, 233.790f, 78.230f, 237.328f, 73.690f, 240.899f);
		FlatSign.lineTo(73.690f, 177.460f);
		FlatSign.lineTo(76.083f, 177.460f);

		FlatSign.moveTo(83.536f, 216.652f);
		FlatSign.cubicTo(82.800f, 215.743f, 81.849f, 215.289f, 80.683f, 215.289f);
		FlatSign.cubicTo(79.211f, 215.289f, 78.015f, 216.165f, 77.095f, 217.918f);
		FlatSign.cubicTo(76.420f, 219.281f, 76.083f, 222.495f, 76.083f, 227.558f);
		FlatSign.lineTo(76.083f, 235.933f);
		FlatSign.cubicTo(76.144f, 236.192f, 77.862f, 234.602f, 81.235f, 231.161f);
		FlatSign.cubicTo(83.076f, 229.344f, 84.272f, 227.201f, 84.824f, 224.734f);
		FlatSign.cubicTo(85.069f, 223.761f, 85.192f, 222.787f, 85.192f, 221.813f);
		FlatSign.cubicTo(85.192f, 219.671f, 84.640f, 217.951f, 83.536f, 216.652f);

		// Same displacement scheme as the sharp glyph.
		FlatSign.offset(x, y);

		paint.setStyle(Style.FILL);
		canvas.drawPath(FlatSign, paint);
	}

	private static void DrawNatural(Canvas canvas, Paint paint, float x, float y) {
		Path NaturalSign = new Path();

		NaturalSign.moveTo(92.148f, 206.531f);
		NaturalSign.lineTo(92.148f, 257.149f);
		NaturalSign.lineTo(89.392f, 257.149f);
		NaturalSign.lineTo(89.392f, 238.178f);
		NaturalSign.lineTo(74.657f, 241.369f);
		NaturalSign.lineTo(74.657f, 190.131f);
		NaturalSign.lineTo(77.307f, 190.131f);
		NaturalSign.lineTo(77.307f, 209.899f);
		NaturalSign.lineTo(92.148f, 206.531f);

		NaturalSign.moveTo(77.307f, 218.410f);
		NaturalSign.lineTo(77.307f, 232.327f);
		NaturalSign.lineTo(89.392f, 229.668f);
		NaturalSign.lineTo(89.392f, 215.750f);
		NaturalSign.lineTo(77.307f, 218.410f);

		// Same displacement scheme as the sharp glyph.
		NaturalSign.offset(x, y);

		paint.setStyle(Style.FILL);
		canvas.drawPath(NaturalSign, paint);
	}

	private static void DrawDoubleSharp(Canvas canvas, Paint paint, float x, float y) {
		Path DoubleSharpSign = new Path();

		DoubleSharpSign.moveTo(74.384f, 213.200f);
		DoubleSharpSign.cubicTo(73.904f, 213.520f, 73.904f, 213.440f, 74.384f, 217.440f);
		DoubleSharpSign.cubicTo(74.544f, 219.360f, 74.784f, 221.120f, 74.864f, 221.280f);
		DoubleSharpSign.cubicTo(75.024f, 221.680f, 75.264f, 221.760f, 76.624f, 221.840f);
		DoubleSharpSign.cubicTo(78.064f, 221.920f, 79.424f, 222.160f, 80.384f, 222.560f);
		DoubleSharpSign.cubicTo(81.024f, 222.800f, 82.064f, 223.440f, 82.384f, 223.760f);
		DoubleSharpSign.cubicTo(82.384f, 223.760f, 82.544f, 224.000f, 82.544f, 224.000f);
		DoubleSharpSign.cubicTo(82.544f, 224.000f, 82.384f, 224.240f, 82.384f, 224.240f);
		DoubleSharpSign.cubicTo(82.064f, 224.560f, 81.024f, 225.200f, 80.384f, 225.440f);
		DoubleSharpSign.cubicTo(79.424f, 225.840f, 78.064f, 226.080f, 76.624f, 226.160f);
		DoubleSharpSign.cubicTo(75.264f, 226.240f, 75.024f, 226.320f, 74.864f, 226.720f);
		DoubleSharpSign.cubicTo(74.784f, 226.880f, 74.544f, 228.640f, 74.304f, 230.560f);
		DoubleSharpSign.cubicTo(73.984f, 234.000f, 73.984f, 234.160f, 74.064f, 234.480f);
		DoubleSharpSign.cubicTo(74.144f, 234.640f, 74.304f, 234.800f, 74.464f, 234.880f);
		DoubleSharpSign.cubicTo(74.784f, 234.960f, 74.944f, 234.960f, 78.384f, 234.640f);
		DoubleSharpSign.cubicTo(80.304f, 234.400f, 82.064f, 234.160f, 82.224f, 234.160f);
		DoubleSharpSign.cubicTo(82.624f, 233.920f, 82.704f, 233.680f, 82.784f, 232.480f);
		DoubleSharpSign.cubicTo(82.944f, 230.640f, 83.104f, 229.520f, 83.584f, 228.400f);
		DoubleSharpSign.cubicTo(83.824f, 227.760f, 84.384f, 226.880f, 84.704f, 226.560f);
		DoubleSharpSign.cubicTo(84.704f, 226.560f, 84.944f, 226.400f, 84.944f, 226.400f);
		DoubleSharpSign.cubicTo(84.944f, 226.400f, 85.184f, 226.560f, 85.184f, 226.560f);
		DoubleSharpSign.cubicTo(85.504f, 226.880f, 86.064f, 227.760f, 86.304f, 228.400f);
		DoubleSharpSign.cubicTo(86.784f, 229.520f, 86.944f, 230.640f, 87.104f, 232.480f);
		DoubleSharpSign.cubicTo(87.184f, 233.680f, 87.264f, 233.920f, 87.664f, 234.160f);
		DoubleSharpSign.cubicTo(87.824f, 234.160f, 89.584f, 234.400f, 91.504f, 234.640f);
		DoubleSharpSign.cubicTo(94.944f, 234.960f, 95.104f, 234.960f, 95.424f, 234.880f);
		DoubleSharpSign.cubicTo(95.584f, 234.800f, 95.744f, 234.640f, 95.824f, 234.480f);
		DoubleSharpSign.cubicTo(95.904f, 234.160f, 95.904f, 234.000f, 95.584f, 230.560f);
		DoubleSharpSign.cubicTo(95.344f, 228.640f, 95.104f, 226.880f, 95.024f, 226.720f);
		DoubleSharpSign.cubicTo(94.864f, 226.320f, 94.624f, 226.240f, 93.264f, 226.160f);
		DoubleSharpSign.cubicTo(91.824f, 226.080f, 90.464f, 225.840f, 89.504f, 225.440f);
		DoubleSharpSign.cubicTo(88.864f, 225.200f, 87.824f, 224.560f, 87.504f, 224.240f);
		DoubleSharpSign.cubicTo(87.504f, 224.240f, 87.344f, 224.000f, 87.344f, 224.000f);
		DoubleSharpSign.cubicTo(87.344f, 224.000f, 87.504f, 223.760f, 87.504f, 223.760f);
		DoubleSharpSign.cubicTo(87.824f, 223.440f, 88.864f, 222.800f, 89.504f, 222.560f);
		DoubleSharpSign.cubicTo(90.464f, 222.160f, 91.824f, 221.920f, 93.264f, 221.840f);
		DoubleSharpSign.cubicTo(94.624f, 221.760f, 94.864f, 221.680f, 95.024f, 221.280f);
		DoubleSharpSign.cubicTo(95.104f, 221.120f, 95.344f, 219.360f, 95.584f, 217.440f);
		DoubleSharpSign.cubicTo(95.904f, 214.000f, 95.904f, 213.840f, 95.824f, 213.520f);
		DoubleSharpSign.cubicTo(95.744f, 213.360f, 95.584f, 213.200f, 95.424f, 213.120f);
		DoubleSharpSign.cubicTo(95.104f, 213.040f, 94.944f, 213.040f, 91.504f, 213.360f);
		DoubleSharpSign.cubicTo(89.584f, 213.600f, 87.824f, 213.840f, 87.664f, 213.840f);
		DoubleSharpSign.cubicTo(87.264f, 214.080f, 87.184f, 214.320f, 87.104f, 215.520f);
		DoubleSharpSign.cubicTo(86.944f, 217.360f, 86.784f, 218.480f, 86.304f, 219.600f);
		DoubleSharpSign.cubicTo(86.064f, 220.240f, 85.504f, 221.120f, 85.184f, 221.440f);
		DoubleSharpSign.cubicTo(85.184f, 221.440f, 84.944f, 221.600f, 84.944f, 221.600f);
		DoubleSharpSign.cubicTo(84.944f, 221.600f, 84.704f, 221.440f, 84.704f, 221.440f);
		DoubleSharpSign.cubicTo(84.384f, 221.120f, 83.824f, 220.240f, 83.584f, 219.600f);
		DoubleSharpSign.cubicTo(83.104f, 218.480f, 82.944f, 217.360f, 82.784f, 215.520f);
		DoubleSharpSign.cubicTo(82.704f, 214.320f, 82.624f, 214.080f, 82.224f, 213.840f);
		DoubleSharpSign.cubicTo(81.984f, 213.760f, 75.344f, 213.040f, 74.784f, 213.040f);
		DoubleSharpSign.cubicTo(74.704f, 213.040f, 74.544f, 213.120f, 74.384f, 213.200f);

		// Same displacement scheme as the sharp glyph.
		DoubleSharpSign.offset(x, y);

		paint.setStyle(Style.FILL);
		canvas.drawPath(DoubleSharpSign, paint);
	}

	private static void DrawDoubleFlat(Canvas canvas, Paint paint, float x, float y) {
		// Built from two flat glyphs, the second 22 units left of the first.
		DrawFlat(canvas, paint, x, y);
		DrawFlat(canvas, paint, x - 22.0f, y);
	}

	/**
	 * x shifts both the arc and the dot.
	 */
	private static void DrawFermata(Canvas canvas, Paint paint, float x) {
		Path Fermata = new Path();

		Fermata.moveTo(52.250f, 86.104f);
		Fermata.cubicTo(55.250f, 65.854f, 69.500f, 47.854f, 87.500f, 47.854f);
		Fermata.cubicTo(105.500f, 47.854f, 119.750f, 65.854f, 122.750f, 86.104f);
		Fermata.cubicTo(122.900f, 86.854f, 119.150f, 86.854f, 119.000f, 86.104f);
		Fermata.cubicTo(115.250f, 71.854f, 105.500f, 58.354f, 87.500f, 58.354f);
		Fermata.cubicTo(69.500f, 58.354f, 59.750f, 71.854f, 56.000f, 86.104f);
		Fermata.cubicTo(55.850f, 86.854f, 52.100f, 86.854f, 52.250f, 86.104f);

		// Only a horizontal offset applies. The arc stays at y 48 to 86, above the top stave line
		// at 104.
		Fermata.offset(x, 0);
		paint.setStyle(Style.FILL);
		canvas.drawPath(Fermata, paint);

		canvas.drawCircle(88.0f + x, 80.0f, 7.5f, paint);
	}

	private static void DrawQuarterPause(Canvas canvas, Paint paint, float x) {
		Path Pause = new Path();

		Pause.moveTo(81.585f, 113.379f);
		Pause.lineTo(97.000f, 134.449f);
		Pause.cubicTo(82.510f, 150.966f, 91.303f, 157.771f, 94.891f, 167.317f);
		Pause.lineTo(78.196f, 143.014f);
		Pause.cubicTo(87.848f, 131.602f, 83.983f, 122.806f, 80.541f, 113.946f);
		Pause.cubicTo(80.539f, 113.942f, 81.584f, 113.385f, 81.585f, 113.379f);
		Pause.moveTo(93.567f, 164.605f);
		Pause.cubicTo(75.797f, 148.685f, 68.974f, 169.435f, 86.483f, 184.345f);
		Pause.cubicTo(84.230f, 180.478f, 77.727f, 161.487f, 94.436f, 167.273f);

		// Moved horizontally only, so it always sits at the same height within the stave.
		Pause.offset(x, 0);
		paint.setStyle(Style.FILL);
		canvas.drawPath(Pause, paint);

	}

	private static void DrawATempo(Canvas canvas, Paint paint, float x) {
		paint.setStyle(Style.FILL);
		// These text settings stay on the shared paint after the call.
		paint.setTextSize(40.0f);
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));

		// Baseline y 80 places the text above the top stave line at 104.
		canvas.drawText("a tempo", x, 80.0f, paint);
	}

	private void DrawSingleChord(Canvas canvas, Paint paint, ChordToLearn chord, float xPosition,
			Clef clef, float clefOffset) {

		// Draw a chord with its accidentals, ledger lines and stem.

		String[] sNotes, sLines;
		// Accidentals start 125 units left of the note heads and move further left for each one
		// drawn in this chord.
		float x = xPosition - 125.0f;

		if (chord != null) {
			// Notes and lines are parallel comma-separated integer lists. The loop runs over
			// sLines, so sNotes needs at least as many entries. A non-integer entry throws
			// NumberFormatException from parseInt.
			sNotes = chord.getNotes().split(",");
			sLines = chord.getLines().split(",");

			int iNote, iLine, lastLine, lowestLine, highestLine;
			Accidental accidental;

			// Sentinels outside any real line range. lastLine = -100 means the first note is never
			// treated as a step above its predecessor.
			lastLine = -100;
			lowestLine = 100;
			highestLine = -100;

			for (int i = 0, j = sLines.length; i < j; i++) {
				iNote = Integer.parseInt(sNotes[i]);
				iLine = Integer.parseInt(sLines[i]);

				accidental = Util.DetermineAccidental(iLine, iNote);

				// Top of a 24-unit note head centred on its line. Example: G clef, iLine 4 gives
				// 176 - 12 = 164, so the oval spans 164 to 188 around the stave line at 176.
				float y = 12 * iLine * -1 + Position_0 - 12 + clefOffset;
				RectF rect = null;

				// A note directly above the previous one is shifted to the right
				if (iLine == lastLine + 1) {
					// The shifted note does not update lastLine. A third note one step higher
					// still compares with the unshifted note and goes back to the left column.
					rect = new RectF(xPosition + 10.0f, y, xPosition + 40.0f, y + 24.0f);
				}
				else {
					rect = new RectF(xPosition - 15.0f, y, xPosition + 15.0f, y + 24.0f);
					lastLine = iLine;
				}

				canvas.save();
				// The oval is tilted 20 degrees about its own centre; save and restore keep the
				// rotation from affecting later drawing.
				canvas.rotate(-20.0f, rect.centerX(), rect.centerY());
				paint.setStyle(Style.FILL);
				canvas.drawOval(rect, paint);
				canvas.restore();

				// If the pitch isn't already in the key signature, add an
				// accidental.

				int label = Util.NormalizeTone(iLine);
				// An accidental sign is drawn only when the entry recorded for this label by the
				// key signature does not equal the note's accidental.
				if (!mPitch[label].equals(accidental)) {
					switch (accidental) {
					case Sharp:
						DrawSharp(canvas, paint, x, iLine * -12 + clefOffset);
						x -= 30.0f; // Space accidentals by 30 pixels
						break;

					case Flat:
						DrawFlat(canvas, paint, x, iLine * -12 + clefOffset);
						x -= 30.0f; // Space accidentals by 30 pixels
						break;

					// An accidental of None draws the same natural sign as Natural.
					case None:
					case Natural:
						DrawNatural(canvas, paint, x, iLine * -12 + clefOffset);
						x -= 30.0f; // Space accidentals by 30 pixels
						break;

					case DoubleSharp:
						DrawDoubleSharp(canvas, paint, x, iLine * -12 + clefOffset);
						x -= 30.0f; // Space accidentals by 30 pixels
						break;

					case DoubleFlat:
						DrawDoubleFlat(canvas, paint, x, iLine * -12 + clefOffset);
						x -= 30.0f; // Space accidentals by 30 pixels
						break;

					}
				}

				if (iLine < lowestLine) {
					lowestLine = iLine;
				}
				if (iLine > highestLine) {
					highestLine = iLine;
				}
			}

			// The ledger lines and stem need STROKE, since the note heads left the paint in FILL.
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(4.0f);

			// Draw ledger lines above the stave

			for (int line = ((clef == Clef.GClef) ? 12 : 0); line <= highestLine; line += 2) {
				float y = line * -12 + Position_0 + clefOffset;
				canvas.drawLine(xPosition - 30.0f, y, xPosition + 30.0f, y, paint);
			}

			// Draw ledger lines below the stave

			for (int line = ((clef == Clef.GClef) ? 0 : -12); line >= lowestLine; line -= 2) {
				float y = line * -12 + Position_0 + clefOffset;
				canvas.drawLine(xPosition - 30.0f, y, xPosition + 30.0f, y, paint);
			}

			// Draw a stem
			canvas.drawLine(xPosition + 12.5f, highestLine * -12 + Chord.Position_0 - 84 + clefOffset, xPosition
					+ 12.5f, lowestLine * -12 + Chord.Position_0 + clefOffset, paint);
		}
	}
}
