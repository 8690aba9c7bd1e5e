// Stand-in for the realtime multiplayer client's RoomRequestListener (obfuscated b.e): c/d/e/f(l) subscribe/unsubscribe/join/leave done, a(e) live room info, c(e) properties updated, b/c(byte) lock/unlock done.
package com.a.a.a.a.a.b;

import com.a.a.a.a.a.a.l;

public interface e {
    void c(l event);

    void d(l event);

    void e(l event);

    void f(l event);

    void g(l event);

    void h(l event);

    void a(com.a.a.a.a.a.a.e event);

    void b(com.a.a.a.a.a.a.e event);

    void c(com.a.a.a.a.a.a.e event);

    void b(byte result);

    void c(byte result);
}
