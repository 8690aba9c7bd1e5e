/*
 * Wraps the Android calls the dialogs use. Every method is static and takes the caller's Context,
 * and shareText relies on isAppInstalled to choose between a direct share and the system chooser.
 */
package best.pro.bulbsmash.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Android-side helpers of the dialogs: click sounds from res/raw, the network check, installed-app
 * check and text sharing.
 */
public class SoundPlayer extends best.pro.bulbsmash.api.SoundPlayer {

    /** Share targets of shareText: 0 WhatsApp, 1 Facebook, 2 Messenger, anything else the chooser. */
    private static final String[] SHARE_PACKAGES = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca"};

    public static void playSound(Context context, int rawId) {
        // Sound is on unless the "gameSound" preference in "my_app" was stored as false; a missing
        // key counts as on.
        if (!context.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("gameSound", true)) return;
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) return;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // No reference to the player is kept, so releasing it when playback ends is the
                // only point where it is freed.
                mp.release();
            }
        });
        player.start();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service and no active network both give false.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareText(Context context, String text, int target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // An out-of-range target or a missing app falls back to the chooser: target 1 without
        // Facebook installed opens "Share via".
        if (target >= 0 && target < SHARE_PACKAGES.length && isAppInstalled(context, SHARE_PACKAGES[target])) {
            intent.setPackage(SHARE_PACKAGES[target]);
        } else {
            intent = Intent.createChooser(intent, "Share via");
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
