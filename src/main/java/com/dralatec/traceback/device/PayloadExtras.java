package com.dralatec.traceback.device;

import android.content.Context;

import org.json.JSONObject;

/**
 * The caller's own fields for each payload.
 */
public interface PayloadExtras {
    void addTo(Context context, JSONObject payload);
}
