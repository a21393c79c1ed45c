/*
 * Draws a text string centred on top of the normal progress bar drawing.
 */
package com.melvelio.flashchordsfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Progress bar with some text drawn in its middle
 */
public class TextProgressBar extends ProgressBar {
    private String text;
    private Paint textPaint;

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        text = "";
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth(), h = getHeight();
        final float ratio = 0.6f;
        
        // The text height follows the view height: a 50-pixel-tall bar gets 30-pixel text.
        textPaint.setTextSize(h * ratio);
        
        Rect bounds = new Rect();
    	textPaint.getTextBounds(text, 0, text.length(), bounds);

    	// The bounds are measured from the baseline origin, so subtracting their centre places the
    	// text's centre at the view's centre, for example x = 100 - 40 = 60 for a 200-pixel-wide
    	// bar and 80-pixel-wide text.
    	int x = w / 2 - bounds.centerX();
        int y = h / 2 - bounds.centerY();
        
        canvas.drawText(text, x, y, textPaint);
    }
    
    /**
     * Shares the object lock with onDraw, so the text is not replaced while a frame is being
     * drawn.
     */
    public synchronized void setText(String text) {
        this.text = text;
        // Marks the drawable state as changed so the new text is drawn.
        drawableStateChanged();
    }
   
    public void setTextColor(int color) {
        textPaint.setColor(color);
        drawableStateChanged();
    }
    
    
}
