// Stand-in for libGDX's Net.HttpResponseListener (obfuscated m.c).
package com.badlogic.gdx.m;

import com.badlogic.gdx.Net;

public interface c extends Net.HttpResponseListener {
    /** handleHttpResponse */
    void a(b_2 response);

    /** failed */
    void a(Throwable t);

    default void handleHttpResponse(Net.HttpResponse response) {
        a(response);
    }

    default void failed(Throwable t) {
        a(t);
    }
}
