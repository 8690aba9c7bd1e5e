// Stand-in for the realtime multiplayer client's LiveRoomInfoEvent (obfuscated a.e): a() joined users, b() properties, c() lock table, d() room data, e() result.
package com.a.a.a.a.a.a;

import java.util.HashMap;

public class e {
    private final k data;
    private final byte result;
    private final String[] users;
    private final HashMap<String, Object> properties;
    private final HashMap<String, String> locks;

    public e(k data, byte result, String[] users, HashMap<String, Object> properties, HashMap<String, String> locks) {
        this.data = data;
        this.result = result;
        this.users = users;
        this.properties = properties;
        this.locks = locks;
    }

    public String[] a() {
        return users;
    }

    public HashMap<String, Object> b() {
        return properties;
    }

    public HashMap<String, String> c() {
        return locks;
    }

    public k d() {
        return data;
    }

    public byte e() {
        return result;
    }
}
