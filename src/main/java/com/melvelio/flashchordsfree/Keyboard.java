/*
 * Displays a chord on an OpenGL keyboard. It draws only when asked, because the render mode is
 * WHEN_DIRTY. DrawChord passes the chord to the renderer and requests one frame. onMeasure keeps
 * the nominal 500 by 304 shape whenever a side may shrink.
 */
package com.melvelio.flashchordsfree;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Keyboard extends GLSurfaceView
{
	final private GLES11KeyboardRenderer renderer;
	private final static int NominalWidth = 500;
	private final static int NominalHeight = 304;
	
	public Keyboard(Context context)
	{
		this(context, null);
	}
	
	public Keyboard(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		renderer = new GLES11KeyboardRenderer(context);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void DrawChord(ChordToLearn chordToLearn)
	{
		renderer.setCurrentChord(chordToLearn);
		requestRender();
	}
	
	/**
	 * A side given as AT_MOST is taken from the other side's bound at the 500 to 304 ratio and
	 * capped at its own bound. For example, a width of at most 1000 with a height of at most 304
	 * gives width 500, while height is 1000 times 304 over 500, which is 608, capped to 304. The
	 * result is 500 by 304. The multiply comes before the divide, so integer division loses
	 * little.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    int width;
	    int height;
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	    if (widthMode == MeasureSpec.EXACTLY)
	    {
	        width = widthSize;
	    }
	    else if (widthMode == MeasureSpec.UNSPECIFIED)
	    {
	        width = getSuggestedMinimumWidth();
	    }
	    else // AT_MOST: keep the nominal aspect ratio
	    {
	    	if(heightMode == MeasureSpec.AT_MOST)
			{
	    		width = heightSize * NominalWidth / NominalHeight;
	    		if(width >= widthSize) width = widthSize;
			}
			else if( heightMode == MeasureSpec.EXACTLY)
			{
				width = heightSize * NominalWidth / NominalHeight;
				if(width >= widthSize) width = widthSize;
			}
			else width = widthSize;
	    }

	    if (heightMode == MeasureSpec.EXACTLY)
	    {
	        height = heightSize;
	    }
	    else if (heightMode == MeasureSpec.UNSPECIFIED)
	    {
	        height = getSuggestedMinimumHeight();
	    }
	    else // AT_MOST: keep the nominal aspect ratio
	    {
	    	if(widthMode == MeasureSpec.AT_MOST)
			{
				height = widthSize * NominalHeight / NominalWidth;
				if(height >= heightSize) height = heightSize;
			}
			else if(widthMode == MeasureSpec.EXACTLY)
			{
				height = widthSize * NominalHeight / NominalWidth;
				if(height >= heightSize) height = heightSize;
			}
			else height = heightSize;
	    }
	    setMeasuredDimension(width, height);
	}

}
