/*
 * Converts a Java collection tree into org.json values: collectionToJson walks the collection and
 * wrap recurses into maps and nested collections, so a list of maps of lists becomes a JSONArray
 * of JSONObjects of JSONArrays.
 */
package com.fg.mdp.psi.classicgold.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Builds org.json values on devices without JSONArray(Collection) (before API 19).
 */
public class JSONUtil {

    /**
     * Each Map becomes a JSONObject and each Collection a JSONArray, at any depth. Other values are
     * kept as they are.
     */
    public static JSONArray collectionToJson(Collection collection) {
        JSONArray array = new JSONArray();
        // A null collection gives an empty array rather than null.
        if (collection != null) {
            for (Object value : collection) {
                array.put(wrap(value));
            }
        }
        return array;
    }

    private static Object wrap(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                try {
                    // Keys are turned into text with String.valueOf, so a null key becomes "null";
                    // an entry that put rejects (for example a NaN double) is skipped and the rest
                    // of the map is still converted.
                    object.put(String.valueOf(e.getKey()), wrap(e.getValue()));
                } catch (org.json.JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return object;
        } else if (value instanceof Collection) {
            return collectionToJson((Collection) value);
        }
        // Null becomes JSONObject.NULL because putting a plain null into a JSONObject removes the
        // key; this way the key or array slot stays as a JSON null.
        return value == null ? JSONObject.NULL : value;
    }
}
