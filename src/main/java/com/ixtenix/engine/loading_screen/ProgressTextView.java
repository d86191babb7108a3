package com.ixtenix.engine.loading_screen;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtenix.engine.R;
import com.ixtenix.engine.ui.O7TextView;

public class ProgressTextView extends O7TextView {

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours are made opaque; the outline is a shadow layer; a null colour leaves it as it is. */
    public void setText(String text, Integer textColor, Integer outlineColor) {
        setText(text);
        if (textColor != null) {
            setTextColor(textColor | 0xff << 24);
        }
        if (outlineColor != null) {
            float outlineWidth = getResources().getDimensionPixelSize(R.dimen.loading_screen_tip_outline_width);
            setShadowLayer(outlineWidth, 0, 0, outlineColor | 0xff << 24);
        }
    }
}
