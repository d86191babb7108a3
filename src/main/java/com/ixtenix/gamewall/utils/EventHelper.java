/*
 * Sends game wall analytics through a shared BigQueryTracker. init must run before any event,
 * because send uses the static tracker and context that init stores. Each public method maps to
 * one event id with up to two string parameters, mostly the item's id.
 */
package com.ixtenix.gamewall.utils;

import android.content.Context;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.gamewall.data.GWBaseData;

/** BigQuery events of the game wall, group "gamewall". */
public class EventHelper {

    private static BigQueryTracker tracker;
    private static Context context;

    public static void init(BigQueryTracker bigQueryTracker, Context ctx) {
        tracker = bigQueryTracker;
        // The application context is kept so that the static field never holds an Activity.
        context = ctx.getApplicationContext();
    }

    public static void onOpen() {
        send("open", null, null);
    }

    public static void onClose(String reason) {
        send("close", reason, null);
    }

    public static void onClick(GWBaseData item, boolean isRetry) {
        // p2 is "retry" for a retried click and null otherwise.
        send("click", item.getId(), isRetry ? "retry" : null);
    }

    public static void onDialogWithId(String dialogId, GWBaseData item) {
        send("dialog", dialogId, item.getId());
    }

    public static void onImpression(GWBaseData item) {
        send("impression", item.getId(), null);
    }

    private static void send(String eventId, String p1, String p2) {
        tracker.addEvent(BigQueryEvent.Builder.createBuilder("gamewall", eventId).setP1(p1).setP2(p2).build(context), false);
    }
}
