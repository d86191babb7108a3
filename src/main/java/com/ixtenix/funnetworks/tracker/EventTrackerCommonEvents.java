/*
 * Holds a shared event constant as an event id and group id pair.
 */
package com.ixtenix.funnetworks.tracker;

public class EventTrackerCommonEvents {

    /** {eventId, groupId} */
    public static final String[] permissionEvent = {"permission", "permissions"};
}
