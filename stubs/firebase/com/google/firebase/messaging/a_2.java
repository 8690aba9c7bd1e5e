// Stand-in for Firebase's RemoteMessage (obfuscated messaging.a; a() = getData()).
package com.google.firebase.messaging;

import java.util.Map;

public class a_2 {
    private final Map<String, String> data;

    public a_2(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> a() {
        return data;
    }
}
