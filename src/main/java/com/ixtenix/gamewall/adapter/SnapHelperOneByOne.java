/*
 * Limits a fling to the neighbour of the item that is currently snapped, taking the direction from
 * the velocity along the scrolling axis.
 */
package com.ixtenix.gamewall.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps like LinearSnapHelper, but a fling moves at most one item from the snapped one.
 */
public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        // Zero velocity counts as backwards: snapped at 3 with velocity 0, the target is 2.
        int target = layoutManager.getPosition(snapView) + (velocity > 0 ? 1 : -1);
        // Clamped to the list bounds, so flinging back from position 0 stays at 0, and flinging
        // forward from the last item stays there.
        return Math.max(0, Math.min(target, layoutManager.getItemCount() - 1));
    }
}
