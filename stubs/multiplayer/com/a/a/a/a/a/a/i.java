// Stand-in for the realtime multiplayer client's MatchedRoomsEvent (obfuscated a.i).
package com.a.a.a.a.a.a;

public class i {
}
