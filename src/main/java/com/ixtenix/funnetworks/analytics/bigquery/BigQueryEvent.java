/*
 * An event record filled through the nested Builder: createBuilder sets the group and event ids,
 * setP1 and setP2 set optional strings, and build stamps the time. Outside code can only read the
 * fields, since every setter lives on the builder.
 */
package com.ixtenix.funnetworks.analytics.bigquery;

import android.content.Context;

public class BigQueryEvent {

    private final String groupId;
    private final String eventId;
    /**
     * Null unless set through the builder.
     */
    private String p1;
    private String p2;
    private long time;

    private BigQueryEvent(String groupId, String eventId) {
        this.groupId = groupId;
        this.eventId = eventId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public long getTime() {
        return time;
    }

    public static class Builder {

        private final BigQueryEvent event;

        private Builder(String groupId, String eventId) {
            event = new BigQueryEvent(groupId, eventId);
        }

        public static Builder createBuilder(String groupId, String eventId) {
            return new Builder(groupId, eventId);
        }

        public Builder setP1(String p1) {
            event.p1 = p1;
            return this;
        }

        public Builder setP2(String p2) {
            event.p2 = p2;
            return this;
        }

        public BigQueryEvent build(Context context) {
            // The time is wall-clock milliseconds at the moment build is called, not when the
            // builder was created; build returns the builder's own event each time.
            event.time = System.currentTimeMillis();
            return event;
        }
    }
}
