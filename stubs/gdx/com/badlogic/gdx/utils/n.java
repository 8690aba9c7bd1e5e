// Stand-in for libGDX's JsonValue (obfuscated n): a node of a document parsed by org.json. Every node is a JsonValue.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class n {
    /** A JSONObject, a JSONArray, a String, a Number, a Boolean or JSONObject.NULL. */
    protected final Object value;
    public final String name;

    protected n(Object value, String name) {
        this.value = value;
        this.name = name;
    }

    /** has(name) */
    public boolean b(String key) {
        // Keys match case-sensitively here, while libGDX compares child names ignoring case.
        return value instanceof JSONObject && ((JSONObject) value).has(key);
    }

    /** get(name): the child, or null */
    public JsonValue a(String key) {
        return b(key) ? new JsonValue(((JSONObject) value).opt(key), key) : null;
    }

    private Object require(String key) {
        if (!b(key)) throw new IllegalArgumentException("Named value not found: " + key);
        return ((JSONObject) value).opt(key);
    }

    /** getString(name) */
    public String e(String key) {
        Object v = require(key);
        return v == JSONObject.NULL ? null : v.toString();
    }

    /** getInt(name) */
    public int h(String key) {
        return (int) number(require(key));
    }

    /** getFloat(name) */
    public float f(String key) {
        return (float) number(require(key));
    }

    /** getLong(name) */
    public long g(String key) {
        return (long) number(require(key));
    }

    private static double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        // Strings are parsed as doubles and then cast, so getInt of "2.7" gives 2 here, where
        // libGDX's Integer.parseInt would throw.
        return Double.parseDouble(v.toString());
    }

    public List<JsonValue> children() {
        List<JsonValue> out = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) out.add(new JsonValue(array.opt(i), null));
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.add(new JsonValue(object.opt(key), key));
            }
        }
        return out;
    }

    /** iterator over the children */
    public JsonValue.JsonIterator x() {
        return new JsonValue.JsonIterator(children());
    }

    /** asStringArray */
    public String[] i() {
        // A non-array node gives its children's values or an empty array here, where libGDX throws
        // IllegalStateException.
        List<JsonValue> children = children();
        String[] out = new String[children.size()];
        for (int k = 0; k < out.length; k++)
            out[k] = children.get(k).value == JSONObject.NULL ? null : children.get(k).value.toString();
        return out;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /** Iterator over a node's children (obfuscated n.a_2). */
    public static class a_2 implements java.util.Iterator<JsonValue> {
        private final List<JsonValue> children;
        private int index;

        protected a_2(List<JsonValue> children) {
            this.children = children;
        }

        public boolean hasNext() {
            return index < children.size();
        }

        public JsonValue next() {
            return children.get(index++);
        }

        /** next */
        public JsonValue a() {
            return next();
        }
    }
}
