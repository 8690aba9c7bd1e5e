// Stand-in for Facebook's LoginResult: the signed-in user's id, name and (if granted) email.
package com.facebook.login;

public class LoginResult {
    private final String userId, name, email;

    LoginResult(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
