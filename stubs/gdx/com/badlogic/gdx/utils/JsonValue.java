// Stand-in for libGDX's JsonValue (real name; one type with n).
package com.badlogic.gdx.utils;

import java.util.List;

public class JsonValue extends n {
    JsonValue(Object value, String name) {
        super(value, name);
    }

    public static class JsonIterator extends n.a_2 {
        JsonIterator(List<JsonValue> children) {
            super(children);
        }
    }
}
