// Stand-in for the realtime multiplayer client's ZoneRequestListener (obfuscated b.h): b(l) room created, a(f) live user info, c(f) user status.
package com.a.a.a.a.a.b;

import com.a.a.a.a.a.a.a_2;
import com.a.a.a.a.a.a.b_2;
import com.a.a.a.a.a.a.f;
import com.a.a.a.a.a.a.i;
import com.a.a.a.a.a.a.l;

public interface h {
    void a(l event);

    void b(l event);

    void a(a_2 event);

    void b(a_2 event);

    void a(b_2 event);

    void b(b_2 event);

    void a(f event);

    void b(f event);

    void c(f event);

    void a(i event);
}
