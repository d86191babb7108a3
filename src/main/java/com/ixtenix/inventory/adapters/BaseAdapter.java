/*
 * The base of an ad network adapter, generic in its grid params type. Subclasses supply
 * newGridParams, fetch and getPlacementId. Network results come back through the protected on*
 * methods, which pass this adapter to the Listener, so setListener must run before any result
 * arrives. Grid params are either parsed from JSON by setGridParams or, if that never happened,
 * created with defaults on the first read by getGridParams.
 */
package com.ixtenix.inventory.adapters;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.inventory.interfaces.O7AdType;
import com.ixtenix.inventory.interfaces.O7LoadStatus;

import java.io.IOException;

/**
 * One ad network adapter: loads an ad with the network params given as JSON (the grid params) and
 * tells its listener the outcome.
 */
public abstract class BaseAdapter<P extends BaseAdapter.GridParams> {

    private static final String TAG = BaseAdapter.class.getSimpleName();

    public interface Listener {
        void onAdLoadSuccess(BaseAdapter<?> adapter);
        void onAdLoadFailed(BaseAdapter<?> adapter, O7LoadStatus status);
        void onAdClicked(BaseAdapter<?> adapter);
        void onAdShowSuccess(BaseAdapter<?> adapter);
        void onAdShowFail(BaseAdapter<?> adapter);
        void onAdClosed(BaseAdapter<?> adapter, boolean rewarded);
    }

    public abstract static class GridParams implements NonObfuscatable {
        /**
         * Boxed so that a field missing from the JSON stays null, which isIBAMode treats as false.
         */
        public Boolean iba;

        protected abstract String getParams();
    }

    /**
     * Package-private so that helpers in this package, such as InmobiManager, can reach it.
     */
    final Context context;
    private final String adapterName;
    private final O7AdType adType;
    Listener listener;
    private P gridParams;

    public BaseAdapter(Context context, String adapterName, O7AdType type) {
        this.context = context;
        this.adapterName = adapterName;
        this.adType = type;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public O7AdType getAdType() {
        return adType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setup(Activity activity) {
        // This goes through getGridParams, so params are created with defaults here if
        // setGridParams never ran.
        Logger.debug(TAG, "setup %s: %s", adapterName, getGridParams().getParams());
    }

    public abstract void fetch(Activity activity);

    public abstract String getPlacementId();

    protected abstract P newGridParams();

    public boolean skipRequest() {
        return false;
    }

    protected P getGridParams() {
        // Created lazily: the first read without JSON gets a fresh instance, and later reads reuse
        // it.
        if (gridParams == null) {
            gridParams = newGridParams();
        }
        return gridParams;
    }

    @SuppressWarnings("unchecked")
    public void setGridParams(String json) throws IOException {
        // newGridParams is called only to learn the concrete class. A successful parse replaces
        // any earlier params; if parsing throws IOException, the assignment is skipped and the
        // earlier params remain.
        gridParams = (P) Util.JSONStringToObj(json, newGridParams().getClass());
    }

    protected boolean isTestMode() {
        // Follows the app's debug flag, not anything in the grid params.
        return AppConfig.DEBUG;
    }

    protected boolean isIBAMode() {
        // Boolean.TRUE.equals turns null into false, so IBA is on only when iba is explicitly
        // true.
        return Boolean.TRUE.equals(getGridParams().iba);
    }

    protected void onAdLoadSuccess() {
        listener.onAdLoadSuccess(this);
    }

    protected void onAdLoadFailed(O7LoadStatus status) {
        listener.onAdLoadFailed(this, status);
    }

    protected void onAdClicked() {
        listener.onAdClicked(this);
    }
}
