/*
 * Thin JSON helper: optJSONArray throws no JSONException, unlike JSONObject.getJSONArray, so
 * callers get null and must check for it.
 */
package com.sysaria.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * Returns null when the key is absent or not an array.
     */
    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object.optJSONArray(key);
    }
}
