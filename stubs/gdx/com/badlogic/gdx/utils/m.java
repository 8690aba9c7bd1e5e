// Stand-in for libGDX's JsonReader (obfuscated m): parsing handed to org.json.
package com.badlogic.gdx.utils;

import org.json.JSONException;
import org.json.JSONTokener;

public class m {
    /** parse */
    public JsonValue a(String json) {
        try {
            return new JsonValue(new JSONTokener(json).nextValue(), null);
        } catch (JSONException e) {
            throw new RuntimeException("Error parsing JSON: " + e.getMessage(), e);
        }
    }
}
