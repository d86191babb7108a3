// Stand-in for the game engine's UnityPlayer: the engine's scripts are not here, so each message
// sent to them is logged and kept for a run to read.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    private static final List<String> sentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        Log.i("Engine", line);
        sentMessages.add(line);
    }

    /** The messages in the order sent; clear() it to start afresh. */
    public static List<String> getSentMessages() {
        return sentMessages;
    }
}
