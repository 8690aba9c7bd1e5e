// Stand-in for the realtime multiplayer client's LiveUserInfoEvent (obfuscated a.f): a() = in the lobby, b() = location (room id), c() = online.
package com.a.a.a.a.a.a;

public class f {
    private final boolean inLobby, online;
    private final String location;

    public f(boolean inLobby, String location, boolean online) {
        this.inLobby = inLobby;
        this.location = location;
        this.online = online;
    }

    public boolean a() {
        return inLobby;
    }

    public String b() {
        return location;
    }

    public boolean c() {
        return online;
    }
}
