/*
 * setCompleted stores a clamped percent and requests a redraw, and onDraw paints that share of the
 * width in yellow over the full height.
 */
package com.ixtenix.engine.loading_screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A bar filled from the left to the completed percent. */
public class LoadingScreenProgressBar extends View {

    private final Paint paint = new Paint();
    private int completed;

    public LoadingScreenProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void setCompleted(int percent) {
        // Clamped to 0 to 100, so -5 draws nothing and 150 fills the whole width.
        completed = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float division keeps fractions of a pixel: 33 percent of a 250 px view fills 82.5 px.
        canvas.drawRect(0, 0, getWidth() * completed / 100f, getHeight(), paint);
    }
}
