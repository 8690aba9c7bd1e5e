// Stand-in for the realtime multiplayer client's RoomData (obfuscated a.k): a() = id, b() = owner, c() = name.
package com.a.a.a.a.a.a;

public class k {
    private final String id, owner, name;

    public k(String id, String owner, String name) {
        this.id = id;
        this.owner = owner;
        this.name = name;
    }

    public String a() {
        return id;
    }

    public String b() {
        return owner;
    }

    public String c() {
        return name;
    }
}
