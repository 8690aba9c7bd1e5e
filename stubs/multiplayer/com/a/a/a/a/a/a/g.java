// Stand-in for the realtime multiplayer client's LobbyData (obfuscated a.g).
package com.a.a.a.a.a.a;

public class g {
}
