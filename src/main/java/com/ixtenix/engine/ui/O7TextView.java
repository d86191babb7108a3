package com.ixtenix.engine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class O7TextView extends TextView {

    private final float originalSize;
    private int downScaleLines;
    private float downScale = 1F;

    public O7TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalSize = getTextSize();
    }

    /** When the shown text takes {@code lines} lines or more, its size is the original size times scale. */
    public void configureMultiLineDownScale(int lines, float scale) {
        downScaleLines = lines;
        downScale = scale;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize);
    }

    // Lines are counted at the original size, so the choice does not flip after scaling.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (downScaleLines > 0 && getTextSize() == originalSize && getLineCount() >= downScaleLines) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize * downScale);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
