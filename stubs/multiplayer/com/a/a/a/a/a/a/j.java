// Stand-in for the realtime multiplayer client's MoveEvent (obfuscated a.j).
package com.a.a.a.a.a.a;

public class j {
}
