// Stand-in for the realtime multiplayer client's UpdateRequestListener (obfuscated b.g): d(byte) update sent, e(byte) private update sent.
package com.a.a.a.a.a.b;

public interface g {
    void d(byte result);

    void e(byte result);
}
