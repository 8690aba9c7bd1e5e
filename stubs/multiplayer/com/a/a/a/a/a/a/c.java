// Stand-in for the realtime multiplayer client's ChatEvent (obfuscated a.c).
package com.a.a.a.a.a.a;

public class c {
}
