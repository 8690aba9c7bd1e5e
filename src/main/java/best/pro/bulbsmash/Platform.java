package best.pro.bulbsmash;

import best.pro.bulbsmash.api.ActionCallback;
import best.pro.bulbsmash.api.TimerCallback;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.screens.RedeemScreen;

/**
 * The bridge from the libGDX game to the Android host (MainGame.platform); AndroidLauncher
 * implements it. Calls may come from the render thread.
 */
public interface Platform {
    // Device and session
    boolean isNetworkAvailable();
    String getSavedEmail();
    void signInWithPermissions();
    /** Signs out of the Android-side sign-in (Facebook, phone). */
    void logout();
    void refresh();

    /** Counts down millisInFuture, calling onTick every interval and onFinish at the end; onComplete() of the handle cancels it. */
    ActionCallback scheduleTimer(long millisInFuture, long interval, TimerCallback callback);
    void cancelAll();

    void showLoader();
    void hideLoader();
    void cancelLoader();

    // Android dialogs and pages
    void openUrl(String url);
    void openLeague(String leagueId);
    void openPreviousLeague(String leagueId);
    void openLeaderboard(String type);
    void openPage(int page);
    void openPage(String type);
    void openGame(String type);
    void openCashCricket();
    void onShopClosed();
    void downloadUpdate(boolean start);

    // Payments
    /** Pays the order through Paytm (the checksum, if any, from the checksum service). */
    void startPaytmPayment(Layout order, String checksum, String orderId);
    /** Pays the order through the other gateway (Razorpay). */
    void startPayment(Layout order);
    /** A purchase or add-cash screen closed after paying: refresh the balances of that type. */
    void notifyPurchase(String type);
    void confirmRedeem(RedeemScreen screen);

    // Settings
    void setNotificationSoundEnabled(boolean enabled);
    void setVibrationEnabled(boolean enabled);

    // Profile
    void verifyEmail();
    void verifyName(String lastName);
    void chooseFile();
    void uploadPanCard(String firstName, String lastName, String panNumber);

    // Sharing
    boolean isMessengerAvailable();
    void shareOnFacebook(int kind);
    void shareOnMessenger();
    void shareOnWhatsapp(int kind);
    void shareOnOthers(int kind);
}
