// Stand-in for the realtime multiplayer client's UpdateEvent (obfuscated a.m): a() = the bytes a peer sent to the room.
package com.a.a.a.a.a.a;

public class m {
    private final byte[] update;

    public m(byte[] update) {
        this.update = update;
    }

    public byte[] a() {
        return update;
    }
}
