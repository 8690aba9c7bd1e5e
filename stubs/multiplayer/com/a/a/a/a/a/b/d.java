// Stand-in for the realtime multiplayer client's NotifyListener (obfuscated b.d): a(m) peer update, a/b(k, user) user left/joined room, a(k, user, properties, locks) room properties changed.
package com.a.a.a.a.a.b;

import com.a.a.a.a.a.a.c;
import com.a.a.a.a.a.a.g;
import com.a.a.a.a.a.a.j;
import com.a.a.a.a.a.a.k;
import com.a.a.a.a.a.a.m;

import java.util.HashMap;

public interface d {
    void a(k room);

    void b(k room);

    void a(k room, String user);

    void b(k room, String user);

    void a(g lobby, String user);

    void b(g lobby, String user);

    void a(c chat);

    void b(String sender, String message);

    void a(String sender, byte[] update, boolean udp);

    void a(m update);

    void a(k room, String user, HashMap<String, Object> properties, HashMap<String, String> locks);

    void a(j move);

    void a(String room, String sender, String turn);

    void c(String room, String sender);

    void a(String locId, boolean isLobby, String user);

    void b(String locId, boolean isLobby, String user);

    void a(String turn);
}
