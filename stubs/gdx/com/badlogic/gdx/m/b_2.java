// Stand-in for libGDX's Net.HttpResponse (obfuscated m.b_2).
package com.badlogic.gdx.m;

import com.badlogic.gdx.Net;

public interface b_2 {
    /** getResultAsString */
    String b();

    /** getStatus */
    Net.HttpStatus c();
}
