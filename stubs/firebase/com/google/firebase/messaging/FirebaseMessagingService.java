// Stand-in for Firebase's FirebaseMessagingService: an Android Service handing each started intent's extras to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(a_2 message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start here delivers a message built from the intent's extras, while Firebase
        // delivers only the messages it has received.
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object v = extras.get(key);
                data.put(key, v == null ? null : v.toString());
            }
        }
        onMessageReceived(new a_2(data));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
