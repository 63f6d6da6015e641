/*
 * Reads a stream as UTF-8 text and parses it into a JSONObject, and reads string values with an
 * empty-string default.
 */
package com.cyvotia.app146231.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public final static JSONObject parseJson(InputStream is) throws IOException,
            JSONException {
        // convert to JSONObject
        String jsonPayload = StreamUtils.readText(is, "UTF-8");

        // Parse to an object
        return new JSONObject(jsonPayload);
    }

    public final static String getStringOrEmpty(JSONObject obj, String key)
            throws JSONException {
        // isNull is true for a missing key, so only an absent key returns the empty string.
        if (!obj.has(key) && obj.isNull(key)) {
            return "";
        }
        return obj.getString(key);
    }

}
