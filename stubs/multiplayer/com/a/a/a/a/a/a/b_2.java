// Stand-in for the realtime multiplayer client's AllUsersEvent (obfuscated a.b_2).
package com.a.a.a.a.a.a;

public class b_2 {
}
