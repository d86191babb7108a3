package com.dralatec.traceback.device;

import org.json.JSONObject;

/**
 * The caller's global and user params, merged into each payload.
 */
public interface ParamsSource {
    JSONObject getGlobalParams();
    JSONObject getUserParams();
}
