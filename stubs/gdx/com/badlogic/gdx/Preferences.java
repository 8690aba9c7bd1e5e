// Stand-in for libGDX's Preferences.
package com.badlogic.gdx;

public interface Preferences {
    Preferences putString(String key, String value);

    Preferences putBoolean(String key, boolean value);

    Preferences putInteger(String key, int value);

    Preferences putLong(String key, long value);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    int getInteger(String key, int defValue);

    long getLong(String key, long defValue);

    void clear();

    void flush();
}
