// Stand-in for Account Kit's callback: the verified phone number or the reason it failed.
package com.facebook.accountkit;

public interface AccountKitCallback {
    void onSuccess(String phoneNumber);

    void onError(String message);
}
