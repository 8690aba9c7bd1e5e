// Stand-in for libGDX's Android Preferences: kept in SharedPreferences, flush commits.
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;
import com.badlogic.gdx.Preferences;

public class AndroidPreferences implements Preferences {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AndroidPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = prefs.edit();
        return editor;
    }

    public Preferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public Preferences putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public Preferences putInteger(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public Preferences putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public String getString(String key, String defValue) {
        // Here any stored type becomes text, while Android's getString, which libGDX uses, throws
        // ClassCastException for a value that is not a string.
        Object v = prefs.getAll().get(key);
        return v == null ? defValue : v.toString();
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : v == null ? defValue : Boolean.parseBoolean(v.toString());
    }

    public int getInteger(String key, int defValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).intValue() : v == null ? defValue : Integer.parseInt(v.toString());
    }

    public long getLong(String key, long defValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : v == null ? defValue : Long.parseLong(v.toString());
    }

    public void clear() {
        edit().clear();
    }

    public void flush() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
