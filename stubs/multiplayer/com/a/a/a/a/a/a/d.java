// Stand-in for the realtime multiplayer client's ConnectEvent (obfuscated a.d): a() = result code (0 success, 1 auth, 8 recovered).
package com.a.a.a.a.a.a;

public class d {
    private final byte result;

    public d(byte result) {
        this.result = result;
    }

    public byte a() {
        return result;
    }
}
