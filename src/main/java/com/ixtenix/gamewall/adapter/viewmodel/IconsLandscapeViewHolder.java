/*
 * Lays out a category's icons in two rows for landscape. Items whose index is below maxPositions
 * go into the first row and every later item goes into the second, which has no limit of its own.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.adapter.DialogCallback;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.utils.BackendCommunication;

public class IconsLandscapeViewHolder extends IconsViewHolder {

    private LinearLayout iconsGridViewFirstLine, iconsGridViewSecondLine;

    public IconsLandscapeViewHolder(View itemView, GWConfiguration gwConfiguration, BackendCommunication backendCommunication, DialogCallback dialogCallback) {
        super(itemView, gwConfiguration, backendCommunication, dialogCallback);

        // Both rows must exist in the inflated layout, because clearLayout and createView use them
        // without null checks.
        iconsGridViewFirstLine = itemView.findViewById(R.id.itemLayout1);
        iconsGridViewSecondLine = itemView.findViewById(R.id.itemLayout2);
    }

    @Override
    protected void clearLayout() {
        iconsGridViewFirstLine.removeAllViews();
        iconsGridViewSecondLine.removeAllViews();
    }

    @Override
    protected View createView(LayoutInflater inflater, int itemNumber, int maxPositions) {
        // The first row is passed only to supply layout params (attachToRoot is false), so
        // second-row items get the same params type.
        View item = inflater.inflate(R.layout.gw_holder_icon, iconsGridViewFirstLine, false);
        // Example: maxPositions 4 with 6 items puts indices 0 to 3 in the first row and 4 to 5 in
        // the second.
        if (itemNumber < maxPositions) {
            iconsGridViewFirstLine.addView(item);
        } else {
            iconsGridViewSecondLine.addView(item);
        }
        return item;
    }

}
