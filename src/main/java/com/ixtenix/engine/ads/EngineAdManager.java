/*
 * Builds each adapter on the first loadAd for its name and type, sets this manager as its
 * listener, sets it up and keeps it in a map for reuse. A loaded set links loading to showing:
 * onAdLoadSuccess adds an adapter, and both loadAd and showAd remove it. showAd therefore works
 * only after a fresh successful load. Failures found here, such as an unknown key or bad grid
 * params, reach the engine in the same message shapes as adapter callbacks.
 */
package com.ixtenix.engine.ads;

import com.google.gson.JsonObject;
import com.ixtenix.engine.EngineHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.inventory.adapters.BaseAdapter;
import com.ixtenix.inventory.adapters.FullpageAdapter;
import com.ixtenix.inventory.adapters.InMobiRewardedAdapter;
import com.ixtenix.inventory.adapters.SmaatoNonRewardedAdapter;
import com.ixtenix.inventory.adapters.SmaatoRewardedAdapter;
import com.ixtenix.inventory.interfaces.O7AdType;
import com.ixtenix.inventory.interfaces.O7LoadStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Joins the inventory adapters to the engine: the engine loads and shows full-page ads by adapter
 * name and type, and every adapter result goes back to "NativeInterface".
 */
public abstract class EngineAdManager implements BaseAdapter.Listener {

    private static final String TAG = EngineAdManager.class.getSimpleName();

    /**
     * Passed to each adapter's setup, fetch and show.
     */
    protected final EngineHelper activity;
    /**
     * Keyed by name, a space and type. An adapter is stored only once its first setGridParams
     * succeeds, so a failed first load leaves no entry and the next loadAd builds a new adapter.
     */
    private final Map<String, FullpageAdapter<?>> adapters = new HashMap<>();
    private final Set<BaseAdapter<?>> loaded = new HashSet<>();

    public EngineAdManager(EngineHelper activity) {
        this.activity = activity;
        // onAppIdsSetup runs from this constructor, before the subclass's field initializers and
        // constructor body, so an override cannot rely on the subclass's own fields.
        onAppIdsSetup();
    }

    protected abstract void onAppIdsSetup();

    public void loadAd(String adapterName, String adType, String gridParamsJson) {
        // Name "A" and type "REWARDED" give the key "A REWARDED".
        String key = adapterName + " " + adType;
        FullpageAdapter<?> adapter = adapters.get(key);
        boolean made = adapter == null;
        if (made) {
            // Only three keys build an adapter; any other key reports OTHER and stores nothing.
            switch (key) {
                case "InMobi REWARDED":
                    adapter = new InMobiRewardedAdapter(activity, adapterName, O7AdType.REWARDED);
                    break;
                case "Smaato INTERSTITIAL":
                    adapter = new SmaatoNonRewardedAdapter(activity, adapterName, O7AdType.INTERSTITIAL);
                    break;
                case "Smaato REWARDED":
                    adapter = new SmaatoRewardedAdapter(activity, adapterName, O7AdType.REWARDED);
                    break;
                default:
                    Logger.error(TAG, "No adapter for %s", key);
                    sendLoadFailed(adapterName, adType, O7LoadStatus.OTHER);
                    return;
            }
            adapter.setListener(this);
        }
        try {
            // Grid params are set on every load, not only the first. An IOException reports ERROR,
            // and a new adapter is then dropped before setup.
            adapter.setGridParams(gridParamsJson);
        } catch (IOException e) {
            Logger.error(TAG, "Bad grid params for " + key, e);
            sendLoadFailed(adapterName, adType, O7LoadStatus.ERROR);
            return;
        }
        if (made) {
            adapter.setup(activity);
            adapters.put(key, adapter);
        }
        // Dropped from the loaded set so the adapter cannot be shown until this load reports
        // success.
        loaded.remove(adapter);
        // When the adapter skips the request, the engine still gets a load-failed reply with
        // OTHER, without a fetch.
        if (adapter.skipRequest()) {
            sendLoadFailed(adapterName, adType, O7LoadStatus.OTHER);
        } else {
            adapter.fetch(activity);
        }
    }

    public void showAd(String adapterName, String adType) {
        FullpageAdapter<?> adapter = adapters.get(adapterName + " " + adType);
        // remove returns true only for a loaded adapter, so one successful load allows one show; a
        // second showAd without a new load fails.
        if (adapter != null && loaded.remove(adapter)) {
            adapter.show(activity);
        } else {
            send("_OnAdShowFailed", payload(adapterName, adType));
        }
    }

    @Override
    public void onAdLoadSuccess(BaseAdapter<?> adapter) {
        loaded.add(adapter);
        send("_OnAdLoaded", payload(adapter));
    }

    @Override
    public void onAdLoadFailed(BaseAdapter<?> adapter, O7LoadStatus status) {
        // The enum name, such as REWARDED, matches the type strings that loadAd receives.
        sendLoadFailed(adapter.getAdapterName(), adapter.getAdType().name(), status);
    }

    @Override
    public void onAdClicked(BaseAdapter<?> adapter) {
        send("_OnAdClicked", payload(adapter));
    }

    @Override
    public void onAdShowSuccess(BaseAdapter<?> adapter) {
        send("_OnAdShown", payload(adapter));
    }

    @Override
    public void onAdShowFail(BaseAdapter<?> adapter) {
        send("_OnAdShowFailed", payload(adapter));
    }

    @Override
    public void onAdClosed(BaseAdapter<?> adapter, boolean rewarded) {
        JsonObject payload = payload(adapter);
        // Only the closed message carries the reward flag, e.g.
        // {"adapter":"A","type":"REWARDED","rewarded":true}.
        payload.addProperty("rewarded", rewarded);
        send("_OnAdClosed", payload);
    }

    private void sendLoadFailed(String adapterName, String adType, O7LoadStatus status) {
        JsonObject payload = payload(adapterName, adType);
        payload.addProperty("status", status.name());
        send("_OnAdLoadFailed", payload);
    }

    private static JsonObject payload(BaseAdapter<?> adapter) {
        return payload(adapter.getAdapterName(), adapter.getAdType().name());
    }

    private static JsonObject payload(String adapterName, String adType) {
        JsonObject payload = new JsonObject();
        payload.addProperty("adapter", adapterName);
        payload.addProperty("type", adType);
        return payload;
    }

    private static void send(String method, JsonObject payload) {
        // The literal matches the name in EngineHelper's private NATIVE_INTERFACE constant.
        EngineHelper.sendMessage("NativeInterface", method, payload.toString());
    }
}
