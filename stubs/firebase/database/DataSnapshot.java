/* Stand-in for the Realtime Database client's snapshot (no Firebase SDK here): a parsed JSON value. */
package database;

import org.json.JSONObject;

/**
 * The value read at a location: a JSONObject or JSONArray for a node with children, else a
 * String, Number or Boolean; null when nothing is there.
 */
public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /**
     * The value under the key; empty when this is not an object or has no such key.
     */
    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    /**
     * Real DataSnapshot.getValue gives Map, List, Long or Double, not JSON objects.
     */
    public Object getValue() {
        return value;
    }
}
