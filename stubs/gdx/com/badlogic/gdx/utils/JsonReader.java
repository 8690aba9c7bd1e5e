// Stand-in for libGDX's JsonReader (real name; one type with m).
package com.badlogic.gdx.utils;

public class JsonReader extends m {
    public JsonValue parse(String json) {
        return a(json);
    }
}
