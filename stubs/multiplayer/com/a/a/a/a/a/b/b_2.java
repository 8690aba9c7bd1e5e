// Stand-in for the realtime multiplayer client's ConnectionRequestListener (obfuscated b.b_2): a(d) connect done, b(d) disconnect done, a(byte) UDP init done.
package com.a.a.a.a.a.b;

import com.a.a.a.a.a.a.d;

public interface b_2 {
    void a(d event);

    void b(d event);

    void a(byte result);
}
