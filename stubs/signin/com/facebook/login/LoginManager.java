// Stand-in for Facebook's LoginManager: signs in the identity the run or test sets (null id = the user cancels).
package com.facebook.login;

import android.app.Activity;

import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** The identity to sign in; the run may give it as system properties, a test sets the fields. */
    public static String userId = System.getProperty("facebook.userId"), userName = System.getProperty("facebook.userName", "Player"),
            userEmail = System.getProperty("facebook.userEmail");
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private LoginResult current;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (userId == null) {
            callback.onCancel();
            return;
        }
        current = new LoginResult(userId, userName, permissions.contains("email") ? userEmail : null);
        callback.onSuccess(current);
    }

    public void logOut() {
        current = null;
    }
}
