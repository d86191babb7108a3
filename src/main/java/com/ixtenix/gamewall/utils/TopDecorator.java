/*
 * A RecyclerView decoration that adds top space above adapter position 0 only, leaving every other
 * row's offsets untouched.
 */
package com.ixtenix.gamewall.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Offsets the first row by topOffset. */
public class TopDecorator extends RecyclerView.ItemDecoration {

    private final int topOffset;

    public TopDecorator(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed report NO_POSITION (-1), so they never get the offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topOffset;
        }
    }
}
