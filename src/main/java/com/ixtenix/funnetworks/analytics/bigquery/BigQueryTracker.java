package com.ixtenix.funnetworks.analytics.bigquery;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the events in order; there is no analytics server in this build, so nothing is sent.
 */
public class BigQueryTracker {

    private static final String TAG = BigQueryTracker.class.getSimpleName();

    private final List<BigQueryEvent> events = new CopyOnWriteArrayList<>();

    public BigQueryTracker(Context context) {
        Logger.debug(TAG, "Tracker for %s", context.getPackageName());
    }

    public void addEvent(BigQueryEvent event, boolean sendNow) {
        events.add(event);
        Logger.debug(TAG, "Event %s/%s p1=%s p2=%s", event.getGroupId(), event.getEventId(),
                event.getP1(), event.getP2());
    }

    public List<BigQueryEvent> getEvents() {
        return events;
    }
}
