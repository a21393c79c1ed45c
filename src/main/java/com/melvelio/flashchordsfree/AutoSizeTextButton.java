/*
 * Draws a button label as large as fits inside a fixed inset on each side, centered along the axis
 * with room to spare. onDraw paints the background itself. It then lays the text out once at a
 * reference size, measures it, and applies one uniform canvas scale rather than changing the font
 * size. The default label drawing of the superclass is never invoked.
 */
package com.melvelio.flashchordsfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AutoSizeTextButton extends AppCompatButton
{
    /**
     * Pixel insets subtracted from the view size before the fit; the scaled text is placed inside
     * this border.
     */
    final int mPaddingBottom = 15;
    final int mPaddingTop = 15;
    final int mPaddingLeft = 15;
    final int mPaddingRight = 15;

    public AutoSizeTextButton(Context context)
    {
        super(context);
        init();
    }

    public AutoSizeTextButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init();
    }

    public AutoSizeTextButton(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Since super.onDraw is not called, the background must be painted here or it would not
        // appear.
        getBackground().draw(canvas);

        TextPaint textPaint = new TextPaint();
        CharSequence text = getText();

        int viewHeight = getHeight();
        int viewWidth = getWidth();

        float targetHeight = viewHeight - mPaddingTop - mPaddingBottom;
        float targetWidth = viewWidth - mPaddingLeft - mPaddingRight;

        // The text is laid out at a fixed size of 100 on a 3000 px wide layout so a short label
        // stays on one line; only the measured proportions matter, as the canvas scale sets the
        // final size.
        float textSize = 100;
        int layoutWidth = 3000;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        float spacingMult = 1;
        float spacingAdd = 0;
        boolean includeFontPadding = false;

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        StaticLayout staticLayout =
                new StaticLayout(text, textPaint,
                        layoutWidth, alignment,
                        spacingMult, spacingAdd,
                        includeFontPadding);

        float textHeight = staticLayout.getHeight();
        // Only the first line's width is measured, so the fit assumes a single-line label.
        float textWidth = staticLayout.getLineWidth(0);

        float scaleHeight = targetHeight / textHeight;
        float scaleWidth = targetWidth / textWidth;

        // Scale the text to fit the padded area and center it along the other axis
        float scale;
        float tx;
        float ty;
        // Example: a 200x100 view gives a 170x70 target; text measuring 340x100 gives scaleWidth
        // 0.5 and scaleHeight 0.7, so width limits, scale is 0.5, and the 50 px tall result is
        // centered with ty = (70 - 50) / 2 + 15 = 25.
        if (scaleWidth < scaleHeight)
        {
            scale = scaleWidth;
            tx = mPaddingLeft;
            ty = ((targetHeight - (scale * textHeight)) / 2) + mPaddingTop;
        }
        else
        {
            scale = scaleHeight;
            tx = ((targetWidth - (scale * textWidth)) / 2) + mPaddingLeft;
            ty = mPaddingTop;
        }

        // save and restore keep the translate and scale from affecting anything drawn later on
        // this canvas.
        canvas.save();
        canvas.translate(tx, ty);
        canvas.scale(scale, scale);
        staticLayout.draw(canvas);

        canvas.restore();
    }

    private void init()
    {
    }
}
