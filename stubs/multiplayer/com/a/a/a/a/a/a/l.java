// Stand-in for the realtime multiplayer client's RoomEvent (obfuscated a.l): d() = room data, e() = result code.
package com.a.a.a.a.a.a;

public class l {
    private final k data;
    private final byte result;

    public l(k data, byte result) {
        this.data = data;
        this.result = result;
    }

    public k d() {
        return data;
    }

    public byte e() {
        return result;
    }
}
