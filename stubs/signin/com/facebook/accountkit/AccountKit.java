// Stand-in for Facebook Account Kit's phone sign-in: verifies the phone number the run or test sets (null = the user cancels).
package com.facebook.accountkit;

public class AccountKit {
    /** The number to verify; the run may give it as a system property, a test sets the field. */
    public static String phoneNumber = System.getProperty("accountkit.phoneNumber");
    private static String verified;

    public static void logInWithPhone(AccountKitCallback callback) {
        if (phoneNumber == null) {
            callback.onError("Verification cancelled");
        } else {
            verified = phoneNumber;
            callback.onSuccess(verified);
        }
    }

    public static void logOut() {
        verified = null;
    }
}
