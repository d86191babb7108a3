/*
 * Adds show and the show and close results to the base adapter; each result is forwarded to the
 * same Listener with this adapter.
 */
package com.ixtenix.inventory.adapters;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.inventory.interfaces.O7AdType;

/**
 * An adapter whose ad covers the screen when shown.
 */
public abstract class FullpageAdapter<P extends BaseAdapter.GridParams> extends BaseAdapter<P> {

    public FullpageAdapter(Context context, String adapterName, O7AdType type) {
        super(context, adapterName, type);
    }

    public abstract void show(Activity activity);

    protected void onAdShowSuccess() {
        listener.onAdShowSuccess(this);
    }

    protected void onAdShowFail() {
        listener.onAdShowFail(this);
    }

    /**
     * The rewarded flag reaches onAdClosed unchanged.
     */
    protected void onAdClosed(boolean rewarded) {
        listener.onAdClosed(this, rewarded);
    }
}
