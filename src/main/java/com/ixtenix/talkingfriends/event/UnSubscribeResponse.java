/*
 * The outcome of an unsubscribe request: success or failure.
 */
package com.ixtenix.talkingfriends.event;

public enum UnSubscribeResponse {
    SUCCESS, FAILURE
}
