/*
 * Copies and merges org.json objects. copy writes the object to a string and parses it back, so
 * the copy shares no nested objects with the source.
 */
package com.dralatec.traceback.device;

import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();

    public static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }

    /** Puts every field of from into into; either may be null. */
    public static void merge(JSONObject into, JSONObject from) {
        if (into == null || from == null) {
            return;
        }
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Only top-level keys are merged, and a same-named key in into is overwritten. If
                // put throws, the keys merged before it stay and the error is only logged.
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            LogUtils.LogError(TAG, "merge failed", e);
        }
    }
}
