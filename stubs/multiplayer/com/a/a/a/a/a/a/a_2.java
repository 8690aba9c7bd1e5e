// Stand-in for the realtime multiplayer client's AllRoomsEvent (obfuscated a.a_2).
package com.a.a.a.a.a.a;

public class a_2 {
}
