// Stand-in for Firebase's FirebaseInstanceId (obfuscated: a() getInstance, b() getId, c() getToken).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    /**
     * This token is never null here, while Firebase gives null until a token exists.
     */
    public static String token = "token-" + UUID.randomUUID();
    private final String id = UUID.randomUUID().toString().substring(0, 11);

    public static synchronized FirebaseInstanceId a() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String b() {
        return id;
    }

    public String c() {
        return token;
    }
}
