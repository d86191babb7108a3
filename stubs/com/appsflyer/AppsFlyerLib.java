// Stand-in for the AppsFlyer attribution SDK: there is no attribution server here, so each event
// is logged and kept for a run to read.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<Map.Entry<String, Map<String, Object>>> trackedEvents = new CopyOnWriteArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
        trackedEvents.add(new SimpleEntry<>(eventName, eventValues));
    }

    /** Event name to its values, in the order tracked; clear() it to start afresh. */
    public List<Map.Entry<String, Map<String, Object>>> getTrackedEvents() {
        return trackedEvents;
    }
}
