/*
 * A TextView that draws twice on each frame: first a black stroke one eighth of the text size
 * wide, then the normal fill in the original colours on top. invalidate is muted during the
 * outline pass.
 */
package com.ixtenix.gamewall.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** Draws its text a second time as a black stroke underneath. */
public class OutlineTextView extends TextView {

    private boolean drawingOutline;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved before recolouring, so the fill pass gets back the full colour list, including
        // state colours.
        ColorStateList textColors = getTextColors();
        drawingOutline = true;
        setTextColor(Color.BLACK);
        getPaint().setStyle(Paint.Style.STROKE);
        // At a text size of 48 px the stroke is 6 px wide, centred on the glyph edge.
        getPaint().setStrokeWidth(getTextSize() / 8);
        super.onDraw(canvas);
        setTextColor(textColors);
        getPaint().setStyle(Paint.Style.FILL);
        drawingOutline = false;
        super.onDraw(canvas);
    }

    // setTextColor in onDraw would otherwise schedule another draw.
    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }
}
