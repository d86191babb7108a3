/*
 * Lays out a category's icons in a single container for portrait: each icon view is added straight
 * to itemView, which must be a ViewGroup, and maxPositions is ignored.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.adapter.DialogCallback;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.utils.BackendCommunication;

public class IconsPortraitViewHolder extends IconsViewHolder {

    public IconsPortraitViewHolder(View itemView, GWConfiguration gwConfiguration, BackendCommunication backendCommunication, DialogCallback dialogCallback) {
        super(itemView, gwConfiguration, backendCommunication, dialogCallback);
    }

    /**
     * Every child of itemView is removed, not just icons added by createView.
     */
    @Override
    protected void clearLayout() {
        ((ViewGroup) itemView).removeAllViews();
    }

    @Override
    protected View createView(LayoutInflater inflater, int position, int maxPositions) {
        // Inflated against itemView for its layout params, then attached on the next line in list
        // order.
        View item = inflater.inflate(R.layout.gw_holder_icon, (ViewGroup) itemView, false);
        ((ViewGroup) itemView).addView(item);
        return item;
    }

}
